/*
 * Builds the settings screen from the preferences XML resource; the tests show its font-size
 * choice reaching both the poem list and the open poem.
 */
package com.ixvavia.mirzaghalib.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.ixvavia.mirzaghalib.lite.R;

/**
 * The Settings menu's screen: the font size of the poem list and the poems.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
