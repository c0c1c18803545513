/*
 * Scans either every installed app or one newly installed package for malware, using byte patterns
 * and MD5 matching on a worker thread started from onCreate. A Handler posts every view change
 * back to the UI thread. initScanner must run first: it decrypts the bundled definition assets
 * into two files in the app's files directory and parses them into the pattern and blacklist
 * arrays. unpackApk then reads each zip entry into fileBuffer and passes it to pruefeDatei, which
 * saves nested zip archives for another pass and compares the buffer with the patterns, while
 * blCheck hashes whole files against the MD5 list. Hits and warnings update shared counters and
 * the HTML log in output, which a full scan passes to ReportActivity, and resteWeg deletes the
 * decrypted files at the end.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ScannerActivity extends Activity{
  
  /**
   * Created on the UI thread in onCreate, so runnables posted to it from the scanning thread may
   * touch views.
   */
  private Handler handler;
  private String apkPath;
  /**
   * Declared size of the current zip entry, which can exceed fileBuffer's length because reads
   * stop at 1 MB; pruefeDatei uses it for the size limit on type 1 patterns.
   */
  private int fileLength;
  /**
   * Total hits in this scan, raised by make_fund and reset by initScanner; in the realtime path a
   * value above zero brings up the uninstall dialog.
   */
  private int funde;
  private int warnungen;
  private String actMalName;
  /**
   * Entries read by unpackApk, plus one per app in a fast scan; shown in tf_dateien.
   */
  private int dateien;
	private TextView scratchView;
	private TextView fundeView;
	private TextView warnungView;
	private String appname;
	private String packageName;
  private float progress;
  /**
   * Bytes of the zip entry being checked; unpackApk makes it at least 5 bytes long so the header
   * tests in pruefeDatei stay in bounds.
   */
  private byte[] fileBuffer;
  /**
   * APK paths indexed like the installed-package list, or a single element holding the "job" path
   * in the realtime path.
   */
  private String[] pkg_path;  
  private int patLen;
  private int patByte;
  private int defiLines;
  private String defiLine;
  private int defiLines_bl;
  private String[] malName;
  private int[] malType;  // 1 = alle Files, 2 = ELF-Files, 3 = DEX-Files
  private int[] malTokens; // Anzahl der Pattern
  private int[] malVariant;  // anzahl der pattern, die gefunden werden müssen
  /**
   * Each row stores the pattern length at index 0 and the pattern bytes from index 1, so a 20-byte
   * row holds at most 19 pattern bytes; matchData relies on this layout.
   */
  private byte[][] malPattern1;
  private byte[][] malPattern2;
  private byte[][] malPattern3;
  private byte[][] malPattern4;
  /**
   * Parallel to malPattern_bl: line i of the blacklist gives a display name here and a 32-digit
   * MD5 hex string there.
   */
  private String[] malName_bl;
  private String[] malPattern_bl;
  /**
   * Number of nested archives saved during the current unpackApk pass; it also counts the used
   * slots in listGeschenke.
   */
  private int gotGeschenk;
  /**
   * Paths of the nested archives saved by pruefeDatei, sized to 100 entries in onCreate.
   */
  private String[] listGeschenke;
  private String fileEndung;
  private String filena;
  private String en_gesamt="";
  private Bundle extras;
  private Drawable icon;
  private int appsInfected=0;
  /**
   * Hits in the current package only; reset before each package, it keeps blCheck from running
   * once a pattern has matched and lets make_fund play the alert sound only on the first hit.
   */
  private int fpa=0;
  private TextView tf_status;
  private TextView tf_bericht;
  private TextView tf_ausgabe;
  private TextView label;
  private TextView label2;
  private TextView label3;
  private TextView label4;
  private TextView label5;
  private TextView label6;
  private TextView label7;
  private TextView label8;
  private ImageView led1;
  private ImageView led2;
  private ImageView led3;
  private Intent reportIntent;
  /**
   * True only around the make_fund calls from blCheck, so that make_fund takes the name from
   * malName_bl rather than malName.
   */
  private boolean blfund=false;
  private int csl;
  private int match;
  private float appsgesamt;
  private MediaPlayer mediaplayer;
  /**
   * HTML log built up during the scan; each update is rendered with Html.fromHtml into tf_ausgabe.
   */
  private String output="";
  private ScrollView sv;
  private Calendar calend;
  private SharedPreferences settings;
  private SharedPreferences set;
  private boolean fastScan=false;
  private String checksum;
  private boolean realtimeOn=true;
  private boolean soundEnd=true;
  private boolean pruefeSettings=true;
  private boolean showIcon=false;
  private boolean isDEX=false;
  private boolean isELF=false;
  private boolean isIconMaker=false;
  private boolean isPushNotification=false;
  /**
   * Gives a timestamp made of the weekday, day, month, year and a 24-hour time, used for the scan
   * start line and the stored "lastscan" value.
   */
  private DateFormat format=new SimpleDateFormat("E - dd. MMM yyyy - HH:mm:ss");
	private Date time;
  private String zeitzeil;
  private Context context;
  private Notification notification;
  private String erasename;
  private final static byte[] secretKey={0,0,0,0,0,0,0,0};
  /**
   * Eight bytes, the DES block size, which CBC mode needs as its initialisation vector.
   */
  private static byte[] iv={-78,18,-43,-78,68,33,-61,-61};
  /**
   * Static, so element writes persist across activity instances; onCreate and initScanner each set
   * one element before decryptDefinitions builds the DES key from the whole array.
   */
  private final static byte[] definitionKey={0,0,0,0,0,0,0,0};
  /**
   * Built by decryptDefinitions; decrypt reads dcipher, so decryptDefinitions must have run before
   * any call to decrypt.
   */
  private static Cipher ecipher;
  private static Cipher dcipher;
  
  /**
   * Ends the process as soon as the activity leaves the foreground, which also stops the scanning
   * thread.
   */
  @Override
  protected void onPause() {
    super.onPause();
    System.exit(0);
   
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
  }
  
    
  /**
   * Settings are read first because realtimeOn, showIcon and fastScan decide the notification, the
   * toast, the heap request and label6's text. The launching intent picks the mode: no extras
   * starts a full scan of the installed packages, extras with realtime on scan the single APK
   * named in "job", and extras with realtime off only post a notice before the thread finishes the
   * activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Resources res = getResources();
    readSettings();
    // requestWindowFeature has to come before setContentView, which is why the tablet check runs
    // before the layout is set.
    boolean tablet=res.getBoolean(R.bool.screen_xlarge);
    if (tablet)
    {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    else 
    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    setContentView(R.layout.scanner);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    context=this;
    extras = getIntent().getExtras();
    
    if (!realtimeOn) // wenn Realtime-Scanning ausgeschaltet wurde, informiere den User..
    {
      if (extras!=null)
      {
      // Id 7 is also used by showAlertIcon and showRunningIcon, so each new notice replaces the
      // one before it.
      NotificationManager notifier= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      int icon = R.drawable.logo_free6;
      Notification notification = new Notification(icon,getString( R.string.titel), 0);    
      Intent toLaunch = new Intent(this, SettingsActivity.class);
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, toLaunch, 0);
      notification.setLatestEventInfo(this, getString(R.string.titel), getString(R.string.noRealNote),contentIntent);
      // With showIcon set the notice stays until it is replaced; otherwise tapping it clears it.
      if (showIcon)
        notification.flags |= Notification.FLAG_NO_CLEAR;
      else
        notification.flags |= Notification.FLAG_AUTO_CANCEL;  
      notification.flags |= Notification.FLAG_SHOW_LIGHTS;
      notification.when=0;
      notifier.notify(7, notification);
      }
    }
    
    if (extras!=null && realtimeOn)
    {
      LayoutInflater inflater =(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
      View layout=inflater.inflate(R.layout.toast_layout, null);
      TextView message=(TextView)layout.findViewById(R.id.text);
      Toast toast=new Toast(context);
      message.setText(context.getString(R.string.dl_message));
      toast.setGravity(Gravity.BOTTOM, 0, 0);
      toast.setDuration(Toast.LENGTH_LONG);
      toast.setView(layout);
      toast.show();
    } 
    
    if (!fastScan)
    {
    // Mehr Heap für das vollständige Entpacken der APKs
    VMRuntime.getRuntime().setMinimumHeapSize(12582912L);
    }
        
    // Gives room for 100 nested archives for each APK pass.
    listGeschenke=new String[100];
    label=(TextView)findViewById(R.id.label);
    label.setText(R.string.titel);
    label2=(TextView)findViewById(R.id.label2);
    label2.setText(R.string.titel2);
    tf_status=(TextView)findViewById(R.id.tf_status);
    tf_bericht=(TextView)findViewById(R.id.tf_bericht);
    tf_bericht.setText(R.string.bericht);
    tf_ausgabe=(TextView)findViewById(R.id.tf_ausgabe);
    label3=(TextView)findViewById(R.id.label3);
    label3.setText(R.string.label3);
    label4=(TextView)findViewById(R.id.label4);
    label4.setText(R.string.label4);
    label5=(TextView)findViewById(R.id.label5);
    label5.setText(R.string.label5);
    label6=(TextView)findViewById(R.id.label6);
    if (fastScan)
    label6.setText(R.string.label6a);
    else label6.setText(R.string.label6);
    label7=(TextView)findViewById(R.id.label7);
    label7.setText(R.string.label7);
    label8=(TextView)findViewById(R.id.label8);
    label8.setText(R.string.label8);
    scratchView = (TextView) findViewById(R.id.tf_dateien);
    scratchView.setText("0");
    fundeView= (TextView) findViewById(R.id.tf_funde);
    fundeView.setText("0");
    warnungView= (TextView) findViewById(R.id.tf_warnungen);
    warnungView.setText("0");
    handler= new Handler();
    // Must stay before initScanner, which calls decryptDefinitions and builds the key from this
    // array.
    definitionKey[2]=121;
    getFilesDir();
    reportIntent=new Intent(this, ReportActivity.class);
    // All scanning runs on this thread and touches views only through handler.post, so the UI
    // thread stays responsive.
    new Thread(new Runnable() {
      public void run() {
          if (extras==null)  // Aufruf des Scanners über "Nach Viren suchen"
          { 
            handler.post(new Runnable(){
            public void run() {
            if (!fastScan)
            tf_status.setText(R.string.status1);
            else tf_status.setText(R.string.status10);
            }});
            // Patterns and blacklist must be loaded before any package is checked.
            initScanner();
            getInstalledApps(); 
          }    
          else if (realtimeOn) // Aufruf des Scanners über Realtime-Scan
          {
              try {          
              handler.post(new Runnable(){
              public void run() {
                  tf_status.setText(R.string.status2);
              }});
              // "job" is the APK path to scan, "name" the label used in log lines and "erasename"
              // the package name passed to the uninstall intent.
              apkPath=extras.getString("job"); 
              appname=extras.getString("name"); 
              erasename=extras.getString("erasename"); 
              handler.post(new Runnable(){
              @Override
              public void run() {
                  led1=(ImageView) findViewById(R.id.logo);
                  led1.setImageResource(R.drawable.install);
              }});
              initScanner(); 
              // A one-element array lets blCheck use the same pkg_path[0] lookup as the full scan.
              pkg_path=new String[1];
              pkg_path[0] = apkPath;  
              fpa=0;
              gotGeschenk=0;                    
              unpackApk(apkPath); 
              // The MD5 check runs only when no pattern matched, so a package is not reported
              // twice for the same APK.
              if (fpa<1 && pkg_path[0] != null) 
              blCheck(pkg_path[0]);             
              // Unlike the full scan, nested archives here are only pattern-checked, not hashed,
              // and each temporary copy is deleted right after its pass.
              if (gotGeschenk>0 && !fastScan)
              {
                  for (int g=0;g<gotGeschenk;g++)
                  {
                  unpackApk(listGeschenke[g]);
                  deleteTemp(listGeschenke[g]);
                  }
              }
              }
              catch(Exception e){}
              // Runs after an exception as well, so the decrypted definition files are always
              // removed before the activity finishes.
              resteWeg(); 
              // Without hits the activity closes quietly; otherwise the dialog is built in a
              // posted runnable because only the UI thread may show it.
              if (funde<1)
              {
              showRunningIcon();
              finish();
              }
              else 
              {
                handler.post(new Runnable(){
                public void run() {
                showAlertIcon(actMalName);
                // Not cancelable, so the only way out is the button, which opens the system
                // uninstall screen for erasename and then finishes.
                AlertDialog ad=new AlertDialog.Builder(context).create();  
                ad.setIcon(android.R.drawable.ic_dialog_alert); 
                ad.setTitle(getString(R.string.fundbox));
                ad.setCancelable(false);
                ad.setMessage(getString(R.string.fundboxtext1)+actMalName+getString(R.string.fundboxtext2));          
                ad.setButton(getString(R.string.weiter), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Uninstall
                    Uri uninstallUri = Uri.fromParts("package", erasename, null);
                        Intent intent = new Intent(Intent.ACTION_DELETE, uninstallUri);
                        startActivity(intent);
                        showRunningIcon();
                        finish();
                }});
                ad.show();  
                }}); 
              }
          } 
          else finish();
                   
      }}).start();
     
  }
  
  /**
   * Shows the alert notice only when showIcon is set; it cannot be cleared, and its PendingIntent
   * wraps an empty Intent.
   */
  public void showAlertIcon(String alertText)
  {
    if (showIcon)
    {
    NotificationManager notifier= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    int icon = R.drawable.logo_free8;
    Notification notification = new Notification(icon,getString( R.string.titel), 0);
    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(this, getString(R.string.titel), getString(R.string.alertNote)+" "+alertText, contentIntent);
    notification.flags |= Notification.FLAG_NO_CLEAR;
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    notification.when=0;
    notifier.notify(7, notification);
    }   
  }
  
  /**
   * Restores the idle notice under id 7, pointing to InActivatorActivity while realtime scanning
   * is on and to SettingsActivity while it is off.
   */
  public void showRunningIcon()
  {
    if (showIcon)
    {
    NotificationManager notifier= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (realtimeOn) // wenn Realtime-Scan eingeschaltet ist
    {
    int icon = R.drawable.test7;
    notification = new Notification(icon,getString( R.string.titel), 0);
    Intent toLaunch = new Intent(this,InActivatorActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, toLaunch, 0);
    notification.setLatestEventInfo(this, getString(R.string.titel), getString(R.string.RealNote), contentIntent);    
    }
    else
    {
      int icon = R.drawable.logo_free6;
      notification = new Notification(icon,getString( R.string.titel), 0);
      Intent toLaunch = new Intent(this, SettingsActivity.class);
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, toLaunch, 0);
      notification.setLatestEventInfo(this, getString(R.string.titel), getString(R.string.noRealNote),contentIntent);
    }
    notification.flags |= Notification.FLAG_NO_CLEAR;
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    notification.when=0;
    notifier.notify(7, notification);
    }   
  }
  
  /**
   * Consumes the back key and asks for confirmation: the positive button deletes the decrypted
   * definitions and ends the process, and the negative button only closes the dialog so the scan
   * continues.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
	{    // Let's you see if the back button is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) 
    {
      final AlertDialog ad=new AlertDialog.Builder(this).create();
      ad.setIcon(android.R.drawable.ic_dialog_info);  
      ad.setCancelable(false);
      ad.setTitle(R.string.warnung);
      ad.setMessage(getString(R.string.warntext1));          
      ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.beenden), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) { 
          resteWeg();         
          System.exit(0);
        }});
      ad.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.fortsetzen), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {   
        }});
      ad.show();    
      return true;
    }
    return super.onKeyDown(keyCode, event);
	}
  
  /**
   * Deletes the two plaintext definition files written by decryptDefinitions; a missing file is
   * skipped and any exception is swallowed.
   */
  public void resteWeg()
  {
    try {
      File wr_file=getFilesDir();
      String s=wr_file.getCanonicalPath() + "/defipa.dat";
      File wr_file1=new File(s);
      if (wr_file1.exists())
      wr_file1.delete();
      File bl_file=getFilesDir();
      String ss=bl_file.getCanonicalPath() + "/defibl.dat";
      File bl_file1=new File(ss);
      if (bl_file1.exists())
      bl_file1.delete();
      }
      catch (Exception ex)
      {// do nothing
      }
  }

  
  /**
   * Hashes the whole file with MD5 and reports each blacklist line whose hash matches. In a fast
   * scan it also toggles the LEDs around the hashing step; IO errors are printed and produce no
   * hit.
   */
  public void blCheck(String pathto) {
        try {        
            if (fastScan)
            {
            handler.post(new Runnable(){
            public void run() {
            scratchView=(TextView)findViewById(R.id.tf_dateien);
            scratchView.setText(""+dateien);
            led2=(ImageView) findViewById(R.id.led2);
            led2.setImageResource(R.drawable.ledon);
            led3=(ImageView) findViewById(R.id.led3);
            led3.setImageResource(R.drawable.ledoff);
            }});
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            File f = new File(pathto);
            InputStream is = new FileInputStream(f);
            byte[] buffer = new byte[8192];  //Im Zweifelsfall noch die Erhöhen....   
            int read = 0;             
            while( (read = is.read(buffer)) > 0)
              md.update(buffer, 0, read);
            is.close();
                byte[] md5 = md.digest();
                // The digest is read as a positive number, so its hex form drops leading zeros; a
                // digest whose first byte is 0x0a gives 31 digits.
                checksum = new BigInteger(1, md5).toString(16);
                csl=checksum.length();
                if(csl<32)
                {
                // führende Nullen auffüllen, bis 32 Zeichen erreicht sind
                for (int fuell=0;fuell<(32-csl);)
                {
                  // Each pass prepends one zero and raises csl, which shrinks the loop bound until
                  // the string has 32 digits, e.g. 31 digits take one pass.
                  checksum="0"+checksum;
                  csl++;
                }
                } 
                if (fastScan)
                {
                handler.post(new Runnable(){
                public void run() {
                scratchView=(TextView)findViewById(R.id.tf_dateien);
                scratchView.setText(""+dateien);
                led2=(ImageView) findViewById(R.id.led2);
                led2.setImageResource(R.drawable.ledoff);
                led3=(ImageView) findViewById(R.id.led3);
                led3.setImageResource(R.drawable.ledon);
                }});
                }
            // Every matching line is reported, so a duplicated hash in the list raises funde once
            // for each copy.
            for (int bl=0;bl<defiLines_bl;bl++)
            {
              if ((checksum).equalsIgnoreCase(malPattern_bl[bl]))
              {
                  // Set only around the call so that make_fund reads the name from the blacklist
                  // arrays.
                  blfund=true;
                  make_fund(bl);
                  blfund=false;
              }
            }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
  } 
 
  /**
   * Logs the start time, optionally checks the system settings, then walks every installed
   * package: it checks ad components, pattern-scans the APK and its nested archives or only hashes
   * it in a fast scan, and counts infected apps. It then stores the scan time, removes the
   * temporary definitions and starts ReportActivity with the results.
   */
  public void getInstalledApps() {      
    calend = Calendar.getInstance();
    time=calend.getTime();
    zeitzeil=format.format(time);
    output+="<font color='#808182'>"+zeitzeil+"<br>"+getString(R.string.suchbeginn)+"<br></font>";
    
    handler.post(new Runnable() {
    public void run() {
        sv=(ScrollView) findViewById(R.id.scroll);
        scratchView= (TextView) findViewById(R.id.tf_ausgabe);
        scratchView.setText(Html.fromHtml(output));
        sv.post(new Runnable() {        
        @Override
        public void run() {
            sv.fullScroll(ScrollView.FOCUS_DOWN); 
        }
        });   
    }});
    
    if (pruefeSettings)
    checkSettings();
    
    PackageManager pm = this.getPackageManager();
    // Activities, services and receivers are requested because checkPkgInfo reads those three
    // arrays.
    List<PackageInfo> pkginfo_list = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
    appsgesamt = pkginfo_list.size();
    pkg_path = new String[pkginfo_list.size()];
  
    for (int x = 0; x < pkginfo_list.size(); x++) {
    try 
    { 
      fpa=0; // Number of found pattern in this package
      // Both operands are floats, so 3 of 8 packages gives 37.5, cut to 37 by the cast and shown
      // as "37.0" because progress is a float.
      progress=(int)((x/appsgesamt)*100); 
      handler.post(new Runnable(){
      public void run() {
          tf_status=(TextView)findViewById(R.id.tf_status);
          if (!fastScan)
          tf_status.setText(getString(R.string.status1)+"  "+progress+" %");
          else tf_status.setText(getString(R.string.status10)+"  "+progress+" %");
      }});
      PackageInfo pkginfo = pkginfo_list.get(x);
      pkg_path[x]=pkginfo.applicationInfo.publicSourceDir;
      icon=pm.getApplicationIcon(pkginfo.applicationInfo);
      appname=(String)pm.getApplicationLabel(pkginfo.applicationInfo);
      packageName=pkginfo.packageName;
        
        handler.post(new Runnable(){
        public void run() {
            led1=(ImageView) findViewById(R.id.logo);
            led1.setImageDrawable(icon);
        }});
        
        // Recorded for makeWarnAdvertising, which adds an extra sentence when the app may create
        // home screen shortcuts.
        if(pm.checkPermission("android.permission.INSTALL_SHORTCUT",packageName) == PackageManager.PERMISSION_GRANTED)
        isIconMaker=true;
        else isIconMaker=false;
        
        // checkPkgInfo only ever sets this flag to true, so it must be cleared before each
        // package.
        isPushNotification=false;
        // Check for push-notification ad services, activities and receivers
        try {
        checkPkgInfo(pkginfo);
        if (isPushNotification)
        makeWarnAdvertising();
        }
        catch (Exception ex)
        { 
        } 
        if (!fastScan)
        {
        // Reset so listGeschenke is filled from index 0 for this APK; nested archives are hashed,
        // scanned, then deleted.
        gotGeschenk = 0;
        unpackApk(pkg_path[x]);               
        if (gotGeschenk>0) {
        for (int g=0;g<gotGeschenk;g++){
        blCheck(listGeschenke[g]);
        unpackApk(listGeschenke[g]);
        deleteTemp(listGeschenke[g]);
        }} 
        // The APK's own hash is checked only when no pattern matched within it.
        if (fpa<1 && pkg_path[x] != null)
        blCheck(pkg_path[x]);  
        }
        else {blCheck(pkg_path[x]);dateien++;}
        // A package counts once however many hits it had.
        if (fpa>0) {
        en_gesamt += packageName+",";
        appsInfected++;
        }
     }
     catch(Exception ex)
     {
     }   
    }
    if (appsInfected<1)
    output+="<font color='#808182'>"+getString(R.string.sucheOK)+"<br></font>";
    output+="<font color='#808182'>"+getString(R.string.suchende)+"<br></font>";
    // Stored in the "Settings" file, while readSettings reads options from "Options".
    settings = getSharedPreferences("Settings",MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit(); 
    editor.putString("lastscan", zeitzeil);
    editor.commit();
    
    handler.post(new Runnable() {
    public void run() {
        sv=(ScrollView) findViewById(R.id.scroll);
        scratchView= (TextView) findViewById(R.id.tf_ausgabe);
        scratchView.setText(Html.fromHtml(output));
        sv.post(new Runnable() {        
        @Override
        public void run() {
            sv.fullScroll(ScrollView.FOCUS_DOWN); 
        }
        });           
    }});
    
    resteWeg(); // Aufräumen!
    // ReportActivity receives the infected-app count, the HTML log, the package list and three of
    // the options.
    reportIntent.putExtra("anzFunde",appsInfected);
    reportIntent.putExtra("output",output);
    reportIntent.putExtra("todo",en_gesamt);
    reportIntent.putExtra("soundEnd",soundEnd);
    reportIntent.putExtra("showIcon",showIcon);
    reportIntent.putExtra("realtimeOn",realtimeOn);
    startActivity(reportIntent);
  }
  
  /**
   * Removes a temporary nested-archive copy; a failed delete is ignored.
   */
  public void deleteTemp (String tempFile)
  {
    File tf=new File(tempFile);
    try {
    tf.delete();
    }
    catch(Exception e){}
  }
 
  
  /**
   * Sets isPushNotification when any service, activity or receiver text of the package contains
   * one of the listed prefixes, matched in lower case.
   */
  public void checkPkgInfo(PackageInfo pkginfo)
  {
    PackageItemInfo[] items= pkginfo.services;
    if (items!=null)
    {
    for (PackageItemInfo item: items)
    {
      if (item.toString().toLowerCase().contains("com.appenda.") || 
      item.toString().toLowerCase().contains("com.iac.notification.") || 
      item.toString().toLowerCase().contains("com.moolah.notificationservice") ||
      item.toString().toLowerCase().contains("com.adnotify."))
      isPushNotification=true;
      
      // Services named like com.xxxxxxxx.yyyyyyyyyyyyy.PushService
      if (item.toString().length()>58)
      {
      // The checks use fixed character offsets in the item's toString text, in two variants one
      // character apart; the length test above keeps substring(47,59) inside the string.
      if ((item.toString().substring(21,25).toLowerCase().equals("com.") && 
      item.toString().substring(33,34).equals(".") &&
      item.toString().substring(47,59).toLowerCase().equals(".pushservice")) ||
      (item.toString().substring(21,25).toLowerCase().equals("com.") && 
      item.toString().substring(32,33).equals(".") &&
      item.toString().substring(46,58).toLowerCase().equals(".pushservice")))
      isPushNotification=true;
      }     
    }
    }
    PackageItemInfo[] items3= pkginfo.activities;
    if (items3!=null)
    {
    for (PackageItemInfo item: items3)
    {
      if (item.toString().toLowerCase().contains("com.airpush.") || 
      item.toString().toLowerCase().contains("com.appenda.") || 
      item.toString().toLowerCase().contains("com.iac.notification.") ||
      item.toString().toLowerCase().contains("com.tapit.adview.notif.") ||
      item.toString().toLowerCase().contains("com.adnotify."))
      isPushNotification=true;
    }
    }
    PackageItemInfo[] items2= pkginfo.receivers;
    if (items2!=null)
    {
    for (PackageItemInfo item: items2)
    {
      if (item.toString().toLowerCase().contains("com.leadbolt.adnotification") ||
      item.toString().toLowerCase().contains("com.pad.android.xappad.") ||
      item.toString().toLowerCase().contains("com.appenda.") || 
      item.toString().toLowerCase().contains("com.iac.notification.") ||
      item.toString().toLowerCase().contains("com.adnotify."))
      isPushNotification=true;
    }
    }
  }
  
  /**
   * Inspects the entry in fileBuffer: saves nested zip archives to numbered files, marks DEX or
   * ELF content from the header bytes, warns when such content hides behind an image extension,
   * and runs every applicable pattern.
   */
  public void pruefeDatei()  
  {
    //Wenn es sich bei der entpackten APK um ein Geschenk im Geschenk handelt!
    if (fileBuffer[0]==80 && fileBuffer[1]==75 && fileBuffer[2]==3 && fileBuffer[3]==4)
    {    
      // Nested archives are saved as 1.dat, 2.dat and so on in the files directory; the copy holds
      // only the bytes read into the buffer, at most 1 MB.
      gotGeschenk++;    
      File f=getFilesDir();
      try {
      // setup file to write to
      String s=f.getCanonicalPath();
      listGeschenke[gotGeschenk-1]=s+"/"+gotGeschenk+".dat";
      File f1=new File(s+"/"+gotGeschenk+".dat");
      
      OutputStream os = new FileOutputStream(f1); 
      // write bytes to file
      os.write(fileBuffer);
      os.close();
      } 
      catch (IOException e) 
      {
      e.printStackTrace();
      }  
    } //-> Ist also ein Geschenk entdeckt worden, werden die Bytedaten des Geschenks gespeichert
    
    // Reset for each entry, since both flags are set only on a header match.
    isDEX=false;
    isELF=false;    
    if (fileBuffer[0]==100 && fileBuffer[1]==101 && fileBuffer[2]==120) // d e x Typ 3 DEX-Files
    isDEX=true;
    if (fileBuffer[1]==69 && fileBuffer[2]==76 && fileBuffer[3]==70) // E L F Typ 2 ELF-Files
    isELF=true;
       
    //Check for obfuscation of .Png, jpg and gifs in android apk ;)..
    if ((isDEX || isELF) &&
    (fileEndung.equalsIgnoreCase(".png") || fileEndung.equalsIgnoreCase(".jpg") || fileEndung.equalsIgnoreCase(".gif"))) 
    {
      // Content with a DEX or ELF header under an image extension is reported as a warning, not as
      // a hit.
      makeWarnObfus();
    }
    
    for (int i=0;i<defiLines;i++)  // Durchsuchen der Datei nach den gefundenen Pattern
    {
      // && binds tighter than ||, so a line applies when it is type 3 and the entry is DEX, type 2
      // and the entry is ELF, type 9 for any entry, or type 1 for an entry declared smaller than
      // 129 bytes.
      if (isDEX && malType[i]==3 || isELF && malType[i]==2 || malType[i]==9 || malType[i]==1 && fileLength<129)  
      /*LOOK FOR MALWARE FILES (2-ELF, 3-DEX, 1-ALL*/
      { 
      // The further patterns are tried only when the first one matches, so a line with an
      // unmatched first pattern scores 0.
      match=0; 
      if (matchData(fileBuffer,malPattern1[i]))
      match++;
      if (match==1)
      { 
        if (malTokens[i]>1 && matchData(fileBuffer,malPattern2[i]))
        match++;
        if (malTokens[i]>2 && matchData(fileBuffer,malPattern3[i]))
        match++;
        if (malTokens[i]>3 && matchData(fileBuffer,malPattern4[i]))
        match++;
      }
      // With 3 tokens and a variant of 2, a first and third pattern match gives match=2 and a hit,
      // while a first match alone gives 1 and none.
      if (match>=malVariant[i])
      {
      make_fund(i); // Schweinerei gefunden!
      }
      } 
    }
  }
  
  /**
   * Adds a warning when installation from unknown sources is enabled; a failed lookup is silently
   * ignored.
   */
  public void checkSettings()
  {
    try {
      int ina=Settings.Secure.getInt(getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS,0);
      if (ina!=0)
      {
      warnungen++;
      output+="<font color='#808182'>"+getString(R.string.ina_warn)+"<br></font>";
      handler.post(new Runnable() {
      public void run() {
        scratchView= (TextView) findViewById(R.id.tf_warnungen);
        sv=(ScrollView) findViewById(R.id.scroll);
        scratchView.setText(""+warnungen);  
        scratchView= (TextView) findViewById(R.id.tf_ausgabe);
        scratchView.setText(Html.fromHtml(output));
        sv.post(new Runnable() {        
        @Override
        public void run() {
            sv.fullScroll(ScrollView.FOCUS_DOWN); 
        }});  
      }});
      }
    }
    catch (Exception ex)
    {
      // do nothing
    }
  }
  
   /**
    * Logs an advertising warning using appname and isIconMaker of the package being scanned, then
    * refreshes the warning counter and log on the UI thread.
    */
   public void makeWarnAdvertising()
  {
    try {
    warnungen++;
    output+="<font color='#808182'>";
    output+=getString(R.string.warn_ad1)+" \""+appname+"\" "+getString(R.string.warn_ad2);
    if (isIconMaker)
    output+=" "+getString(R.string.warn_ad3);
    else output+=".";
    output+="<br></font>";
    handler.post(new Runnable() {
    public void run() {
      scratchView= (TextView) findViewById(R.id.tf_warnungen);
      sv=(ScrollView) findViewById(R.id.scroll); 
      scratchView.setText(""+warnungen);
      scratchView= (TextView) findViewById(R.id.tf_ausgabe);
      scratchView.setText(Html.fromHtml(output));
      sv.post(new Runnable() {        
      @Override
      public void run() {
          sv.fullScroll(ScrollView.FOCUS_DOWN); 
      }});
    }});
    }
    catch (Exception ex)
    {
      // do nothing
    }
  }
  /**
   * Logs the disguised-file warning with the entry name from filena, since unpackApk sets it just
   * before pruefeDatei runs.
   */
  public void makeWarnObfus()
  {
    warnungen++;
    output+="<font color='#808182'>";
    output+=getString(R.string.warn_obfus1)+" \""+appname+"\" "+getString(R.string.warn_obfus2)+"\nFile: "+filena+"<br></font>";
    handler.post(new Runnable() {
    public void run() {
      scratchView= (TextView) findViewById(R.id.tf_warnungen);
      sv=(ScrollView) findViewById(R.id.scroll); 
      scratchView.setText(""+warnungen);
      scratchView= (TextView) findViewById(R.id.tf_ausgabe);
      scratchView.setText(Html.fromHtml(output));
      sv.post(new Runnable() {        
      public void run() {
          sv.fullScroll(ScrollView.FOCUS_DOWN); 
      }});
    }});
  }
   /**
    * Records hit number nr from the pattern or blacklist arrays, chosen by blfund. It raises both
    * counters, updates the notice and the log, and plays the alert sound only for a package's
    * first hit.
    */
   public void make_fund(int nr)
  {     
    funde++;
    fpa++;
    if(blfund==true)
    actMalName=malName_bl[nr];
    else actMalName=malName[nr];
    showAlertIcon(actMalName);
    if (fpa==1)
    {
    try {
    // Frees the previous player first; on the first hit mediaplayer is still null and the
    // exception is ignored.
    mediaplayer.release();
    }
    catch (Exception ex)
    {
    // do nothing
    }
    try {
    mediaplayer=MediaPlayer.create(getApplicationContext(), R.raw.alert);
    mediaplayer.start();
    }
    catch (Exception ex)
    { 
    //do nothing
    }
    }
    output+=getString(R.string.out_fund1)+"  "+actMalName+"  ---<br>"+getString(R.string.out_fund2)+" \""+appname+"\".<br>";
    handler.post(new Runnable() {
    public void run() {
        scratchView= (TextView) findViewById(R.id.tf_funde);
        sv=(ScrollView) findViewById(R.id.scroll);
        scratchView.setText(""+funde);
        scratchView= (TextView) findViewById(R.id.tf_ausgabe);
        scratchView.setText(Html.fromHtml(output));
        sv.post(new Runnable() {        
        public void run() {
            sv.fullScroll(ScrollView.FOCUS_DOWN); 
        }
        });       
    }});
  }
  
  /**
   * Resets the counters, decrypts the definitions and parses both plaintext files. A missing file
   * is ignored and leaves that array set unchanged; other parse errors are printed and stop
   * reading that file.
   */
  public void initScanner() {
    dateien=0;
    funde=0;
    warnungen=0;
    try {
    definitionKey[6]=50;
    decryptDefinitions(); // entschlüsseln...
            
    final File files=getFilesDir();
    String s=files.getCanonicalPath() + "/defipa.dat";
    final InputStream is = new FileInputStream(s);
    final Scanner defi = new Scanner(is);
    // The header line holds a version, skipped here, and the record count, e.g. "5,120" yields 120
    // records.
    defiLine=defi.nextLine();
    StringTokenizer st=new StringTokenizer(defiLine,",");   
    st.nextToken(); //Versionsnummer..für Updater evtl wichtig..hier ergibt es keinen Sinn!
    defiLines=Integer.parseInt(st.nextToken());  
    // defiLines=#ofPattern 
    malName=new String[defiLines];
    // Maximal 20 Bytes pro Pattern
    malType=new int[defiLines];  // 1 = alle Files, 2 = ELF-Files, 3 = DEX-Files
    malTokens=new int[defiLines]; // Anzahl der Pattern
    malVariant=new int[defiLines];  // anzahl der pattern, die gefunden werden müssen
    malPattern1=new byte[defiLines][20];
    malPattern2=new byte[defiLines][20];
    malPattern3=new byte[defiLines][20];
    malPattern4=new byte[defiLines][20];
    // Record layout: name, type, token count, required count, then per token a length followed by
    // that many byte values; "X,3,2,2,2,1,2,1,9" gives malPattern1 {2,1,2} and malPattern2 {1,9}.
    for (int i=0;i<defiLines;i++)
    {
      defiLine=defi.nextLine();
      StringTokenizer st1=new StringTokenizer(defiLine,",");
      malName[i]=st1.nextToken();
      malType[i]=Integer.parseInt(st1.nextToken());
      malTokens[i]=Integer.parseInt(st1.nextToken());
      malVariant[i]=Integer.parseInt(st1.nextToken());
      for (int j=0;j<malTokens[i];j++)
      {
        // mit j=0 erstes Pattern nächstes zweites....
        patLen=Integer.parseInt(st1.nextToken());
        // Index 0 holds the length so matchData knows how many of the following bytes to compare.
        if (j==0)
        malPattern1[i][0]=(byte)patLen;
        if (j==1)
        malPattern2[i][0]=(byte)patLen;
        if (j==2)
        malPattern3[i][0]=(byte)patLen;
        if (j==3)
        malPattern4[i][0]=(byte)patLen;
        for (int k=1;k<patLen+1;k++)
        {
          // fülle pattern auf bis Ende der Patternlänge -> braucht man für matchData!
          patByte=Integer.parseInt(st1.nextToken());
          if (j==0)
          malPattern1[i][k]=(byte)patByte;
          if (j==1)
          malPattern2[i][k]=(byte)patByte;
          if (j==2)
          malPattern3[i][k]=(byte)patByte;
          if (j==3)
          malPattern4[i][k]=(byte)patByte;
        }
      } // Patterne sind rein...
    }  
    defi.close();
    } catch (FileNotFoundException fnf) {} catch (Exception ex) { ex.printStackTrace();} 
    

    // MD5-Blacklist bekannter Schadsoftware einlesen...
      try {
      final File files=getFilesDir();
      String s=files.getCanonicalPath() + "/defibl.dat";
      final InputStream is = new FileInputStream(s);
      final Scanner defi = new Scanner(is);
      // Same header as the pattern file; each following line is "name,md5hex".
      defiLine=defi.nextLine();
      StringTokenizer st=new StringTokenizer(defiLine,",");   
      st.nextToken(); //Versionsnummer..für Updater evtl wichtig..hier ergibt es keinen Sinn!
      defiLines_bl=Integer.parseInt(st.nextToken());  
      // defiLines_bl=#ofPattern 
      malName_bl=new String[defiLines_bl];
      malPattern_bl=new String[defiLines_bl];
      for (int i=0;i<defiLines_bl;i++)
      {
        defiLine=defi.nextLine();
        StringTokenizer st1=new StringTokenizer(defiLine,",");
        malName_bl[i]=st1.nextToken();
        malPattern_bl[i]=st1.nextToken();
      }  
      defi.close();
      } catch (FileNotFoundException fnf) {} catch (Exception ex) { ex.printStackTrace();} 
  }
      
  
  /**
   * Reads every non-directory entry of the zip at zipPath into fileBuffer and checks it with
   * pruefeDatei; any error opening the archive is printed and ends the pass. The LEDs show reading
   * and checking, refreshed every 42nd entry.
   */
  public void unpackApk(String zipPath) {
    handler.post(new Runnable(){
        public void run() {
            led1=(ImageView) findViewById(R.id.led1);
            led1.setImageResource(R.drawable.ledon);
        }});
    try (ZipFile zipFile = new ZipFile(zipPath))
    {
      for (ZipEntry entry : Collections.list(zipFile.entries())) {
         if (!entry.isDirectory()) {
           // Puffer auf maximal 1 MB begrenzen
           fileLength=(int)entry.getSize();  
           // Reads stop at 1 MB, so patterns are sought only in an entry's first megabyte; getSize
           // returns -1 for an unknown size, which falls into the small-buffer branch.
           if (fileLength>1048576) {
           fileBuffer = new byte[1048576];} 
           else if (fileLength<5)
           {
           // A zero-filled 5-byte buffer keeps the header tests in pruefeDatei from reading out of
           // bounds.
           fileBuffer = new byte[5];
           for (int w=0;w<5;w++)
           fileBuffer[w]=0;
           }
           else
           fileBuffer = new byte[fileLength];
           try {
           InputStream is = zipFile.getInputStream(entry);           
           int offset = 0;
           int numRead = 0;
           filena = entry.getName();
           // Takes the last four characters, e.g. ".png" from "res/a.png", for the disguised-image
           // check.
           fileEndung = filena.substring(filena.length() - 4, filena.length());
           dateien++;          
           // read may return fewer bytes than asked, so the loop continues until the buffer is
           // full or the stream ends.
           while (offset < fileBuffer.length &&
           (numRead = is.read(fileBuffer, offset, fileBuffer.length - offset)) >= 0)
           offset += numRead;                 
           is.close();
           }
           catch(Exception e)
           {// do nothing
           }
           if (dateien%42==0)
           handler.post(new Runnable() {
           public void run() {
           scratchView=(TextView)findViewById(R.id.tf_dateien);
           scratchView.setText(""+dateien);
           led2=(ImageView) findViewById(R.id.led2);
           led2.setImageResource(R.drawable.ledoff);
           led1=(ImageView) findViewById(R.id.led1);
           led1.setImageResource(R.drawable.ledoff);
           led3=(ImageView) findViewById(R.id.led3);
           led3.setImageResource(R.drawable.ledon);
           }});
           // Runs even when the read failed, in which case the buffer holds zeros or a partial
           // read.
           pruefeDatei();
           if (dateien%42==0)
           handler.post(new Runnable() {
           public void run() {
           led3=(ImageView) findViewById(R.id.led3);
           led3.setImageResource(R.drawable.ledoff);
           led2=(ImageView) findViewById(R.id.led2);
           led2.setImageResource(R.drawable.ledon);
           }});
           
      } }
    } catch(Exception fnfex) {
    fnfex.printStackTrace();
    }
  } 
  
  // Suchroutine nach den Malware Pattern (dataToFind[0] = Patternlänge)
  static boolean matchData(final byte[] srcData, final byte[] dataToFind) {
    // Slides through srcData comparing it with the pattern bytes after the length byte and returns
    // true at the first full match. Example: src {1,1,2}, pattern {2,1,2}: i=0 matches, i=1 fails
    // and restarts, i=1 and i=2 then match, giving true.
    final int iDataLen = srcData.length;
    final int iDataToFindLen = dataToFind[0];
    boolean bResult = false;
    int iMatchDataCntr = 0;    
    for (int i = 0; i < iDataLen; i++) {
        if (srcData[i] == dataToFind[iMatchDataCntr+1]) {
            iMatchDataCntr++;
        } else {
            // go on from the byte after the start of the partial match
            i -= iMatchDataCntr;
            // Combined with the i++ of the loop, subtracting the counter resumes one byte after
            // the failed match began.
            iMatchDataCntr = 0;
        }
        if (iMatchDataCntr == iDataToFindLen) {
        bResult = true;
        break;
      }
    }
    return bResult;
}  
  
  /**
   * Builds the DES/CBC ciphers from definitionKey and iv, recreates defipa.dat and defibl.dat
   * empty, and decrypts the two asset files into them. Any exception is swallowed, which can leave
   * a file empty or partly written.
   */
  public void decryptDefinitions()
  {
    try
    {
        
    SecretKey key=new SecretKeySpec(definitionKey,0,definitionKey.length,"DES");
    AlgorithmParameterSpec  paramSpec=new IvParameterSpec (iv);
    
    ecipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
    dcipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
    // CBC requires an initialization vector
    ecipher.init(Cipher.ENCRYPT_MODE,key,paramSpec);
    dcipher.init(Cipher.DECRYPT_MODE,key,paramSpec);

    
    final File files=getFilesDir();
    String s=files.getCanonicalPath() + "/defipa.dat";
    File f1=new File(s);
    // Deleting and recreating makes each run start from an empty file rather than appending.
    if (f1.exists())
    f1.delete();
    f1.createNewFile();
    final File files2=getFilesDir();
    String t=files2.getCanonicalPath() + "/defibl.dat";
    File f2=new File(t);
    if (f2.exists())
    f2.delete();
    f2.createNewFile();
   
      // The pattern asset becomes defipa.dat and the blacklist asset becomes defibl.dat, the names
      // initScanner and resteWeg use.
      final InputStream fist=this.getAssets().open("definitions-pa.dat");
      final FileOutputStream fos=new FileOutputStream(f1);
      decrypt(fist,fos); // file erzeugen
      final InputStream fistbl=this.getAssets().open("definitions-bl.dat");
      final FileOutputStream fosbl=new FileOutputStream(f2);
      decrypt(fistbl,fosbl); // file erzeugen
    
    }
    catch (Exception ex)
    {}
  }
  
  // Einlesen der Einstellungen
  private void readSettings()
  {
    // Missing keys fall back to the defaults given here: fast scan off, end sound on, settings
    // check on, realtime on, icon off.
    set=getSharedPreferences("Options",MODE_PRIVATE);
    try
    {
    fastScan=set.getBoolean("fastScan",false);
    soundEnd=set.getBoolean("soundEnd",true);
    pruefeSettings=set.getBoolean("pruefeSettings",true);
    realtimeOn=set.getBoolean("realtimeOn",true);
    showIcon=set.getBoolean("showIcon",false);
    set.getBoolean("permissionFilter",false); 
    }
    catch (Exception ex)
    {
    // do nothing
    } 
  }
    
  // Entschlüsselt den Eingabestrom in den Ausgabestrom
  private static void decrypt(InputStream is, OutputStream os)
  {
        // Streams the input through dcipher in 1 KB chunks; the CipherInputStream strips the PKCS5
        // padding at the end, and all three streams are closed. An IOException is swallowed, so
        // the output may be incomplete.
        try {
            byte[] buf = new byte[1024];
            int numRead = 0;
            CipherInputStream cis=new CipherInputStream(is,dcipher);
            while ((numRead = cis.read(buf)) >=0)
              os.write(buf, 0, numRead);
            cis.close();
            is.close();
            os.close();
            }
        catch (IOException e) {}
    }
    
}
