/*
 * Robolectric tests of the options menu, the preference screen, and how preferences reach the
 * timer. Menu checks open the screen that an item's intent resolves to. Preference checks pause
 * the timer, open Prefs, tap an entry to get its dialog, and change it. They then resume the
 * timer, which must pick up the new theme or volume.
 */
package de.brimevo.kitchentimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MenuAndPrefsTest extends TimerScreen {

	/** Opens the screen that the menu item's intent resolves to. */
	private <T extends android.app.Activity> T open(int menuItem, Class<T> screen) {
		shadowOf(activity).clickMenuItem(menuItem);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The intent is resolved through the package manager, so the manifest entry, not just the
		// intent's class, must name the screen.
		assertEquals(screen.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the preference with the key on the preferences screen and returns the dialog it opens. */
	private AlertDialog tapPreference(String key) {
		// Pausing first ends the timer's render thread, as leaving the screen for Prefs would; the
		// test's later resume starts it again.
		controller.pause();
		ActivityController<Prefs> prefs = Robolectric.buildActivity(Prefs.class).setup();
		PreferenceScreen screen = prefs.get().getPreferenceScreen();
		// The preference's order is taken as its row in the list view.
		int position = screen.findPreference(key).getOrder();
		ListView list = prefs.get().getListView();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void menuOpensAboutAndPreferencesAndExits() {
		AboutUs about = open(R.id.aboutus, AboutUs.class);
		assertEquals(about.getString(R.string.about_us_string),
				((TextView) about.findViewById(R.id.tvAboutUs)).getText().toString());

		Prefs prefs = open(R.id.pref, Prefs.class);
		assertNotNull(prefs.findPreference("themesList"));

		shadowOf(activity).clickMenuItem(R.id.exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theInfoButtonOpensTheMenu() {
		press(activity.infoButtonX + activity.infoButtonWidth / 2f, activity.infoButtonY + activity.infoButtonHeight / 2f);
		// The info button opens the options menu with its three items: about, preferences and
		// exit.
		assertEquals(3, shadowOf(activity).getOptionsMenu().size());
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.pref));
	}

	@Test
	public void theChosenThemeIsDrawnWhenTheTimerScreenComesBack() throws InterruptedException {
		AlertDialog themes = tapPreference("themesList");
		// The dialog lists eleven themes, in the same order and with the same names as
		// activity.themesList.
		assertEquals(11, themes.getListView().getCount());
		assertEquals("Purple", themes.getListView().getItemAtPosition(4));
		for (int i = 0; i < 11; i++) {
			assertEquals(themes.getListView().getItemAtPosition(i), activity.themesList.get(i).getName());
		}
		shadowOf(themes).clickOnItem(4);
		// the dismiss that the list posts to the dialog's view is left unrun under Robolectric
		themes.dismiss();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		controller.resume();
		nextFrame();
		// Pixel (2, 2) is the background, as in the opening test; rgb(200, 160, 230) is what the
		// Purple theme draws there.
		assertEquals(Color.rgb(200, 160, 230), nextFrame().getPixel(2, 2));
	}

	@Test
	public void theVolumeSetInThePreferencesIsTheClickVolume() {
		AlertDialog volume = tapPreference("soundVolume");
		((SeekBar) ((ViewGroup) volume.findViewById(android.R.id.custom)).getChildAt(0)).setProgress(40);
		// The SeekBarPreference's bar sits in the dialog's custom frame; after setting it to 40,
		// OK makes onDialogClosed persist 40.
		volume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the dialog's posted click and dismiss work finish before
		// the timer resumes.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		controller.resume();
		turnKnob(10);
		pressStart();
		// The click played on Start uses the same soundVolume preference as the ring, here 40
		// percent.
		assertEquals(0.4f, shadowOf(activity.mp).getLeftVolume(), 0f);
	}
}
