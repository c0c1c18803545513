/*
 * Checks the path from a new install to a scan. A running Servizio turns PACKAGE_ADDED into a
 * ScannerActivity start carrying the package's APK path. An infected APK ends in a dialog whose
 * positive button asks to uninstall the package, and a clean one simply finishes. With realtimeOn
 * off, the scanner only posts a notification that leads to the settings.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Installs a package, lets the system announce it to a running Servizio, returns the scan it starts. */
	private Intent announce(String pkg, byte[] apk) throws Exception {
		// publicSourceDir is the path of the temp file, which the scan must receive as job.
		String path = ScanTest.install(pkg, apk).applicationInfo.publicSourceDir;
		// Only onCreate runs, which is where Servizio registers its receiver, so the broadcast has
		// to be sent after this line.
		Robolectric.buildService(Servizio.class).create();
		// The package: URI matches the data scheme in the service's filter; without it the
		// receiver would not match.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		// Idling delivers the broadcast, and the receiver starts the scan from the application.
		shadowOf(Looper.getMainLooper()).idle();
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(path, scan.getStringExtra("job"));
		assertEquals(pkg, scan.getStringExtra("erasename"));
		assertEquals(pkg, scan.getStringExtra("name"));
		return scan;
	}

	private ScannerActivity scan(Intent intent) throws InterruptedException {
		// Waiting stops as soon as the scanner finishes or any alert dialog appears.
		return ScanTest.scan(intent, s -> s.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void infectedNewPackageEndsInDialogThatUninstallsIt() throws Exception {
		ScannerActivity scanner = scan(announce("com.bad", ScanTest.zip("assets/eicar.com", ScanTest.EICAR)));
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.fundbox), shadowOf(box).getTitle().toString());
		// The message names the signature that matched.
		assertTrue(shadowOf(box).getMessage().toString().contains("EICAR-Test-File"));
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The scanner itself starts ACTION_DELETE with a package: URI and then closes.
		Intent delete = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.bad", delete.getDataString());
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void cleanNewPackageFinishes() throws Exception {
		ScannerActivity scanner = scan(announce("com.clean", ScanTest.zip("a.txt", "clean")));
		assertTrue(scanner.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void realtimeOffPostsNotificationThatOpensSettings() throws Exception {
		app.getSharedPreferences("Options", 0).edit().putBoolean("realtimeOn", false).commit();
		// job x names no real file. With realtimeOn false, the scanner finishes and posts
		// notification 7, whose content intent opens SettingsActivity.
		ScannerActivity scanner = scan(new Intent().putExtra("job", "x").putExtra("erasename", "com.x"));
		assertTrue(scanner.isFinishing());
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
