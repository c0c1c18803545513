/*
 * Scans every installed package when the screen opens and sorts the apps into four tabbed lists by
 * the permissions they have been granted: SMS and calling, reading phone data, installing packages
 * or mounting storage, and precise location combined with internet access. getPermissions fills
 * parallel arrays before the list adapters are built. Each list holds display names, while a
 * matching position array maps every row back to the app index that keys the name, icon, badge and
 * system-flag arrays. When the stored permissionFilter option is on, system apps are skipped
 * entirely. Tapping a row opens a dialog that lists every group the app fell into, and any setup
 * failure shows an error dialog that closes the screen.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

public class PermissionActivity extends TabActivity {
	
    /**
     * Number of installed packages; it sizes every per-app array and doubles as the index of the
     * spare slot used by "none" rows.
     */
    private int appsgesamt;
    private String packageName;
    private LayoutInflater inflator;
    private String[] appName;
    /**
     * Names of matching apps in the order they matched, one array per group (s, d, i and g follow
     * the SMS, data, install and location tabs); each is sized for the case where every app
     * matches.
     */
    private String[] zwischen_s;
    private String[] zwischen_d;
    private String[] zwischen_i;
    private String[] zwischen_g;
    /**
     * For each row of a group list, the app index it came from; the click handlers, the adapters
     * and showDetails all use these to reach appName, icon, issys and sysflag.
     */
    private int[] zwischen_ipos;
    private int[] zwischen_dpos;
    private int[] zwischen_spos;
    private int[] zwischen_gpos;
    /**
     * The arrays actually handed to the adapters: trimmed copies of the matching names, or a
     * single "none" entry when a group is empty.
     */
    private String[] smser;
    private String[] spyer;
    private String[] installer;
    private String[] locator;
    /**
     * Hit counts per group; they only grow while scanning and bound the loops in showDetails.
     */
    private int smserAnz=0;
    private int spyerAnz=0;
    private int installerAnz=0;
    private int gpsAnz=0;
    /**
     * Indexed by app index; only apps that matched at least one group get an icon and a badge, and
     * the rest stay null.
     */
    private Drawable[] icon;
    private Drawable[] issys;
    private String detText;
    /**
     * True only for system apps that matched at least one group, because it is set inside the
     * group branches.
     */
    private boolean[] sysflag;
    private ListView lView;
    private ListView lView2;
    private ListView lView3;
    private ListView lView4;
    private TextView label;
    private TextView label2;
    private TextView tf_status;
    private SharedPreferences set;
    private boolean permissionFilter=true;

    /** Wenn Activity startet */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A read failure leaves the filter at its field default of true.
        set = getSharedPreferences("Options", MODE_PRIVATE);
        try{
        // A missing key reads as false, so system apps are listed unless the option was saved as
        // true.
        permissionFilter = set.getBoolean("permissionFilter", false);
        }catch(Exception e){}
        boolean tablet = getResources().getBoolean(R.bool.screen_xlarge);
        if(tablet){
        		// Window features must be requested before setContentView below, which is why this
        		// branch runs first.
        		requestWindowFeature(Window.FEATURE_NO_TITLE);   
        		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
        	//Hochformat wenn kein Tablet
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Any exception in layout, tab or list setup lands in the outer catch and shows the error
        // dialog that closes the screen.
        try{
			setContentView(R.layout.permissions);
        	/*******Label*******/
    		label = (TextView) findViewById(R.id.label);
    		label.setText(R.string.titel);
    		
    		label2 = (TextView) findViewById(R.id.label2);
    		label2.setText(R.string.titel2);
    		
    		tf_status = (TextView) findViewById(R.id.tf_status);
    		tf_status.setText(R.string.permis);
    		
    		// Each tab's content is one of the four ListViews in the layout, in the same order as
    		// the four permission groups.
    		TabHost host = getTabHost();
    		host.setVerticalScrollBarEnabled(true);
    		TabHost.TabSpec spec = host.newTabSpec("smsTab");
    		spec.setIndicator("", getResources().getDrawable(R.drawable.sms2));
    		spec.setContent(R.id.lvSms);
    		host.addTab(spec);
    		TabHost.TabSpec spec2 = host.newTabSpec("spyTab");
    		spec2.setIndicator("", getResources().getDrawable(R.drawable.spy2));
    		spec2.setContent(R.id.lvData);
    		host.addTab(spec2);
    		TabHost.TabSpec spec3 = host.newTabSpec("installTab");
    		spec3.setIndicator("", getResources().getDrawable(R.drawable.install));
    		spec3.setContent(R.id.lvInstall);
    		host.addTab(spec3);
    		TabHost.TabSpec spec4 = host.newTabSpec("gpsTab");
    		spec4.setIndicator("", getResources().getDrawable(R.drawable.gps));
    		spec4.setContent(R.id.lvGps);
    		host.addTab(spec4);
    		host.setCurrentTabByTag("smsTab");
    		// Must run before the adapters are created, because their constructors pass smser,
    		// spyer, installer and locator, which stay null until this fills them.
    		getPermissions();
    		/*******Liste*******/
            lView = (ListView) findViewById(R.id.lvSms);
        	// lView is assigned just above because the adapter constructor reads its context.
        	try{
        		lView.setAdapter(new IconicAdapter());
        	}catch(Exception e){
        		pleaseHelp();
        	}
        	lView.setOnItemClickListener(new OnItemClickListener(){

				//Bei Klick auf Listeneintrag
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The "none" placeholder row maps to index appsgesamt, which has no name or
					// flag, so its tap is ignored. For example, with 40 apps and no SMS hits, row
					// 0 maps to 40, which is past the end of appName.
					if(!smser[position].equals(getString(R.string.none))) showDetails(zwischen_spos[position]);
				}
            	
            });
            
            lView2 = (ListView) findViewById(R.id.lvData);
        	try{
        		lView2.setAdapter(new IconicAdapter2());
        	}catch(Exception e){
        		pleaseHelp();
        	}
        	lView2.setOnItemClickListener(new OnItemClickListener(){

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same placeholder check as the SMS list, resolving the row through
					// zwischen_dpos.
					if(!spyer[position].equals(getString(R.string.none))) showDetails(zwischen_dpos[position]);
				}
            	
            });
            
            lView3 = (ListView) findViewById(R.id.lvInstall);
        	try{
        		lView3.setAdapter(new IconicAdapter3());
        	}catch(Exception e){
        		pleaseHelp();
        	}
        	lView3.setOnItemClickListener(new OnItemClickListener(){

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
            		if(!installer[position].equals(getString(R.string.none))) showDetails(zwischen_ipos[position]);
				}
            	
            });
            
            lView4 = (ListView) findViewById(R.id.lvGps);
        	try{
        		lView4.setAdapter(new IconicAdapter4());
        	}catch(Exception e){
        		pleaseHelp();
        	}
        	lView4.setOnItemClickListener(new OnItemClickListener(){

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
            		if(!locator[position].equals(getString(R.string.none))) showDetails(zwischen_gpos[position]);
				}
            	
            });
            
        }catch(Exception e){
        	pleaseHelp();
        }
    }
    
    //Prueft ob Systemanwendung
    public boolean isSystem(ApplicationInfo ai){
        // FLAG_SYSTEM is a single bit in flags, so any non-zero result of the mask marks the
        // package as installed in the system image.
        return ( (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
    
    //Zeigt Dialog mit Rechtedetails bei Klick auf Eintrag
    public void showDetails(int id){
		// Builds the message fresh on each call: one line for a system or user app, then one line
		// for each group whose position array contains id.
		this.detText="";
		if(sysflag[id])this.detText+=getString(R.string.typesys)+"\n";
		else this.detText+=getString(R.string.typeuser)+"\n";
		
    	// Loops stop at the hit count because entries past it keep the default 0, which would
    	// otherwise match app index 0. For an app at index 7 found in the SMS and location lists,
    	// the message is the type line plus two detail lines.
    	for(int i=0;i<smserAnz;i++){
    		if(zwischen_spos[i]==id){
    			this.detText+="\n"+getString(R.string.detSms);
    		}
    	}
    	
    	for(int i=0;i<spyerAnz;i++){
    		if(zwischen_dpos[i]==id){
    			this.detText+="\n"+getString(R.string.detData);
    		}
    	}
    	
    	for(int i=0;i<installerAnz;i++){
    		if(zwischen_ipos[i]==id){
    			this.detText+="\n"+getString(R.string.detInstall);
    		}
    	}
    	
    	for(int i=0;i<gpsAnz;i++){
    		if(zwischen_gpos[i]==id){
    			this.detText+="\n"+getString(R.string.detGps);
    		}
    	}
    	
    	// Not cancelable, so the dialog closes only through the OK button, whose listener does
    	// nothing further.
    	AlertDialog ad = new AlertDialog.Builder(this).create();
    	ad.setIcon(android.R.drawable.ic_dialog_info);
		ad.setTitle(appName[id]);
		ad.setCancelable(false);
		ad.setMessage(this.detText);
		ad.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		ad.show();
    }
    
    //Zeigt Fehlerdialog
    public void pleaseHelp(){
    	// Its only button finishes the activity, so every setup failure ends with leaving this
    	// screen.
    	AlertDialog ad = new AlertDialog.Builder(this).create();
    	ad.setIcon(R.drawable.ic_launcher);
		ad.setTitle("Oops...");
		ad.setCancelable(false);
		ad.setMessage(getString(R.string.error));
		ad.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PermissionActivity.this.finish();
			}
		});
		ad.show();
    }
    
    //Prueft Rechte
	public void getPermissions() {
		// GET_ACTIVITIES is requested, but only packageName and applicationInfo of each entry are
		// used here.
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> pkginfo_list = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		// Every per-app and per-group array is sized from this count, because each group can hold
		// at most one entry per app.
		appsgesamt=pkginfo_list.size();
		appName=new String[appsgesamt];
		zwischen_s=new String[appsgesamt];
		zwischen_d=new String[appsgesamt];
		zwischen_i=new String[appsgesamt];
		zwischen_g=new String[appsgesamt];
		zwischen_spos=new int[appsgesamt];
		zwischen_dpos=new int[appsgesamt];
		zwischen_ipos=new int[appsgesamt];
		zwischen_gpos=new int[appsgesamt];
		// The slot after the last app stays empty; a "none" row maps to it and shows no icon.
		icon=new Drawable[appsgesamt+1];
		issys=new Drawable[appsgesamt+1];
		sysflag=new boolean[appsgesamt];
		// Each app's details are taken from its own PackageInfo; x is the app index used by every
		// per-app array and by showDetails.
		for(int x=0;x<appsgesamt;x++){
			ApplicationInfo apin = pkginfo_list.get(x).applicationInfo;
			PackageInfo pkginfo = pkginfo_list.get(x);
			// The label comes back as a CharSequence and is cast to String; a null label is
			// replaced with the hidden text.
			appName[x] = (String) pm.getApplicationLabel(apin);
			if(appName[x]==null) appName[x] = getString(R.string.hidden);
			packageName = pkginfo.packageName;
			// Empty branch: with the filter on, system apps are skipped, so they get no icon,
			// badge or list entry.
			if((isSystem(apin)&&permissionFilter));
			else{
				// SMS and call group: any one of the four permissions is enough.
				if(
					pm.checkPermission("android.permission.SEND_SMS", packageName)==PackageManager.PERMISSION_GRANTED||
					pm.checkPermission("android.permission.CALL_PHONE", packageName)==PackageManager.PERMISSION_GRANTED||
					pm.checkPermission("android.permission.CALL_PRIVILEGED", packageName)==PackageManager.PERMISSION_GRANTED||
					pm.checkPermission("android.permission.WRITE_SMS", packageName)==PackageManager.PERMISSION_GRANTED
				){
					// Icon and badge are written once per matching group; a repeat for the same
					// app just reassigns the same slot.
					icon[x] = pm.getApplicationIcon(apin);
					if(icon[x]==null)icon[x] = getResources().getDrawable(R.drawable.noicon);
					// The app is appended at the current count, and the count is incremented at
					// the end of the block, so positions stay contiguous from zero.
					zwischen_spos[smserAnz]=x;
					zwischen_s[smserAnz]=appName[x];
					if(isSystem(apin)){
						issys[x] = getResources().getDrawable(R.drawable.sys);
						sysflag[x]=true;
					}
					else{
						issys[x] = getResources().getDrawable(R.drawable.nosys);
					}
					smserAnz++;
				}
				// Java binds && before ||, so this matches apps holding both READ_PHONE_STATE and
				// READ_CONTACTS, or READ_LOGS alone.
				if(
					pm.checkPermission("android.permission.READ_PHONE_STATE", packageName)==PackageManager.PERMISSION_GRANTED&&
					pm.checkPermission("android.permission.READ_CONTACTS", packageName)==PackageManager.PERMISSION_GRANTED||
					pm.checkPermission("android.permission.READ_LOGS", packageName)==PackageManager.PERMISSION_GRANTED
				){
					icon[x] = pm.getApplicationIcon(apin);
					if(icon[x]==null)icon[x] = getResources().getDrawable(R.drawable.noicon);
					zwischen_dpos[spyerAnz]=x;
					zwischen_d[spyerAnz]=appName[x];
					if(isSystem(apin)){
						issys[x] = getResources().getDrawable(R.drawable.sys);
						sysflag[x]=true;
					}
					else{
						issys[x] = getResources().getDrawable(R.drawable.nosys);
					}
					spyerAnz++;
				}
				// Install group: package installation or either of the two storage mount
				// permissions.
				if(
					pm.checkPermission("android.permission.INSTALL_PACKAGES", packageName)==PackageManager.PERMISSION_GRANTED||
					pm.checkPermission("android.permission.MOUNT_FORMAT_FILESYSTEMS", packageName)==PackageManager.PERMISSION_GRANTED||
					pm.checkPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", packageName)==PackageManager.PERMISSION_GRANTED
				){
					icon[x] = pm.getApplicationIcon(apin);
					if(icon[x]==null)icon[x] = getResources().getDrawable(R.drawable.noicon);
					zwischen_ipos[installerAnz]=x;
					zwischen_i[installerAnz]=appName[x];
					if(isSystem(apin)){
						issys[x] = getResources().getDrawable(R.drawable.sys);
						sysflag[x]=true;
					}
					else{
						issys[x] = getResources().getDrawable(R.drawable.nosys);
					}
					installerAnz++;
				}
				// Location group needs both fine location and internet; either one alone does not
				// match.
				if(
					pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", packageName)==PackageManager.PERMISSION_GRANTED&&
					pm.checkPermission("android.permission.INTERNET", packageName)==PackageManager.PERMISSION_GRANTED
				){
					icon[x] = pm.getApplicationIcon(apin);
					if(icon[x]==null)icon[x] = getResources().getDrawable(R.drawable.noicon);
					zwischen_gpos[gpsAnz]=x;
					zwischen_g[gpsAnz]=appName[x];
					if(isSystem(apin)){
						issys[x] = getResources().getDrawable(R.drawable.sys);
						sysflag[x]=true;
					}
					else{
						issys[x] = getResources().getDrawable(R.drawable.nosys);
					}
					gpsAnz++;
				}
				
				// The display arrays are rebuilt after every app that passes the filter. The
				// counts only grow and filtered apps add no hits, so the last rebuild holds every
				// match.
				if(smserAnz>0){
					smser = new String[smserAnz];
					for(int i=0;i<smserAnz;i++){
						if(zwischen_s[i]==null)zwischen_s[i]=getString(R.string.hidden);
						smser[i]=zwischen_s[i];
					}
				}else{
					// An empty group still gets one row, so the list is never blank and its tap
					// handler can recognise the row by its "none" text.
					smser = new String[1];
					smser[0]=getString(R.string.none);
					zwischen_spos[0]=appsgesamt;
				}
				if(spyerAnz>0){
					spyer = new String[spyerAnz];
					for(int i=0;i<spyerAnz;i++){
						if(zwischen_d[i]==null)zwischen_d[i]=getString(R.string.hidden);
						spyer[i]=zwischen_d[i];
					}
				}else{
					spyer = new String[1];
					spyer[0]=getString(R.string.none);
					zwischen_dpos[0]=appsgesamt;
				}
				if(installerAnz>0){
					installer = new String[installerAnz];
					for(int i=0;i<installerAnz;i++){
						if(zwischen_i[i]==null)zwischen_i[i]=getString(R.string.hidden);
						installer[i]=zwischen_i[i];
					}
				}else{
					installer = new String[1];
					installer[0]=getString(R.string.none);
					zwischen_ipos[0]=appsgesamt;
				}
				if(gpsAnz>0){
					locator = new String[gpsAnz];
					for(int i=0;i<gpsAnz;i++){
						if(zwischen_g[i]==null)zwischen_g[i]=getString(R.string.hidden);
						locator[i]=zwischen_g[i];
					}
				}else{
					locator = new String[1];
					locator[0]=getString(R.string.none);
					zwischen_gpos[0]=appsgesamt;
				}
			}
		}
	}
	
	/**
	 * Adapter for the SMS tab; the other three adapters repeat this pattern with their own layout,
	 * view ids and group arrays.
	 */
	class IconicAdapter extends ArrayAdapter<String> {		
		IconicAdapter() {
			// R.id.label tells ArrayAdapter which TextView inside each row receives the name from
			// smser.
			super(lView.getContext(), R.layout.permlist, R.id.label, smser);
		}
		
		//Erzeugt Skin für Liste
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when the list offers no recycled view; ArrayAdapter's
			// getView then sets the text on whichever view it is given.
			if(convertView==null){	
			      inflator = LayoutInflater.from(parent.getContext());
			      convertView = inflator.inflate(R.layout.permlist, parent, false);
			}
			View row=super.getView(position, convertView, parent);
			ImageView icon =(ImageView)row.findViewById(R.id.bildle);			
			// The row position is mapped to the app index before the icon and badge are read, so
			// list order and the per-app arrays stay independent.
			icon.setImageDrawable(PermissionActivity.this.icon[zwischen_spos[position]]);
			ImageView sys=(ImageView)row.findViewById(R.id.sys);		
			sys.setImageDrawable(PermissionActivity.this.issys[zwischen_spos[position]]);
			return(row);
		}
	}
	
	class IconicAdapter2 extends ArrayAdapter<String> {		
		IconicAdapter2() {
			// Same pattern for the data tab; its rows resolve through zwischen_dpos.
			super(lView2.getContext(), R.layout.permlist2, R.id.label2, spyer);
		}
		
		//Erzeugt Skin für Liste
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){	
			      inflator = LayoutInflater.from(parent.getContext());
			      convertView = inflator.inflate(R.layout.permlist2, parent, false);
			}
			View row2=super.getView(position, convertView, parent);
			ImageView icon =(ImageView)row2.findViewById(R.id.bildle2);			
			icon.setImageDrawable(PermissionActivity.this.icon[zwischen_dpos[position]]);
			ImageView sys=(ImageView)row2.findViewById(R.id.sys2);		
			sys.setImageDrawable(PermissionActivity.this.issys[zwischen_dpos[position]]);
			return(row2);
		}
	}

	class IconicAdapter3 extends ArrayAdapter<String> { 	
		IconicAdapter3() {
			super(lView3.getContext(), R.layout.permlist3, R.id.label3, installer);
		}
		
		//Erzeugt Skin für Liste
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){	
			      inflator = LayoutInflater.from(parent.getContext());
			      convertView = inflator.inflate(R.layout.permlist3, parent, false);
			}
			View row3=super.getView(position, convertView, parent);
			ImageView icon =(ImageView)row3.findViewById(R.id.bildle3);			
			icon.setImageDrawable(PermissionActivity.this.icon[zwischen_ipos[position]]);
			ImageView sys=(ImageView)row3.findViewById(R.id.sys3);		
			sys.setImageDrawable(PermissionActivity.this.issys[zwischen_ipos[position]]);
			return(row3);
		}
	}
	
	class IconicAdapter4 extends ArrayAdapter<String> {		
		IconicAdapter4() {
			super(lView4.getContext(), R.layout.permlist4, R.id.label4, locator);
		}
		
		//Erzeugt Skin für Liste
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){	
			      inflator = LayoutInflater.from(parent.getContext());
			      convertView = inflator.inflate(R.layout.permlist4, parent, false);
			}
			View row4=super.getView(position, convertView, parent);
			ImageView icon =(ImageView)row4.findViewById(R.id.bildle4);			
			icon.setImageDrawable(PermissionActivity.this.icon[zwischen_gpos[position]]);
			ImageView sys=(ImageView)row4.findViewById(R.id.sys4);		
			sys.setImageDrawable(PermissionActivity.this.issys[zwischen_gpos[position]]);
			return(row4);
		}
	}
}
