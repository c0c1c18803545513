/*
 * Drives the main menu screen. On creation it reads the last-scan text and the realtime and icon
 * options from two preference files, may post a persistent status-bar notification, and fills a
 * four-row list. onItemClick dispatches taps by row position to the scanner, a permissions screen,
 * an info dialog or exit. IconicAdapter picks each row's icon by matching the row text against the
 * same string resources that built menuItems, so the positions in onItemClick and the order of
 * menuItems must change together.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class InActivatorActivity extends Activity implements AdapterView.OnItemClickListener {

	public static final String PREFS_NAME = "Settings";
	private SharedPreferences settings;
	private SharedPreferences set;
	private Notification notification;
	private String[] menuItems;
	private Intent intent;
	private TextView tf_status, label, label2, tf_last;
	private ListView lView;
	private String text;
	/**
	 * Set once in onCreate from the screen_xlarge resource and read again by showToast to place
	 * the loading toast.
	 */
	private boolean tablet = false;
	/**
	 * These defaults match the ones readSettings passes to getBoolean, so they still hold if
	 * reading the Options file fails.
	 */
	private boolean realtimeOn = true;
	private boolean showIcon = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 /**
		  * Controllo per verificare se la versione e' per tablet
		  * altrimenti viene bloccata l'orientazione verticale
		  */ 
		 tablet = getResources().getBoolean(R.bool.screen_xlarge);
		 
		 // requestWindowFeature must run before setContentView, so the tablet check comes first;
		 // phones are locked to portrait instead.
		 if(tablet)
		 {
		    
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 }
		 else
		 {
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 }
		 
		 setContentView(R.layout.main);
		// Lesen des Wertes der key-value-Paare
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// An absent lastscan key yields the empty string, which the check below replaces with the
		// noscan text. With no scan stored, the label shows the last text, a newline, then the
		// noscan text.
		String lastscan = settings.getString("lastscan", "");

		// Must run before the showIcon check below, because it loads showIcon and realtimeOn.
		readSettings();
		
		

		if (lastscan.equals("")) {
			lastscan = getString(R.string.noscan);
		}
		lastscan = getString(R.string.last) + "\n" + lastscan;

		if (showIcon) {

			// Get a reference to the NotificationManager:
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager notifier = (NotificationManager) getSystemService(ns);

			// With realtime on, tapping the notification reopens this menu. The other branch uses
			// a different icon and opens SettingsActivity instead.
			if (realtimeOn) {
				int icon = R.drawable.test7;

				// Instantiate the Notification:
				CharSequence tickerText = getString(R.string.titel);
				long when = 0;

				notification = new Notification(icon, tickerText, when);

				Intent notificationIntent = new Intent(this,
						InActivatorActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, 0);

				CharSequence contentTitle = getString(R.string.titel);
				CharSequence contentText = getString(R.string.RealNote);

				notification.setLatestEventInfo(this, contentTitle, contentText,
						contentIntent);

			} else {

				int icon = R.drawable.logo_free6;

				// Instantiate the Notification:
				CharSequence tickerText = getString(R.string.titel);
				long when = 0;

				notification = new Notification(icon, tickerText, when);

				Intent notificationIntent = new Intent(this,
						SettingsActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, 0);

				CharSequence contentTitle = getString(R.string.titel);
				CharSequence contentText = getString(R.string.noRealNote);

				notification.setLatestEventInfo(this, contentTitle, contentText,
						contentIntent);

			}
			// FLAG_NO_CLEAR keeps the notification from being removed by clear-all. The fixed id 7
			// means each onCreate replaces the previous notification rather than adding another.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.when = 0;

			// Pass the Notification to the NotificationManager:
			final int NOTIFY_ID = 7;
			notifier.notify(NOTIFY_ID, notification);

		}

		tf_last = (TextView) findViewById(R.id.tf_last);
		tf_last.setText(lastscan);

		label = (TextView) findViewById(R.id.label);
		label.setText(R.string.titel);


		label2 = (TextView) findViewById(R.id.label2);
		label2.setText(R.string.titel2);

		tf_status = (TextView) findViewById(R.id.tf_status);
		tf_status.setText(R.string.mainmenue);

		// Strings für die Menueliste
		menuItems = new String[] { 
				getString(R.string.mp1) ,
				getString(R.string.mp4) ,
				getString(R.string.mp2) ,
				getString(R.string.mp3)
		 };

		// Rows follow menuItems order: mp1 at position 0, mp4 at 1, mp2 at 2 and mp3 at 3. onItemClick
		// relies on this numbering.
		lView = (ListView) findViewById(R.id.ListViewMenu);
		lView.setAdapter(new IconicAdapter());
		lView.setOnItemClickListener(this);

	}

	/**
	 * Listet alle Buttons auf und fuehrt bei Auswahl die entsprechende Aktion
	 * aus
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
		// Scanner aufrufen
		if (position == 0) {
			// Intent um auf eine neue Activity zu wechseln
			intent = new Intent(this, ScannerActivity.class);

			
			startActivity(intent);
		}

		// Position 2 (mp2) shows an info dialog. Its positive button opens LicenseActivity and its
		// negative button only dismisses the dialog.
		if (position == 2) {

			AlertDialog ad = new AlertDialog.Builder(this).create();

			ad.setTitle(R.string.info);

			ad.setIcon(R.drawable.ic_launcher);

			String message = getString(R.string.meld_info);

			ad.setMessage(message);

			ad.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.license),

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							
							Intent intentz = new Intent();
							intentz.setClass(getApplicationContext(),
									LicenseActivity.class);
							// The application context is not an Activity, so
							// FLAG_ACTIVITY_NEW_TASK is required to start an activity from it.
							intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intentz);
						}
					});

			ad.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.ok),

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// auf ok wurde geklickt
						}
					});

			ad.show();
		}

		
		// Position 3 (mp3) exits through the same path as the back key.
		if (position == 3) {
			goodBye();
		}
		
		// Position 1 (mp4) shows the loading toast on the UI thread, then starts
		// PermissionActivity from a new thread through the application context.
		if (position == 1) {

			 showToast();

			new Thread(new Runnable() {
				public void run() {
					

					Intent intentz = new Intent();
					intentz.setClass(getApplicationContext(),
							PermissionActivity.class);
					intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intentz);
				}

			}).start();

		}

	}

	/**
	 * Auf Zurueck-Button reagieren
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// goodBye finishes the activity before the default back handling in super runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goodBye();

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Shows a centered short toast, built from toastgb_layout with the ty_message text, then
	 * finishes this activity.
	 */
	public void goodBye() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.toastgb_layout, null);

		TextView message = (TextView) v.findViewById(R.id.text);

		Toast toast = new Toast(this);

		message.setText(getString(R.string.ty_message));

		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.setDuration(Toast.LENGTH_SHORT);

		toast.setView(v);

		toast.show();
		
		finish();

	}

	private void readSettings() {

		// Options is a separate preference file from the Settings file that holds lastscan.
		set = getSharedPreferences("Options", MODE_PRIVATE);

		// Any exception, such as a value stored under another type, is swallowed and the field
		// defaults stay.
		try {

			realtimeOn = set.getBoolean("realtimeOn", true);
			showIcon = set.getBoolean("showIcon", false);
			
		} catch (Exception e) {

		}

	}



	/**
	 * Lays rows out with menulist, putting each string into R.id.label and an icon into
	 * R.id.bildle.
	 */
	class IconicAdapter extends ArrayAdapter<String> {
		IconicAdapter() {
			super(lView.getContext(), R.layout.menulist, R.id.label, menuItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);

			// super.getView has already filled the text, so only the icon is set here. Icons are
			// chosen by comparing text, not position, so reordering menuItems keeps each row's icon.
			ImageView icon = (ImageView) row.findViewById(R.id.bildle);

			/*
			 * Passendes Symbol anhand des Textes des Menuepunkts waehlen
			 */

			if (menuItems[position].equals(getString(R.string.mp1))) {
				icon.setImageResource(R.drawable.lupe30);
			}

			if (menuItems[position].equals(getString(R.string.mp2))) {
				icon.setImageResource(R.drawable.info);
			}

			if (menuItems[position].equals(getString(R.string.mp3))) {
				icon.setImageResource(R.drawable.beenden30);
			}
		       if (menuItems[position].equals(getString(R.string.mp4))) {
		                icon.setImageResource(R.drawable.permissions);
		            }
			
		
			return (row);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The options menu comes from R.layout.menu. Only choice1 is handled, and it opens
		// SettingsActivity; true is returned for every item.
		inflater.inflate(R.layout.menu, menu);
		return (true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.choice1:

			Intent intent = new Intent(getApplicationContext(),
					SettingsActivity.class);
			startActivity(intent);
			break;

		}

		return (true);
	}
	
	/**
	 * Shows the loading text first as a plain toast, then gives the same toast the toast_loading
	 * view and gravity and shows it again. On tablets it sits at bottom-left, offset 60 across and
	 * 100 up; elsewhere it is centered.
	 */
	public void showToast()
	{
		text = getString(R.string.loading);

	    LayoutInflater inflater = getLayoutInflater();
	    View layout = inflater.inflate(R.layout.toast_loading,
	                                   (ViewGroup) findViewById(R.id.toast_layout_root));

	    Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
	    toast.show();
	    
	    TextView tex = (TextView) layout.findViewById(R.id.text);
	    tex.setText(text);
	    
	       if(tablet)
	          toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 60, 100);
           else
              toast.setGravity(Gravity.CENTER, 0, 0);
            
	    

	    toast.setView(layout);
	    toast.show();
	}


}
