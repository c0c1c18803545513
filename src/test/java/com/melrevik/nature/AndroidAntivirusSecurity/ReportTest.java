package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private ReportActivity open(int finds, String todo) {
		Intent intent = new Intent().putExtra("anzFunde", finds).putExtra("output", "report").putExtra("todo", todo)
				.putExtra("soundEnd", true);
		return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
	}

	/** The report layout's status sign and line; SecureUSSD shows that layout too. */
	static void assertShows(android.app.Activity report, int sign, int text) {
		// The sign is identified by the drawable resource it was created from, and the line by its
		// string resource.
		assertEquals(sign, shadowOf(((ImageView) report.findViewById(R.id.statussign)).getDrawable()).getCreatedFromResId());
		assertEquals(report.getString(text), ((TextView) report.findViewById(R.id.label3)).getText().toString());
	}

	/** Presses and lets go of the back key, as the system hands it to the screen. */
	static void pressBack(android.app.Activity screen) {
		// Dispatching both the down and the up event delivers a full key press, whether the screen
		// acts on the down, the up or onBackPressed.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void noFindsShowAllesOkAndOkCloses() {
		ReportActivity report = open(0, "");
		assertShows(report, R.drawable.statusok, R.string.allesok);
		report.findViewById(R.id.bu1).performClick();
		assertTrue(report.isFinishing());
		assertNull(shadowOf(report).getNextStartedActivity());
	}

	@Test
	public void findsShowNixOkAndButtonUninstallsEachPackage() {
		// "com.a,com.b," yields two packages; the trailing comma adds no third request.
		ReportActivity report = open(2, "com.a,com.b,");
		assertShows(report, R.drawable.statusalert, R.string.nixok);
		pressBack(report);
		assertEquals(report.getString(R.string.warntext2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Back shows warntext2 and leaves the screen open.
		assertFalse(report.isFinishing());

		report.findViewById(R.id.bu1).performClick();
		java.util.Set<String> asked = new java.util.HashSet<>();
		// The loop drains every started intent. A set makes the order of the delete requests
		// irrelevant.
		for (Intent delete; (delete = shadowOf(report).getNextStartedActivity()) != null;) {
			assertEquals(Intent.ACTION_DELETE, delete.getAction());
			asked.add(delete.getDataString());
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("package:com.a", "package:com.b")), asked);
		assertTrue(report.isFinishing());
	}
}
