/*
 * Robolectric tests of SettingsActivity against the "Options" preferences: each test builds a
 * fresh screen through open(), reads its spinner and checkboxes, and checks what the save and
 * cancel buttons leave stored. The second test relies on those preferences starting empty.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Mode 0 is private mode; this handle sees every write the activity makes.
	 */
	private final SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("Options", 0);

	private SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private boolean checked(SettingsActivity s, int id) {
		return ((CheckBox) s.findViewById(id)).isChecked();
	}

	@Test
	public void showsDefaultsAndStoredValues() {
		SettingsActivity s = open();
		assertEquals(0, ((Spinner) s.findViewById(R.id.spMode)).getSelectedItemPosition());
		assertTrue(checked(s, R.id.cb3) && checked(s, R.id.cb_system) && checked(s, R.id.cb_realtime));
		assertFalse(checked(s, R.id.cb_notiicon) || checked(s, R.id.cb_filter));

		// Each stored value is the opposite of its default above, so the reopened screen must show
		// preferences rather than layout defaults; fastScan true appears as spinner position 1.
		options.edit().putBoolean("fastScan", true).putBoolean("soundEnd", false).putBoolean("pruefeSettings", false)
				.putBoolean("realtimeOn", false).putBoolean("showIcon", true).putBoolean("permissionFilter", true).commit();
		s = open();
		assertEquals(1, ((Spinner) s.findViewById(R.id.spMode)).getSelectedItemPosition());
		assertFalse(checked(s, R.id.cb3) || checked(s, R.id.cb_system) || checked(s, R.id.cb_realtime));
		assertTrue(checked(s, R.id.cb_notiicon) && checked(s, R.id.cb_filter));
	}

	/** Opens the screen, flips all six options from their defaults, then presses button. */
	private SettingsActivity changeAllAndPress(int button) {
		SettingsActivity s = open();
		((Spinner) s.findViewById(R.id.spMode)).setSelection(1);
		for (int id : new int[] { R.id.cb3, R.id.cb_system, R.id.cb_realtime, R.id.cb_notiicon, R.id.cb_filter })
			((CheckBox) s.findViewById(id)).toggle();
		// performClick runs the button's listener at once, before isFinishing is read.
		s.findViewById(button).performClick();
		return s;
	}

	@Test
	public void speichernSavesAllSixAndAbbruchKeepsTheOld() {
		// Cancel must close the screen yet write nothing, leaving the preferences empty.
		assertTrue(changeAllAndPress(R.id.abbruch).isFinishing());
		assertTrue(options.getAll().isEmpty());

		assertTrue(changeAllAndPress(R.id.speichern).isFinishing());
		// After save, toggled boxes invert their defaults and spinner position 1 stores fastScan
		// as true.
		assertTrue(options.getBoolean("fastScan", false) && options.getBoolean("showIcon", false)
				&& options.getBoolean("permissionFilter", false));
		assertFalse(options.getBoolean("soundEnd", true) || options.getBoolean("pruefeSettings", true)
				|| options.getBoolean("realtimeOn", true));
	}
}
