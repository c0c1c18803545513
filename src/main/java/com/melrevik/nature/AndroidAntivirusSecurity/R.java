package com.melrevik.nature.AndroidAntivirusSecurity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class xml {
        public static final int mywallpaper=0x7f080000;
        public static final int mywidget=0x7f080001;
    }
    public static final class bool {
        public static final int screen_xlarge=0x7f050000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int beenden30=0x7f020001;
        public static final int freude=0x7f020002;
        public static final int gps=0x7f020003;
        public static final int info=0x7f020004;
        public static final int install=0x7f020005;
        public static final int ledoff=0x7f020006;
        public static final int ledon=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int logo_free6=0x7f020009;
        public static final int logo_free7=0x7f02000a;
        public static final int logo_free8=0x7f02000b;
        public static final int logofree_1=0x7f02000c;
        public static final int lupe30=0x7f02000d;
        public static final int nice=0x7f02000e;
        public static final int noicon=0x7f02000f;
        public static final int norealicon=0x7f020010;
        public static final int nosys=0x7f020011;
        public static final int permissions=0x7f020012;
        public static final int scan_dl_s=0x7f020013;
        public static final int settings=0x7f020014;
        public static final int sms2=0x7f020015;
        public static final int spy2=0x7f020016;
        public static final int statusalert=0x7f020017;
        public static final int statusok=0x7f020018;
        public static final int sys=0x7f020019;
        public static final int test7=0x7f02001a;
    }
    public static final class id {
        public static final int ListViewMenu=0x7f07000b;
        public static final int abbruch=0x7f070036;
        public static final int abutton=0x7f070004;
        public static final int aimage=0x7f070001;
        public static final int alert_root=0x7f070000;
        public static final int atext=0x7f070002;
        public static final int bildle=0x7f07000e;
        public static final int bildle2=0x7f070014;
        public static final int bildle3=0x7f070016;
        public static final int bildle4=0x7f070019;
        public static final int btext=0x7f070003;
        public static final int bu1=0x7f07001d;
        public static final int cb3=0x7f07002f;
        public static final int cb_filter=0x7f070034;
        public static final int cb_notiicon=0x7f070032;
        public static final int cb_realtime=0x7f070031;
        public static final int cb_system=0x7f07002e;
        public static final int choice1=0x7f07000d;
        public static final int image=0x7f070005;
        public static final int label=0x7f070006;
        public static final int label2=0x7f070007;
        public static final int label3=0x7f070018;
        public static final int label4=0x7f07001b;
        public static final int label5=0x7f070023;
        public static final int label6=0x7f070025;
        public static final int label7=0x7f070027;
        public static final int label8=0x7f070029;
        public static final int led1=0x7f070020;
        public static final int led2=0x7f070021;
        public static final int led3=0x7f070022;
        public static final int logo=0x7f070024;
        public static final int lvData=0x7f070010;
        public static final int lvGps=0x7f070012;
        public static final int lvInstall=0x7f070011;
        public static final int lvSms=0x7f07000f;
        public static final int modeText=0x7f07002c;
        public static final int permText=0x7f070033;
        public static final int realText=0x7f070030;
        public static final int scroll=0x7f070009;
        public static final int spMode=0x7f07002d;
        public static final int speichern=0x7f070035;
        public static final int statussign=0x7f07001c;
        public static final int sys=0x7f070013;
        public static final int sys2=0x7f070015;
        public static final int sys3=0x7f070017;
        public static final int sys4=0x7f07001a;
        public static final int text=0x7f070038;
        public static final int tf_ausgabe=0x7f07001f;
        public static final int tf_bericht=0x7f07001e;
        public static final int tf_body=0x7f07000a;
        public static final int tf_dateien=0x7f070026;
        public static final int tf_funde=0x7f070028;
        public static final int tf_info=0x7f07002b;
        public static final int tf_last=0x7f07000c;
        public static final int tf_status=0x7f070008;
        public static final int tf_warnungen=0x7f07002a;
        public static final int toast_layout_root=0x7f070037;
        public static final int widget_image=0x7f070039;
    }
    public static final class layout {
        public static final int alert=0x7f030000;
        public static final int license=0x7f030001;
        public static final int main=0x7f030002;
        public static final int menu=0x7f030003;
        public static final int menulist=0x7f030004;
        public static final int permissions=0x7f030005;
        public static final int permlist=0x7f030006;
        public static final int permlist2=0x7f030007;
        public static final int permlist3=0x7f030008;
        public static final int permlist4=0x7f030009;
        public static final int report=0x7f03000a;
        public static final int scanner=0x7f03000b;
        public static final int settings=0x7f03000c;
        public static final int toast_layout=0x7f03000d;
        public static final int toast_loading=0x7f03000e;
        public static final int toastgb_layout=0x7f03000f;
        public static final int widget_layout=0x7f030010;
    }
    public static final class raw {
        public static final int alert=0x7f040000;
        public static final int beep=0x7f040001;
    }
    public static final class string {
        public static final int RealNote=0x7f06005b;
        public static final int TitleUSSD=0x7f060026;
        public static final int abbruch=0x7f06004b;
        public static final int allesok=0x7f060020;
        public static final int alertNote=0x7f06005c;
        public static final int app_name=0x7f060000;
        public static final int app_short2=0x7f060001;
        public static final int beenden=0x7f060019;
        public static final int bericht=0x7f06000d;
        public static final int data=0x7f060037;
        public static final int detData=0x7f06003c;
        public static final int detGps=0x7f06003e;
        public static final int detInstall=0x7f06003d;
        public static final int detSms=0x7f06003b;
        public static final int dl_message=0x7f060018;
        public static final int entfernen=0x7f060028;
        public static final int entfernen2=0x7f06002c;
        public static final int error=0x7f060045;
        public static final int fortsetzen=0x7f06001a;
        public static final int fundbox=0x7f06000f;
        public static final int fundboxtext1=0x7f060010;
        public static final int fundboxtext2=0x7f060017;
        public static final int hidden=0x7f060044;
        public static final int ina_warn=0x7f06005d;
        public static final int info=0x7f06002d;
        public static final int install=0x7f060038;
        public static final int label3=0x7f060006;
        public static final int label4=0x7f060007;
        public static final int label5=0x7f060008;
        public static final int label6=0x7f060009;
        public static final int label6a=0x7f06000a;
        public static final int label7=0x7f06000b;
        public static final int label8=0x7f06000c;
        public static final int last=0x7f060030;
        public static final int license=0x7f060043;
        public static final int license_head=0x7f060042;
        public static final int loading=0x7f06003a;
        public static final int logCB=0x7f060058;
        public static final int logText=0x7f060057;
        public static final int mainmenue=0x7f060016;
        public static final int meld_info=0x7f06002e;
        public static final int mp1=0x7f060014;
        public static final int mp2=0x7f060015;
        public static final int mp3=0x7f06002f;
        public static final int mp4=0x7f060034;
        public static final int nixok=0x7f060027;
        public static final int noRealNote=0x7f06005a;
        public static final int noscan=0x7f060031;
        public static final int none=0x7f060039;
        public static final int ok=0x7f06003f;
        public static final int optFilter=0x7f060052;
        public static final int optIcon=0x7f060054;
        public static final int optRealtime=0x7f060053;
        public static final int optRotation=0x7f060050;
        public static final int optScreen=0x7f06004f;
        public static final int optSound=0x7f060051;
        public static final int optSystem=0x7f06005e;
        public static final int option1=0x7f06004c;
        public static final int out_fund1=0x7f06001d;
        public static final int out_fund2=0x7f06001e;
        public static final int permText=0x7f060055;
        public static final int permis=0x7f060035;
        public static final int realText=0x7f060056;
        public static final int scMode1=0x7f06004d;
        public static final int scMode2=0x7f06004e;
        public static final int setInfo=0x7f060059;
        public static final int settings=0x7f060049;
        public static final int sms=0x7f060036;
        public static final int speichern=0x7f06004a;
        public static final int status1=0x7f060004;
        public static final int status10=0x7f060005;
        public static final int status2=0x7f06000e;
        public static final int suchbeginn=0x7f060029;
        public static final int sucheOK=0x7f060033;
        public static final int suchende=0x7f06002a;
        public static final int titel=0x7f060002;
        public static final int titel2=0x7f060003;
        public static final int ty_message=0x7f060032;
        public static final int typesys=0x7f060040;
        public static final int typeuser=0x7f060041;
        public static final int ussd1=0x7f060021;
        public static final int ussd2=0x7f060023;
        public static final int ussd3=0x7f060024;
        public static final int ussd4=0x7f060025;
        public static final int ussd5=0x7f060022;
        public static final int warn_ad1=0x7f060046;
        public static final int warn_ad2=0x7f060047;
        public static final int warn_ad3=0x7f060048;
        public static final int warn_obfus1=0x7f06001b;
        public static final int warn_obfus2=0x7f06001c;
        public static final int warntext1=0x7f060013;
        public static final int warntext2=0x7f06002b;
        public static final int warnung=0x7f060012;
        public static final int weiter=0x7f060011;
        public static final int zusammen=0x7f06001f;
    }
}
