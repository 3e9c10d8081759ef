package com.alnevo.btbut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import init.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the launcher as the manifest names it and reads the entries it shows. */
    @Test
    public void launcherShowsSettingsAndOpensWelcomeOnFirstRunAndFetchesRemoteConfig() {
        // The query is limited to the package, so only this app's launcher entries resolve, and
        // the first match must be SettingsActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.alnevo.sbh2");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(SettingsActivity.class.getName(), launcher);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListAdapter adapter = activity.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        // Every adapter item is cast to Preference, and its title goes through String.valueOf, so
        // an untitled entry is collected as the text "null".
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(String.valueOf(((Preference) adapter.getItem(i)).getTitle()));
        }
        // Printing is opt-in through the JVM system property sbh.print, for example
        // -Dsbh.print=true.
        if (Boolean.getBoolean("sbh.print")) {
            System.out.println("Launcher shows: " + String.join(", ", shown));
        }
        assertTrue(shown.contains(activity.getString(com.alnevo.sbh2.R.string.pref_menu_title)));

        // getNextStartedActivity takes starts off a queue in the order they happened, so these two
        // calls also prove that the remote fetch was requested before the welcome screen opened.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BtButActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fetch_remote", next.getStringExtra("todo"));
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
