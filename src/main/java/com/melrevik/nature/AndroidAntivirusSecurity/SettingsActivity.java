/*
 * The options screen. It shows the six values of the Options preference file that the other
 * screens read, with the same defaults as ScannerActivity.readSettings; speichern writes them all
 * and closes, abbruch closes without saving.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Binds its widgets in onCreate and reads them back only when speichern is tapped, so changes made
 * on screen reach the Options file only on that tap.
 */
public class SettingsActivity extends Activity {

	/**
	 * Opened once in onCreate and used again by the save listener, so both work on the same file.
	 */
	private SharedPreferences set;
	private Spinner spMode;
	/**
	 * One box per boolean key: end-of-scan sound, pruefeSettings, realtime scan, notification icon
	 * and permission filter.
	 */
	private CheckBox cbSound, cbSystem, cbRealtime, cbIcon, cbFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extra-large screens drop the title bar and go full screen, and all other screens are
		// locked to portrait. requestWindowFeature has to come before setContentView, because it
		// fails once content is set.
		boolean tablet = getResources().getBoolean(R.bool.screen_xlarge);
		if (tablet) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.settings);

		((TextView) findViewById(R.id.label)).setText(R.string.titel);
		((TextView) findViewById(R.id.label2)).setText(R.string.titel2);
		((TextView) findViewById(R.id.tf_status)).setText(R.string.settings);

		// Position 0 is the full scan, position 1 the fast scan.
		spMode = (Spinner) findViewById(R.id.spMode);
		// The adapter order gives the positions their meaning: fastScan false maps to 0 and true
		// to 1, both when loading and when saving.
		ArrayAdapter<String> modes = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {
						getString(R.string.scMode1), getString(R.string.scMode2) });
		modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMode.setAdapter(modes);

		cbSound = (CheckBox) findViewById(R.id.cb3);
		cbSystem = (CheckBox) findViewById(R.id.cb_system);
		cbRealtime = (CheckBox) findViewById(R.id.cb_realtime);
		cbIcon = (CheckBox) findViewById(R.id.cb_notiicon);
		cbFilter = (CheckBox) findViewById(R.id.cb_filter);

		// A key that was never saved shows its default; for example, realtimeOn unset appears
		// checked and showIcon unset appears unchecked.
		set = getSharedPreferences("Options", MODE_PRIVATE);
		spMode.setSelection(set.getBoolean("fastScan", false) ? 1 : 0);
		cbSound.setChecked(set.getBoolean("soundEnd", true));
		cbSystem.setChecked(set.getBoolean("pruefeSettings", true));
		cbRealtime.setChecked(set.getBoolean("realtimeOn", true));
		cbIcon.setChecked(set.getBoolean("showIcon", false));
		cbFilter.setChecked(set.getBoolean("permissionFilter", false));

		findViewById(R.id.speichern).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = set.edit();
				// Every key is written on each save, so after one save no default applies any
				// more.
				editor.putBoolean("fastScan", spMode.getSelectedItemPosition() == 1);
				editor.putBoolean("soundEnd", cbSound.isChecked());
				editor.putBoolean("pruefeSettings", cbSystem.isChecked());
				editor.putBoolean("realtimeOn", cbRealtime.isChecked());
				editor.putBoolean("showIcon", cbIcon.isChecked());
				editor.putBoolean("permissionFilter", cbFilter.isChecked());
				// commit writes synchronously, so the values are stored before finish closes the
				// screen.
				editor.commit();
				finish();
			}
		});

		findViewById(R.id.abbruch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is written, so any box changed on screen is dropped and the file stays
				// as it was.
				finish();
			}
		});
	}
}
