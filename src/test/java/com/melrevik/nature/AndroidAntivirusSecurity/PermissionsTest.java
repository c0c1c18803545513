/*
 * Checks how PermissionActivity sorts installed apps into four tabs by the permissions they
 * request: SMS and calls, private data, installing, and location. install registers packages with
 * the shadow package manager, and rows reads each tab back from its adapter. Further cases cover
 * the permissionFilter option, the placeholder row of an empty tab, and naming apps by their own
 * package whatever order the app list has.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each permission name gets the android.permission. prefix and is marked granted. system sets
	 * FLAG_SYSTEM, which the filter case relies on.
	 */
	private void install(String pkg, boolean system, String... permissions) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		pi.requestedPermissions = new String[permissions.length];
		pi.requestedPermissionsFlags = new int[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			pi.requestedPermissions[i] = "android.permission." + permissions[i];
			pi.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
		}
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	private List<String> rows(PermissionActivity screen, int list) {
		ListView view = screen.findViewById(list);
		ListAdapter adapter = view.getAdapter();
		List<String> rows = new ArrayList<>();
		// Calling getView as the list would means that an error while building a row also fails
		// the test.
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getView(i, null, view);
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	@Test
	public void appsLandInTheirTabsAndRowOpensDetails() {
		install("com.sms", false, "SEND_SMS");
		install("com.spy", false, "READ_PHONE_STATE", "READ_CONTACTS");
		install("com.logs", false, "READ_LOGS");
		install("com.inst", false, "MOUNT_UNMOUNT_FILESYSTEMS");
		install("com.gps", false, "ACCESS_FINE_LOCATION", "INTERNET");
		// com.half asks for phone state and location only and ends up in no tab. Phone state alone
		// does not make a data app, and location without INTERNET does not make a GPS app.
		install("com.half", false, "READ_PHONE_STATE", "ACCESS_FINE_LOCATION");
		// One app can sit in several tabs: CALL_PHONE puts com.sys under SMS and INSTALL_PACKAGES
		// under install.
		install("com.sys", true, "CALL_PHONE", "INSTALL_PACKAGES");
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		assertEquals(Arrays.asList("com.sms", "com.sys"), rows(screen, R.id.lvSms));
		// Rows follow install order, not the alphabet: com.spy comes before com.logs.
		assertEquals(Arrays.asList("com.spy", "com.logs"), rows(screen, R.id.lvData));
		assertEquals(Arrays.asList("com.inst", "com.sys"), rows(screen, R.id.lvInstall));
		assertEquals(Arrays.asList("com.gps"), rows(screen, R.id.lvGps));

		// Row 1 of the install tab is com.sys. Its details show the type line, a blank line, then
		// one line per tab the app appears in, in tab order.
		MainMenuTest.click(screen, R.id.lvInstall, 1);
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("com.sys", shadowOf(details).getTitle().toString());
		assertEquals(app.getString(R.string.typesys) + "\n\n" + app.getString(R.string.detSms) + "\n"
				+ app.getString(R.string.detInstall), shadowOf(details).getMessage().toString());
	}

	@Test
	public void filterLeavesOutSystemAppsAndNoneRowIgnoresClicks() {
		// With permissionFilter on, system apps are left out, so the SMS tab for com.sys ends up
		// empty.
		app.getSharedPreferences("Options", 0).edit().putBoolean("permissionFilter", true).commit();
		install("com.sys", true, "SEND_SMS");
		install("com.user", false, "INSTALL_PACKAGES");
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		String none = app.getString(R.string.none);
		// An empty tab holds a single row showing the none text.
		assertEquals(Arrays.asList(none), rows(screen, R.id.lvSms));
		assertEquals(Arrays.asList("com.user"), rows(screen, R.id.lvInstall));

		MainMenuTest.click(screen, R.id.lvSms, 0);
		// Clicking the none row opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MainMenuTest.click(screen, R.id.lvInstall, 0);
		// A user app gets the typeuser line, followed by only the install line.
		assertEquals(app.getString(R.string.typeuser) + "\n\n" + app.getString(R.string.detInstall),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	@Config(shadows = ScanTest.ReversedAppList.class)
	public void appIsNamedByItsOwnPackageWhateverOrderTheAppListHas() {
		install("com.sms", false, "SEND_SMS");
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		assertEquals(Arrays.asList("com.sms"), rows(screen, R.id.lvSms));
	}
}
