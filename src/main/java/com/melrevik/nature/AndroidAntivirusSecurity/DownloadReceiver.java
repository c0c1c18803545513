/*
 * Handles a broadcast whose data URI names an installed package. It looks the package up, then
 * opens ScannerActivity in a new task, passing the package's APK path, its display label and the
 * name taken from the URI.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class DownloadReceiver extends BroadcastReceiver {
	private String appname;
	
    @Override
    public void onReceive(Context context, Intent intent) {

            checkDownload( context, intent );
    }

    private void checkDownload( Context context, Intent intent ) {


            Uri data=intent.getData();
            
            // Drops the first 8 characters of the URI text. For package:com.example.app, the
            // 8-character prefix package: is removed, leaving com.example.app for the erasename
            // extra.
            String erasename = intent.getData().toString().substring(8);
            
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            String added_package = data.getEncodedSchemeSpecificPart();
            try {
                ai = pm.getApplicationInfo(added_package, 0);
                // The package name is replaced by the path of its public APK, which the scanner
                // receives as job. If the package cannot be found, the catch below skips the
                // launch.
                added_package=ai.publicSourceDir;
                appname=(String) pm.getApplicationLabel(ai);
                
                Intent intentz = new Intent();
                intentz.setClass(context,
                                ScannerActivity.class);
                intentz.putExtra("job", added_package);
                intentz.putExtra("name", appname);
                intentz.putExtra("erasename", erasename);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentz);
                
              } catch (final PackageManager.NameNotFoundException e) {
              }


    }

}
