/*
 * Waits for one rendered frame of the timer screen and saves it as a lossless PNG, so the screen
 * can be looked at without a device.
 */
package de.brimevo.kitchentimer;

import java.io.FileOutputStream;

import android.graphics.Bitmap;

import org.junit.Test;

/**
 * Starts the app under Robolectric, as the README says (not a test: the default test run leaves
 * it out). TimerScreen does the host's part (a surface for the SurfaceView, the app's sounds known
 * to MediaPlayer, real drawing), starts KitchenTimerActivity and, at the end, pauses and destroys
 * it; the frame that the activity's own render thread draws is written to target/screen.png.
 */
public class StartApp extends TimerScreen {

	@Test
	public void start() throws Exception {
		// The target directory must already exist; otherwise FileOutputStream throws and the run
		// fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			nextFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
