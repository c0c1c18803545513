/*
 * Runs ScannerActivity end to end. It installs packages whose APKs are zips written to temp files,
 * starts a scan, and reads the extras the scanner hands to ReportActivity. The cases cover a
 * pattern in a plain entry, matches that depend on file type, an APK nested in another, a
 * whole-file MD5 match, content that does not fit its entry name, fast mode, the back-key warning,
 * and warnings for ad components and unknown sources. zip, install, scan and await are shared with
 * RealtimeTest, and ReversedAppList with PermissionsTest.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * The standard EICAR antivirus test string. The Java escape leaves a single backslash.
	 */
	static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
	/**
	 * Eighty spaces, made by replacing each zero char of a new array.
	 */
	static final String PAD = new String(new char[80]).replace('\0', ' ');
	private final Application app = RuntimeEnvironment.getApplication();

	/** An APK: a zip of the given entry names and contents. */
	static byte[] zip(String... nameAndContent) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < nameAndContent.length; i += 2) {
			zip.putNextEntry(new ZipEntry(nameAndContent[i]));
			// ISO-8859-1 maps each char below 256 to one byte and back. That lets strings carry
			// raw bytes, including a whole nested zip.
			zip.write(nameAndContent[i + 1].getBytes("ISO-8859-1"));
		}
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * Writes the bytes to a temp file and registers a package whose source dirs point there. The
	 * returned PackageInfo lets a caller add components and install it again.
	 */
	static PackageInfo install(String pkg, byte[] file) throws IOException {
		File f = File.createTempFile(pkg, ".apk");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(file);
		}
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = f.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		return pi;
	}

	/** A package manager that lists the installed applications in the reverse order of the installed packages. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class ReversedAppList extends ShadowApplicationPackageManager {
		@Implementation
		@Override
		protected List<ApplicationInfo> getInstalledApplications(int flags) {
			// Reverses a copy, so the superclass's list is left untouched.
			List<ApplicationInfo> apps = new ArrayList<>(super.getInstalledApplications(flags));
			Collections.reverse(apps);
			return apps;
		}
	}

	/** Opens ScannerActivity and lets its scan thread run until done holds. */
	static ScannerActivity scan(Intent intent, Predicate<ScannerActivity> done) throws InterruptedException {
		return await(Robolectric.buildActivity(ScannerActivity.class, intent).setup().get(), done);
	}

	static ScannerActivity await(ScannerActivity scanner, Predicate<ScannerActivity> done) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
		// work posted by the scan thread runs. If done never holds, it returns anyway and the
		// caller's asserts fail.
		for (int i = 0; i < 1000 && !done.test(scanner); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return scanner;
	}

	/** A full or fast scan from the main menu; returns the extras it hands to the report. */
	private Bundle menuScan() throws InterruptedException {
		return reportOf(scan(new Intent(), ScanTest::reported));
	}

	private static boolean reported(Activity scanner) {
		// peek leaves the intent in the queue so that reportOf can still take it.
		return shadowOf(scanner).peekNextStartedActivity() != null;
	}

	private static Bundle reportOf(Activity scanner) {
		Intent report = shadowOf(scanner).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		return report.getExtras();
	}

	@Test
	public void virusScanFindsEicarEntryAndStoresLastScan() throws Exception {
		// A clean dex entry and a text file give zero finds and the sucheOK line, yet lastscan is
		// still stored in Settings.
		install("com.clean", zip("classes.dex", "dex\n035 clean", "res/a.txt", "hello"));
		Bundle clean = menuScan();
		assertEquals(0, clean.getInt("anzFunde"));
		assertTrue(clean.getString("output").contains(app.getString(R.string.sucheOK)));
		assertFalse(app.getSharedPreferences("Settings", 0).getString("lastscan", "").isEmpty());

		install("com.bad", zip("assets/eicar.com", EICAR));
		Bundle found = menuScan();
		assertEquals(1, found.getInt("anzFunde"));
		assertEquals("com.bad,", found.getString("todo"));
		// A find is reported as the signature name, the separator, then out_fund2 and the quoted
		// package.
		assertTrue(found.getString("output").contains("EICAR-Test-File  ---<br>" + app.getString(R.string.out_fund2) + " \"com.bad\""));
		assertFalse(found.getString("output").contains(app.getString(R.string.sucheOK)));
	}

	@Test
	public void patternsMatchByFileTypeInNestedApksAndMd5() throws Exception {
		// An entry starting with the ELF magic has the pattern after 80 spaces and is reported as
		// EICAR-Test-ELF; the dex case below works the same way.
		install("com.elf", zip("lib/a.so", "\u007fELF" + PAD + EICAR));
		install("com.dex", zip("classes.dex", "dex\n035" + PAD + EICAR));
		install("com.large", zip("assets/big.txt", PAD + PAD + EICAR));
		// The inner APK is found through its eicar.txt entry and reported as EICAR-Test-File under
		// the outer package.
		install("com.nested", zip("assets/inner.apk", new String(zip("eicar.txt", EICAR), "ISO-8859-1")));
		// The whole file is the pattern rather than a zip, so it matches by MD5 as EICAR-Test-MD5.
		install("com.md5", EICAR.getBytes("ISO-8859-1"));
		// A dex header inside a png entry gives a warn_obfus2 warning naming the entry, not a
		// find.
		install("com.disguised", zip("res/icon.png", "dex\n035 code"));
		// The first 14 characters appear once before the full pattern, so a failed partial match
		// must not hide the full one right after it.
		install("com.prefix", zip("assets/twice.txt", EICAR.substring(0, 14) + EICAR));
		Bundle b = menuScan();
		String out = b.getString("output");
		assertEquals(5, b.getInt("anzFunde"));
		assertEquals("com.elf,com.dex,com.nested,com.md5,com.prefix,", b.getString("todo"));
		assertTrue(out.contains("EICAR-Test-ELF  ---<br>" + app.getString(R.string.out_fund2) + " \"com.elf\""));
		assertTrue(out.contains("EICAR-Test-DEX  ---<br>" + app.getString(R.string.out_fund2) + " \"com.dex\""));
		assertTrue(out.contains("EICAR-Test-MD5  ---<br>" + app.getString(R.string.out_fund2) + " \"com.md5\""));
		assertTrue(out.contains("EICAR-Test-File  ---<br>" + app.getString(R.string.out_fund2) + " \"com.nested\""));
		assertTrue(out.contains(" \"com.disguised\" " + app.getString(R.string.warn_obfus2) + "\nFile: res/icon.png"));
	}

	@Test
	@Config(shadows = ReversedAppList.class)
	public void findNamesItsOwnPackageWhateverOrderTheAppListHas() throws Exception {
		install("com.bad", zip("assets/eicar.com", EICAR));
		assertEquals("com.bad,", menuScan().getString("todo"));
	}

	@Test
	public void backDuringScanAsksAndContinueKeepsScanning() throws Exception {
		// done always holds, so this returns right after setup, with the scan not yet awaited.
		ScannerActivity scanner = scan(new Intent(), s -> true);
		ReportTest.pressBack(scanner);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.warntext1), shadowOf(warning).getMessage().toString());
		// The negative button continues: the scanner stays open and later still reports.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(scanner.isFinishing());
		reportOf(await(scanner, ScanTest::reported));
	}

	@Test
	public void fastScanChecksOnlyTheMd5Blacklist() throws Exception {
		// With fastScan on, only the MD5 blacklist counts, so the pattern inside the com.bad zip
		// entry goes unreported.
		app.getSharedPreferences("Options", 0).edit().putBoolean("fastScan", true).commit();
		install("com.md5", EICAR.getBytes("ISO-8859-1"));
		install("com.bad", zip("assets/eicar.com", EICAR));
		Bundle b = menuScan();
		assertEquals(1, b.getInt("anzFunde"));
		assertEquals("com.md5,", b.getString("todo"));
	}

	@Test
	public void pushAdComponentsAndUnknownSourcesAreWarned() throws Exception {
		// Allowing non-market installs adds ina_warn to the output.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		PackageInfo service = install("com.s", zip("a.txt", "a"));
		// Components are added after the first install, so the loop below installs each
		// PackageInfo again to register them.
		service.services = new ServiceInfo[] { new ServiceInfo() };
		service.services[0].name = "com.appenda.PushService";
		PackageInfo activity = install("com.a", zip("a.txt", "a"));
		activity.activities = new ActivityInfo[] { new ActivityInfo() };
		activity.activities[0].name = "com.airpush.Ad";
		PackageInfo receiver = install("com.r", zip("a.txt", "a"));
		receiver.receivers = new ActivityInfo[] { new ActivityInfo() };
		receiver.receivers[0].name = "com.leadbolt.AdNotification";
		for (PackageInfo pi : new PackageInfo[] { service, activity, receiver })
			shadowOf(app.getPackageManager()).installPackage(pi);
		install("com.plain", zip("a.txt", "a"));

		String out = menuScan().getString("output");
		assertTrue(out.contains(app.getString(R.string.ina_warn)));
		for (String pkg : new String[] { "com.s", "com.a", "com.r" })
			assertTrue(pkg, out.contains(" \"" + pkg + "\" " + app.getString(R.string.warn_ad2)));
		// A package with none of these components is not mentioned at all.
		assertFalse(out.contains("\"com.plain\""));
	}
}
