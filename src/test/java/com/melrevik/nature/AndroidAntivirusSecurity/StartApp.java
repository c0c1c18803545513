/*
 * The start: runs the app in Robolectric as a phone's launcher would. It launches InizioAttivita
 * with the launcher's intent, starts the activity that InizioAttivita handed over to, and prints
 * what that screen shows. Run it with the README's start command; the test command leaves it out.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws ClassNotFoundException {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity first = Robolectric.buildActivity(InizioAttivita.class, launcher).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

		for (int id : new int[] { R.id.label, R.id.label2, R.id.tf_status, R.id.tf_last })
			System.out.println(((TextView) screen.findViewById(id)).getText());
		ListAdapter rows = ((ListView) screen.findViewById(R.id.ListViewMenu)).getAdapter();
		for (int row = 0; row < rows.getCount(); row++)
			System.out.println("  [" + row + "] " + rows.getItem(row));
	}
}
