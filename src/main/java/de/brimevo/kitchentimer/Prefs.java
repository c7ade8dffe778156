package de.brimevo.kitchentimer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Klasse die die Einstellungen visualisiert
 * 
 * 
 */
public class Prefs extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Load the preferences from an XML resource
	// Builds the screen from R.xml.prefs, after super.onCreate has run.
	addPreferencesFromResource(R.xml.prefs);

    }

}
