/*
 * Launcher screen that points its preference pages at GlobalState's preference file and syncs the
 * clock box. It opens the welcome wizard on the first run and always asks BtButActivity to fetch
 * the remote config.
 */
package com.alnevo.btbut;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.alnevo.sbh2.R;

import init.WelcomeActivity;
import state.GlobalState;

/**
 * The launcher: the settings that GlobalState reads, and entries that open the app's screens.
 * The first run opens the welcome wizard; every launch fetches the remote config.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before addPreferencesFromResource so the screen reads and writes PREFS_FILE,
        // the file GlobalState's getters read, instead of the default preference file.
        getPreferenceManager().setSharedPreferencesName(GlobalState.PREFS_FILE);
        addPreferencesFromResource(R.xml.settings);
        GlobalState state = (GlobalState) getApplicationContext();
        // An untapped box shows the phone's clock format, as isT24Format() reads it.
        ((CheckBoxPreference) findPreference(GlobalState.KEY_T24_FORMAT)).setChecked(state.isT24Format());
        if (state.isFirstRun()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        startActivity(new Intent(this, BtButActivity.class).putExtra("todo", "fetch_remote"));
    }
}
