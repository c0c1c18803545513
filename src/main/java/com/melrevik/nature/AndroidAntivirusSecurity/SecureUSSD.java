/*
 * Checks a dial URI received by intent and reports whether it looks like a service code. A service
 * code is a URI whose decoded form contains '*' or '#'. For such a URI an alert is shown and the
 * button only closes the screen. Any other URI is shown as harmless, and the button opens the
 * dialer prefilled with it. Any exception while building the screen closes the activity.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SecureUSSD extends Activity {
	
	private Button button;
	private TextView label, label2,
	tf_bericht, tf_ausgabe, tf_status, label3;
	private ImageView statussign;
	
	private String output;
	
	/**
	 * The activity itself and its launching intent are kept in fields so the button listener can
	 * reach them later.
	 */
	private Context c;
	private Intent intent;
	
	/**
	 * Decoding first catches percent-escaped characters. For example, "tel:*100%23" decodes to
	 * "tel:*100#" and returns true, while "tel:12345" returns false.
	 */
	private static boolean isServiceCode(String data) {
		String decoded = Uri.decode(data);
		return decoded.indexOf('*') >= 0 || decoded.indexOf('#') >= 0;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SETZE ORIENTIERUNG NUR WENN KEIN TABLET
		boolean tablet = getResources().getBoolean(
				R.bool.screen_xlarge); 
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

	// The whole screen setup is inside this try, so any exception ends the activity instead of
	// showing a partial report.
	try {	
		c = this;
		intent = getIntent();
		
			output = getText(R.string.ussd2) + "<br>" + getText(R.string.ussd3) 
			+ "<br>" + intent.getDataString(); 
			
		if(output==null)output="- no data -";
			
			
		label = (TextView) findViewById(R.id.label);
	label.setText(R.string.titel);
		
		label2 = (TextView) findViewById(R.id.label2);
		label2.setText(R.string.titel2);
		
		tf_status = (TextView) findViewById(R.id.tf_status);
		tf_status.setText(R.string.TitleUSSD);
		
		tf_bericht = (TextView) findViewById(R.id.tf_bericht);
		tf_bericht.setText(R.string.bericht);
		
		tf_ausgabe = (TextView) findViewById(R.id.tf_ausgabe);
		tf_ausgabe.setText(Html.fromHtml(output));

		statussign = (ImageView) findViewById(R.id.statussign);
	
		label3 = (TextView) findViewById(R.id.label3);
		
		NewListener auswertListener = new NewListener(); 
		button = (Button) findViewById(R.id.bu1); 
		button.setOnClickListener(auswertListener); 	
		
		/*
		 * ANALYSIERT EINFACH DIE DEKODIERTE URI AUF STERN- UND RAUTEZEICHEN
		 * UND GIBT AUF DIESE BASIS DIE MELDUNG AUS.
		 */
		if(isServiceCode(intent.getDataString())) {
			statussign.setImageResource(R.drawable.statusalert);
			label3.setText(R.string.ussd1);
			button.setText(R.string.ok);		
			
			output = getText(R.string.ussd2) + "<br>" + getText(R.string.ussd3) 
			+ "<br>" + intent.getDataString(); 
			tf_ausgabe = (TextView) findViewById(R.id.tf_ausgabe);
			tf_ausgabe.setText(Html.fromHtml(output));
			
		}
		// Repeats the check, so exactly one of the two branches sets the status, label and report
		// text.
		if(!isServiceCode(intent.getDataString())) {
			statussign.setImageResource(R.drawable.statusok);
			label3.setText(R.string.ussd5);
			button.setText(R.string.ok);
			
			// Harmless numbers are listed in grey together with the raw URI.
			output = "<font color='#808182'>"+getText(R.string.ussd4)+"<br>" +intent.getDataString()+"</font>";
			tf_ausgabe = (TextView) findViewById(R.id.tf_ausgabe);
			tf_ausgabe.setText(Html.fromHtml(output));
		}
		
	} catch (Exception e) {
		
		finish();
	}
		}
		
		class NewListener implements View.OnClickListener {
		public void onClick(View v) {
			
			/* ÖFFNET DIE TELEFONWÄHL-APP, WENN DIE DEKODIERTE URI
			 * WEDER STERN- NOCH RAUTEZEICHEN ENTHÄLT */
			 
			if(!isServiceCode(intent.getDataString())) {
				try {

					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to start the call.
					Intent i = new Intent(Intent.ACTION_DIAL);
				    i.setData(Uri.parse(intent.getDataString()));
				    c.startActivity(i);		
				} catch (Exception e) {
					finish();
				}
				
			}
			// Runs on every path, so the activity always closes after the button is pressed.
			finish();
		}
	}
}
