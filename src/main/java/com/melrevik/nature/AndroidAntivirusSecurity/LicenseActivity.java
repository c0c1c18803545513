/*
 * Shows the license screen. It applies the same tablet-or-portrait window setup as the main menu,
 * picks a German or English license text, and fills the header, the two title labels and the body.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LicenseActivity extends Activity {

	/**
	 * The views are written only in onCreate. license_body holds the chosen text until it is set
	 * on tf_body.
	 */
	private TextView tf_status, tf_body, label, label2;
	private String license_body;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    /**
		  * Controllo per verificare se la versione e' per tablet
		  * altrimenti viene bloccata l'orientazione verticale
		  */ 
		 boolean tablet = getResources().getBoolean(R.bool.screen_xlarge);
		 
		 // Window features must be requested before setContentView. On tablets the title bar is
		 // hidden and the window goes fullscreen; otherwise the orientation is locked to portrait.
		 if(tablet)
		 {
		    
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 }
		 else
		 {
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 }
	    setContentView(R.layout.license);
	    
	    
	    
	    // The language is chosen by the localized license_head string. Only the exact text
	    // Lizenzbedingungen: selects the German body; every other locale, including an
	    // untranslated one, gets the English body. Changing that resource's German text without
	    // updating this literal switches German users to English.
	    if(getString(R.string.license_head).equals("Lizenzbedingungen:"))
	    	
	     license_body = "Sie erhalten die Berechtigung, diese Software auszuführen, zu kopieren und kostenlos weiterzugeben, vorausgesetzt dass \"Android Antivirus Security\" nicht verändert wird, was das gesamte Programmpaket einschliesst. Es ist nicht erlaubt, die Software zu modifizieren oder zu übersetzen. Dies beinhaltet auch ein Verbot des Decompilierens, Disassemblierens sowie der Anwendung von Verfahren des Reverse-Engineering. Ebenfalls nicht gestattet ist es, abgeleitete Werke zu erstellen, " +
	     		"die Software zu vermieten oder zu verpachten oder auf andere Weise Rechte an der Software zu übertragen. Es ist nicht zulässig, die Herkunft der Software oder Informationen über deren Autoren zu verschleiern oder falsch darzustellen. \"Android Antivirus Security\" wird unter Ausschluss jeglicher Garantie oder Gewährleistung angeboten. Mit der Ausführung der Software verbundene Gefahren liegen ausschliesslich bei Ihnen. Die Autoren sind nicht verantwortlich für Schäden, die direkt oder indirekt durch die Software verursacht werden. " +
	     		"Die Bezeichnung des Programms, die Urheberrechte und sämtliche sonstigen Rechte an der Software verbleiben bei den Autoren. Die Software wird durch internationales Copyright geschützt. Wenn Sie fortfahren, \"Android Antivirus Security\" zu verwenden, so akzeptieren Sie damit automatisch die Bestimmungen dieser Lizenzvereinbarung. Wenn Sie diese Lizenzvereinbarung - ganz oder teilweise - nicht anerkennen, so müssen Sie \"Android Antivirus Security\" umgehend deinstallieren.\n\n"+
	     		"Copyright (c) 2014\nAll rights reserved";
	    else
	    	
	    	license_body = "The permission is granted to use the software and to copy and redistribute it freely provided that \"Android Antivirus Security\" remains unmodified which includes the complete original distribution package."+
	    			" You are not allowed to modify or translate the original package or any of its contents, which includes (but is not limited to) modifications, reverse engineering, decompilation or disassembling. You are not allowed to create derivative works based on the software, rent, lease, or otherwise transfer rights to the software, or to remove any proprietary notices or labels on \"Android Antivirus Security\". " +
	    			"You are not allowed to misrepresent the software\u00b4s origin as well as the author. \"Android Antivirus Security\" is provided on 'AS-IS' basis, without warranty of any kind. The entire risk of usage is on you. Should the software prove defective, you and not the authors assume the entire cost of any service or repair. The authors are not responsible for any direct, indirect, special, incidental or consequential damages of any character." +
	    			" Title, ownership rights, intellectual property rights and author rights of the software shall remain with the authors. International copyright treaties protect the software. By continuing the usage of \"Android Antivirus Security\", you automatically accept this license agreement's terms and conditions." +
	    			" If you don't accept any of these terms you have to uninstall \"Android Antivirus Security\" immediately.\n\n"+
		    		"Copyright (c) 2014\nAll rights reserved";
	    
	    // The titel and titel2 strings fill the two header labels, as on the main menu.
	    label = (TextView) findViewById(R.id.label);
		label.setText(R.string.titel);
		
		
		label2 = (TextView) findViewById(R.id.label2);
		label2.setText(R.string.titel2);
		
		 tf_status = (TextView) findViewById(R.id.tf_status);
		    // The header shows license_head, the same string used above to choose the body
		    // language.
		    tf_status.setText(R.string.license_head);
		    
		    tf_body = (TextView) findViewById(R.id.tf_body);
		    // The body is set as plain text. The blank line before the closing notice comes from
		    // its two newline characters.
		    tf_body.setText(license_body);
		    
	  }
}
