/*
 * Base class for the Robolectric tests. Each test gets a KitchenTimerActivity that has already
 * posted two frames, and the after-method pauses and destroys it unless the test has already done
 * so. Helpers read the default preferences and the shadow AlarmManager, wait for frames, and send
 * touch events to the activity's surface view at its button and knob coordinates.
 */
package de.brimevo.kitchentimer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts KitchenTimerActivity as StartApp does and touches its surface the way a finger would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TimerScreen {

	ActivityController<KitchenTimerActivity> controller;
	KitchenTimerActivity activity;

	@Before
	public void openApp() throws InterruptedException {
		// Every data source is reported as a 200 ms sound with no preparation delay, so
		// MediaPlayer.create succeeds and a ring ends after 200 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
		controller = Robolectric.buildActivity(KitchenTimerActivity.class).setup();
		activity = controller.get();
		// the first frame may still be laid out without the ad's banner place
		nextFrame();
		nextFrame();
	}

	@After
	public void leaveApp() {
		// A non-null ourThread means the render thread still runs and pause is needed; tests that
		// paused already skip this.
		if (activity.ourSurfaceView.ourThread != null) {
			controller.pause();
		}
		// Tests that destroyed the activity themselves must not drive the controller through stop
		// and destroy again.
		if (!activity.isDestroyed()) {
			controller.stop().destroy();
		}
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** Waits for the render thread to post a new frame. */
	Bitmap nextFrame() throws InterruptedException {
		// Clearing first means that only a frame posted after this call counts.
		ShadowDrawingSurfaceView.frame = null;
		// Polls every 10 ms for at most 500 tries, about 5 s, before failing.
		for (int i = 0; i < 500 && ShadowDrawingSurfaceView.frame == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull("no frame drawn", ShadowDrawingSurfaceView.frame);
		return ShadowDrawingSurfaceView.frame;
	}

	void touch(int action, float x, float y) {
		// The down time, event time and meta state are 0, and the event goes straight to the
		// surface view rather than through the window.
		activity.ourSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void pressStart() {
		// Presses 5 px inside the button's top-left corner; Stop and Reset do the same with their
		// buttons.
		press(activity.buttons1StartX + 5, activity.buttons1StartY + 5);
	}

	/** Presses Stop and lets the frame that was under way finish, so that it counts down no more. */
	void pressStop() throws InterruptedException {
		press(activity.buttons2StartX + 5, activity.buttons2StartY + 5);
		nextFrame();
	}

	void pressReset() {
		press(activity.buttons3StartX + 5, activity.buttons3StartY + 5);
	}

	/** Drags clockwise around the knob in 5 degree steps: the first move of a drag only sets its direction. */
	void turnKnob(int steps) {
		// The drag follows the knob's rim, with the centre of its bounds as centre and half its
		// width as radius.
		float centerX = activity.eieruhrReglerStartX + activity.eieruhrReglerWidth / 2f;
		float centerY = activity.eieruhrReglerStartY + activity.eieruhrReglerHeight / 2f;
		float radius = activity.eieruhrReglerWidth / 2f;
		// This makes steps + 2 touches: one down, then steps + 1 moves, because the first move
		// only sets the direction.
		for (int i = 0; i <= steps + 1; i++) {
			// Starts at the top, -90 degrees with y growing downward, and moves 5 degrees
			// clockwise per touch; turnKnob(10) ends at -35 degrees.
			double angle = Math.toRadians(-90 + 5 * i);
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					centerX + (float) (radius * Math.cos(angle)),
					centerY + (float) (radius * Math.sin(angle)));
		}
		// The finger is lifted at the knob's top point, where the drag began.
		touch(MotionEvent.ACTION_UP, centerX, centerY - radius);
	}
}
