/*
 * Shows the outcome of a scan passed in by intent extras: the number of findings, an HTML report,
 * and a comma-separated list of package names to remove. With no findings the button just closes
 * the screen. With findings it starts one system uninstall request per listed package, may post an
 * ongoing notification through showRunningIcon, and then finishes. While findings exist, the back
 * key is caught and a warning dialog is shown instead. The completion beep is played once in
 * onCreate, and its player is released in onDestroy.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.StringTokenizer;

public class ReportActivity extends Activity {
	
	private Button button;
	private TextView label, label2,
	tf_bericht, tf_ausgabe, tf_status, label3;
	private ImageView statussign;
	private Notification notification;
	private MediaPlayer mediaplayer;
	private int appsInfected;
	private String todo, output, todosingle;
	/**
	 * Only the three flags read from the extras in onCreate are used; showIcon and realtimeOn
	 * decide whether the notification is posted and which one.
	 */
	private Boolean soundEnd=true, showIcon=false, realtimeOn=true;
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// SETZE ORIENTIERUNG NUR WENN KEIN TABLET
		boolean tablet = getResources().getBoolean(
				R.bool.screen_xlarge); 
		// requestWindowFeature must run before setContentView, so the tablet branch has to come
		// first; phones are locked to portrait instead.
		if(tablet) {
		//	 kein Titel auf Tablet
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
		
		setContentView(R.layout.report);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		Bundle extras = getIntent().getExtras();

		appsInfected = extras.getInt("anzFunde");
		output = extras.getString("output");
		todo = extras.getString("todo");
		soundEnd = extras.getBoolean("soundEnd");
		realtimeOn = extras.getBoolean("realtimeOn");
		showIcon = extras.getBoolean("showIcon");
						
		label = (TextView) findViewById(R.id.label);
		label.setText(R.string.titel);
		
		label2 = (TextView) findViewById(R.id.label2);
		label2.setText(R.string.titel2);
		
		tf_status = (TextView) findViewById(R.id.tf_status);
		tf_status.setText(R.string.zusammen);
		
		tf_bericht = (TextView) findViewById(R.id.tf_bericht);
		tf_bericht.setText(R.string.bericht);
		
		tf_ausgabe = (TextView) findViewById(R.id.tf_ausgabe);
		tf_ausgabe.setText(Html.fromHtml(output));

		statussign = (ImageView) findViewById(R.id.statussign);
	
		label3 = (TextView) findViewById(R.id.label3);
		
		NewListener auswertListener = new NewListener(); 
		button = (Button) findViewById(R.id.bu1); 
		button.setOnClickListener(auswertListener); 	
		
		// A count of zero or less is shown as a clean result, and the button only closes the
		// screen.
		if(appsInfected < 1) {
			statussign.setImageResource(R.drawable.statusok);
			label3.setText(R.string.allesok);
			button.setText(R.string.beenden);			
		}
		else {
			statussign.setImageResource(R.drawable.statusalert);
			label3.setText(R.string.nixok);
			button.setText(R.string.entfernen);
		}

		// SPIELE TON AB, WENN SOUND AN
		if(soundEnd)
			try {
				mediaplayer = MediaPlayer.create(
						getApplicationContext(), 
						R.raw.beep);
				// MediaPlayer.create returns null when the sound cannot be prepared, so start is
				// skipped in that case; any other failure is swallowed so the report still
				// appears.
				if(mediaplayer!=null)
				mediaplayer.start();
			} catch(Exception e) {}
		}
		
		class NewListener implements View.OnClickListener {
		public void onClick(View v) {
			if(appsInfected >= 1) {
				StringTokenizer st = new StringTokenizer(todo,",");
				for(int i = 0; i < appsInfected; i++) {
					todosingle = st.nextToken();
					Uri uninstallUri = Uri.fromParts("package", todosingle, null);
					Intent intent = new Intent(Intent.ACTION_DELETE, uninstallUri);
					startActivity(intent);
				}
				// The notification is posted before finish, while this activity can still serve as
				// its Context.
				showRunningIcon();
				finish();
				}
			else {
				finish();
			}
		}
	}
		
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is only intercepted when there are findings; otherwise the default handling closes
	    // the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK && appsInfected > 0) {
	    	
	    	AlertDialog ad;
			ad = new AlertDialog.Builder(this).create();
			ad.setIcon(android.R.drawable.ic_dialog_info);
			ad.setCancelable(false); // This blocks the 'BACK' button
			ad.setTitle(R.string.warnung);
			ad.setMessage(getString(R.string.warntext2));
			ad.setButton(DialogInterface.BUTTON_POSITIVE, 
					getString(R.string.beenden),
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Ends the whole app process, not just this activity.
						System.exit(0);
					}
				});
			ad.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.entfernen2),
					new DialogInterface.OnClickListener() {
					// Has no action, so this button only dismisses the dialog and the report stays
					// open.
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
			ad.show();
			return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if(mediaplayer!=null)
			mediaplayer.release();
		super.onDestroy();
	}
	
	/***********************************************
	 *  ERZEUGE DAS BENACHRICHTIGUNGS-ICON
	 */
	
	public void showRunningIcon() {
		if(showIcon) {
		
    		NotificationManager notifier = (NotificationManager)
			getSystemService(Context.NOTIFICATION_SERVICE);
    		    		    		
    		// realtimeOn picks the icon, the message and the target activity of the notification
    		// tap.
    		if(realtimeOn) {
    			notification = new Notification(R.drawable.test7, getString(R.string.titel), 0);
    			 			
	    		Intent toLaunch = new Intent(this,
	    				InActivatorActivity.class);
	    	
	    		PendingIntent pintIntent = PendingIntent.getActivity(this, 0, toLaunch, 0);
	    		notification.setLatestEventInfo(this, 
	    				getString(R.string.titel), 
	    				getString(R.string.RealNote), pintIntent);
    		}
    		else {
    			notification = new Notification(R.drawable.logo_free6, getString(R.string.titel), 0);
    			    			
	    		Intent toLaunch = new Intent(this,
	    				SettingsActivity.class);
	    	
	    		PendingIntent pintIntent = PendingIntent.getActivity(this, 0, toLaunch, 0);
	    		notification.setLatestEventInfo(this, 
	    				getString(R.string.titel), 
	    				getString(R.string.noRealNote), pintIntent);
    		}

    		// FLAG_NO_CLEAR keeps the entry in place when the user clears notifications.
    		notification.flags |= Notification.FLAG_NO_CLEAR;
    		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.when = 0;
    		// Reusing id 7 replaces any notification already posted under that id instead of
    		// adding a second one.
    		notifier.notify(7, notification);
		}
	}		
}
