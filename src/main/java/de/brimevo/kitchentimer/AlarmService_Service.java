/*
 * Each start command vibrates for one second and plays the ring sound at the saved volume, unless
 * the preferences turn that part off. The MediaPlayer field is the only state shared between
 * onStartCommand and onCompletion. It is non-null exactly while a ring plays, and onCompletion
 * releases it and stops the service.
 */
package de.brimevo.kitchentimer;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Started by the repeating alarm of KitchenTimerActivity every 3 s once the time is up: rings
 * (sound and vibration, as the preferences say) and stops itself when the ring is over.
 */
public class AlarmService_Service extends Service implements OnCompletionListener {

	MediaPlayer mp;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		if (getPrefs.getBoolean("vibrateOnOff", true)) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
		}

		// A ring that is still playing is not started a second time.
		if (getPrefs.getBoolean("soundOnOff", true)) {
			if (mp == null) {
				// soundVolume is kept as 0 to 100 by SeekBarPreference, so a saved 40 becomes 0.4f
				// on both channels.
				float volumeOfSound = getPrefs.getInt("soundVolume", 100) / 100f;
				mp = MediaPlayer.create(this, R.raw.klingel);
				mp.setVolume(volumeOfSound, volumeOfSound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		} else {
			// With sound off there is nothing to wait for, so the service stops at once; with
			// sound on it stops only in onCompletion.
			stopSelf();
		}
		// If the process is killed, the system does not recreate the service from this start.
		return START_NOT_STICKY;
	}

	/**
	 * Runs when the ring ends; clearing mp lets a later start play the sound again.
	 */
	public void onCompletion(MediaPlayer player) {
		mp.release();
		mp = null;
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
