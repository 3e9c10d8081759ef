package com.alnevo.btbut;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.alnevo.sbh2.R;

import init.WelcomeActivity;
import state.GlobalState;

/**
 * The launcher: the settings that GlobalState reads, and entries that open the app's screens.
 * The first run opens the welcome wizard.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("PreferencesFileKey");
        addPreferencesFromResource(R.xml.settings);
        if (((GlobalState) getApplicationContext()).isFirstRun()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }
}
