/*
 * Activity opened from the timer's R.id.aboutus menu item; it only sets the about layout and holds
 * no state.
 */
package de.brimevo.kitchentimer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Zeigt den About-Text (R.layout.about, TextView tvAboutUs).
 */
public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
