/*
 * Checks that the license text follows the locale and that tel: links reach SecureUSSD. SecureUSSD
 * holds back a code containing * and # and passes an all-digit number on to the dialer. follow
 * first resolves the link through the package manager, so the manifest's filter is tested along
 * with the screen.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LicenseAndUssdTest {

	/**
	 * Builds a new license screen on each call, so each test reads the text for its own configured
	 * locale.
	 */
	private String body() {
		Activity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
		return ((TextView) license.findViewById(R.id.tf_body)).getText().toString();
	}

	@Test
	public void licenseIsEnglishByDefault() {
		assertTrue(body().startsWith("The permission is granted"));
	}

	@Test
	@Config(qualifiers = "de")
	public void licenseIsGermanUnderGermanLocale() {
		assertTrue(body().startsWith("Sie erhalten die Berechtigung"));
	}

	/** Follows a tel: link as the system does: to the activity that the manifest's filter names. */
	private SecureUSSD follow(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
		assertEquals(SecureUSSD.class.getName(), target);
		return Robolectric.buildActivity(SecureUSSD.class, view).setup().get();
	}

	@Test
	public void serviceCodeIsHeldAndOkDialsNothing() {
		// %23 is the URL encoding of #, so the link carries *#06#. The screen flags it with the
		// alert sign.
		SecureUSSD guard = follow("tel:*%2306%23");
		ReportTest.assertShows(guard, R.drawable.statusalert, R.string.ussd1);
		guard.findViewById(R.id.bu1).performClick();
		// Since no activity starts, OK only closes the screen and the held code never reaches the
		// dialer.
		assertNull(shadowOf(guard).getNextStartedActivity());
		assertTrue(guard.isFinishing());
	}

	@Test
	public void plainNumberGoesOnToTheDialer() {
		// An all-digit number shows the OK sign and ussd5, and OK starts ACTION_DIAL with the
		// unchanged tel: URI.
		SecureUSSD guard = follow("tel:0123456789");
		ReportTest.assertShows(guard, R.drawable.statusok, R.string.ussd5);
		guard.findViewById(R.id.bu1).performClick();
		Intent dial = shadowOf(guard).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0123456789", dial.getDataString());
	}
}
