/*
 * Runs once at launch and hands over to the main menu. It turns the ads flag on, registers the two
 * push receivers, shows an ad, starts push handling, stores the first-launch time, starts the
 * Servizio service, then opens InActivatorActivity and finishes itself. Push events arrive either
 * as broadcasts to the receivers or as extras on the activity's intent, and checkMessage turns the
 * first matching event extra into a long toast. Receivers are registered in onCreate and onResume
 * and unregistered in onPause and onDestroy.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.tapcontext.TapContextSDK;

import java.util.Date;

public class InizioAttivita extends Activity {

	private Long dataatt;

	private String configurazione = "AndroidAntivirusSecurity.cfg";

	private Context ctx;

	private SharedPreferences settings;

	AsyncTask<Void, Void, Void> mRegisterTask;
	
	
		/**
		 * Receives register and unregister results from the push library and routes them to
		 * checkMessage.
		 */
		BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {

			@Override
			public void onRegisterActionReceive(Context context, Intent intent) {
				checkMessage(intent);
			}

		};

		/**
		 * Checks the event extras in a fixed order and toasts only the first one present; a null
		 * intent is ignored. resetIntentValues then clears the event from getIntent(), not from
		 * the intent passed here.
		 */
		private void checkMessage(Intent intent) {
	        if (null != intent) {
	            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
	                showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
	            } else if (intent.hasExtra("REGISTER_EVENT")) {
	                showMessage("Enjoy this App!");
	            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
	                showMessage("unregister");
	            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
	                showMessage("register error");
	            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
	                showMessage("unregister error");
	            }

	            resetIntentValues();
	        }
	    }

	    /**
	     * Removes only the first matching event extra, checked in the same order as checkMessage,
	     * then stores the intent back.
	     */
	    private void resetIntentValues() {
	        Intent mainAppIntent = getIntent();

	        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
	            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
	        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
	            mainAppIntent.removeExtra("REGISTER_EVENT");

	        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
	            mainAppIntent.removeExtra("UNREGISTER_EVENT");
	        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
	            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
	        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
	            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
	        }

	        setIntent(mainAppIntent);
	    }

	    private void showMessage(String message) {
	        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	    }

	    @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);

	        // setIntent comes first so that resetIntentValues, which works on getIntent(), clears
	        // this intent. It is then replaced by an empty Intent so the same event is not
	        // reported again.
	        setIntent(intent);
	        checkMessage(intent);
	        setIntent(new Intent());
	    }
	
	    public void registerReceivers() {
	        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

	        registerReceiver(mReceiver, intentFilter);

	        registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	    }
	    
	    public void unregisterReceivers() {
	        //Unregister receivers on pause
	        try {
	            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
	            // registered; each catch absorbs that so the second unregister still runs.
	            unregisterReceiver(mReceiver);
	        } catch (Exception e) {
	            // Not essential
	        }

	        try {
	            unregisterReceiver(mBroadcastReceiver);
	        } catch (Exception e) {
	        }
	    }
	
	/**
	 * Shows the JSON payload of a received push message, read from the pw_data_json_string extra.
	 */
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {

		@Override
		protected void onMessageReceive(Intent intent) {
			showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
		}

	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		
		CommonUtilities.MOSTRAADS = true;
		
		//Registro receivers per notifiche push
        registerReceivers();

		new TapContextSDK(getApplicationContext()).initialize();
		new TapContextSDK(getApplicationContext()).showAd();
		
		// Registra il dispositivo per le notifiche push
        PushManager pushManager = new PushManager(this, "YOUR_PUSH_APP_ID", "YOUR_GCM_PROJECT_NUMBER");

        // Simple way to add push handling and register device for push notifications
        pushManager.onStartup(this);

	
		// Handles any event extra already carried by the launching intent.
		checkMessage(getIntent());

		// Zugriff auf die
		// Einstellungsdaten durch
		// shared
		// preferences
		settings = ctx.getSharedPreferences(configurazione, MODE_PRIVATE);

		// Lies wert aus shared preferences
		dataatt = settings.getLong("data", 0);

		// Falls application zum ersten Mal laeuft setze Zeit
		if (dataatt == 0) {
			// Bekomme Zeit
			Date date = new Date(System.currentTimeMillis());

			// Runs only on first launch, when the data key is absent and reads as 0. The current
			// time in milliseconds is then stored, so later launches keep the first value.
			settings = ctx.getSharedPreferences(configurazione, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			dataatt = date.getTime();
			// Schreibe Zeit in Pref.file
			editor.putLong("data", dataatt);
			// commit writes the value to disk synchronously.
			editor.commit();

		}

		startService(new Intent(getApplicationContext(), Servizio.class));

		Class<?> ourClass;

		try {
			// The target class is looked up by name. If it cannot be found, the stack trace is
			// printed and the activity still finishes below.
			ourClass = Class
					.forName("com.melrevik.nature.AndroidAntivirusSecurity.InActivatorActivity");
			Intent ourIntent = new Intent(ctx, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		finish();

	}
	
	
	/**
	 * Re-registers the receivers each time the activity returns to the foreground, pairing with
	 * unregisterReceivers in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// se la activity va in resume riattivo i receivers push
        registerReceivers();
	}

    @Override
	public void onPause() {
		super.onPause();
		
		// se la activity va in pause disattivo i receivers push
        unregisterReceivers();
	}

	/**
	 * onCreate finishes the activity, so onPause may never run; the receivers are released here.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}

}
