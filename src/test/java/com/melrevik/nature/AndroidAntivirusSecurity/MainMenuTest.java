/*
 * Drives the main menu InActivatorActivity. It checks the last-scan line, the four rows and their
 * icons, where each row leads, how the exit row and the back key close the menu, the options menu,
 * and the notification posted when showIcon is set. click is shared with PermissionsTest, so it is
 * static and package-visible and takes any activity and list id.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new menu, so a test can change preferences and reopen the menu to see
	 * them read at creation.
	 */
	private InActivatorActivity open() {
		return Robolectric.buildActivity(InActivatorActivity.class).setup().get();
	}

	/** Taps a row of a list on screen, as the list does, with the row's view from its adapter. */
	static void click(android.app.Activity screen, int list, int row) {
		ListView view = screen.findViewById(list);
		// getView with a null convert view builds the row as the list would. performItemClick then
		// calls the item-click listener with that view and the row number, passed as both position
		// and id.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
	}

	private String nextStarted() {
		// Takes the next intent off the application's queue of started activities, so successive
		// calls see successive starts.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void lastScanLineAndRowsWithIcons() {
		InActivatorActivity menu = open();
		// With no lastscan in Settings, the noscan text appears under the label.
		assertEquals(app.getString(R.string.last) + "\n" + app.getString(R.string.noscan),
				((TextView) menu.findViewById(R.id.tf_last)).getText().toString());
		ListView list = menu.findViewById(R.id.ListViewMenu);
		int[] texts = { R.string.mp1, R.string.mp4, R.string.mp2, R.string.mp3 };
		int[] icons = { R.drawable.lupe30, R.drawable.permissions, R.drawable.info, R.drawable.beenden30 };
		// The rows are, in order, scan, permissions, info and exit. getCreatedFromResId shows
		// which drawable resource each icon was loaded from.
		for (int row = 0; row < 4; row++) {
			android.view.View view = list.getAdapter().getView(row, null, list);
			assertEquals(app.getString(texts[row]), ((TextView) view.findViewById(R.id.label)).getText().toString());
			ImageView icon = view.findViewById(R.id.bildle);
			assertEquals(icons[row], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// lastscan holds text that is already formatted, and a reopened menu shows it exactly as
		// stored.
		app.getSharedPreferences("Settings", 0).edit().putString("lastscan", "Mon - 01. Jan 2024").commit();
		assertEquals(app.getString(R.string.last) + "\nMon - 01. Jan 2024",
				((TextView) open().findViewById(R.id.tf_last)).getText().toString());
	}

	@Test
	public void rowsOpenScannerPermissionsAndLicense() throws InterruptedException {
		InActivatorActivity menu = open();
		click(menu, R.id.ListViewMenu, 0);
		assertEquals(ScannerActivity.class.getName(), nextStarted());

		click(menu, R.id.ListViewMenu, 1);
		// The permissions row shows a loading toast, and PermissionActivity starts only after a
		// delay. The loop polls up to 100 times at 20 ms, about two seconds. If the start never
		// comes, started stays null and the next line fails with a NullPointerException.
		assertEquals(app.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

		click(menu, R.id.ListViewMenu, 2);
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.meld_info), shadowOf(info).getMessage().toString());
		// The info dialog's positive button leads to the license. Idling runs the click handling
		// that was posted before the start is checked.
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LicenseActivity.class.getName(), nextStarted());
	}

	@Test
	public void exitRowAndBackKeySayGoodbyeAndFinish() {
		InActivatorActivity menu = open();
		click(menu, R.id.ListViewMenu, 3);
		// The goodbye toast uses a custom view, so its text is read from R.id.text inside that
		// view.
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals(app.getString(R.string.ty_message), text.getText().toString());
		assertTrue(menu.isFinishing());

		// Clearing the earlier toast makes the non-null check below prove that the back key raised
		// a toast of its own.
		ShadowToast.reset();
		InActivatorActivity again = open();
		// onKeyDown is called directly, without dispatch.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(again.isFinishing());
	}

	@Test
	public void optionsItemOpensSettingsAndShowIconPostsNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		InActivatorActivity menu = open();
		// Notification 7 is absent while showIcon keeps its default.
		assertNull(shadowOf(nm).getNotification(7));
		RoboMenu options = new RoboMenu(menu);
		// RoboMenu receives the inflated items so they can be looked up by id; choice1 is the
		// settings entry.
		menu.onCreateOptionsMenu(options);
		assertEquals(app.getString(R.string.settings), options.findItem(R.id.choice1).getTitle());
		menu.onOptionsItemSelected(options.findItem(R.id.choice1));
		assertEquals(SettingsActivity.class.getName(), nextStarted());

		app.getSharedPreferences("Options", 0).edit().putBoolean("showIcon", true).commit();
		// The reopened menu reads showIcon as true and posts notification 7.
		open();
		assertNotNull(shadowOf(nm).getNotification(7));
	}
}
