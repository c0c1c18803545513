/*
 * Checks the launch screen InizioAttivita. The first launch records a time once, starts Servizio
 * and the main menu, and then finishes. Launch extras and push broadcasts each raise their own
 * toast. Results are read from the shadowed application and activity rather than from views.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchStoresFirstTimeOnceStartsServiceAndMenuThenFinishes() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		InizioAttivita first = Robolectric.buildActivity(InizioAttivita.class, launcher).setup().get();
		// The data key holds the recorded launch time. 0 is the read default, so any positive
		// value shows that the launch wrote it.
		SharedPreferences cfg = app.getSharedPreferences("AndroidAntivirusSecurity.cfg", 0);
		long stored = cfg.getLong("data", 0);
		assertTrue(stored > 0);
		assertTrue(first.isFinishing());
		assertEquals(Servizio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(InActivatorActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// A second launch must leave the stored value unchanged, so only the first launch sets it.
		Robolectric.buildActivity(InizioAttivita.class, launcher).setup();
		assertEquals(stored, cfg.getLong("data", 0));
	}

	@Test
	public void pushBroadcastsAndLaunchExtrasGiveToasts() {
		// Only create() is run, so the toast for the UNREGISTER_EVENT extra must already be shown
		// by the end of onCreate.
		Robolectric.buildActivity(InizioAttivita.class,
				new Intent(Intent.ACTION_MAIN).putExtra("UNREGISTER_EVENT", "x")).create();
		assertEquals("unregister", ShadowToast.getTextOfLatestToast());

		String pkg = app.getPackageName();
		// Both action names start with the app's package name. Idling the main looper delivers
		// each queued broadcast before its toast is checked.
		app.sendBroadcast(new Intent(pkg + ".action.PUSH_MESSAGE_RECEIVE").putExtra("pw_data_json_string", "{\"a\":1}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("push message is {\"a\":1}", ShadowToast.getTextOfLatestToast());

		app.sendBroadcast(new Intent(pkg + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION")
				.putExtra("REGISTER_EVENT", "id"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Enjoy this App!", ShadowToast.getTextOfLatestToast());
	}
}
