/*
 * The service that the launch starts. While it runs it holds a DownloadReceiver registered for
 * newly installed packages, so that each one is handed to the realtime scan.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class Servizio extends Service {

	private DownloadReceiver downloadReceiver;

	@Override
	public void onCreate() {
		super.onCreate();

		// PACKAGE_ADDED carries the package as a package: URI, so the filter needs that scheme.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		downloadReceiver = new DownloadReceiver();
		registerReceiver(downloadReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
