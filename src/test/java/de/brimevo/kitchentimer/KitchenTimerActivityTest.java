/*
 * Robolectric tests of the timer screen, driven by touches on its surface: turning the knob,
 * Start, Stop, Reset, and leaving and coming back. They read the activity's fields, the shadowed
 * AlarmManager and Toasts, and the default preferences, which keep the end time and the alarm-set
 * flag across restarts. Frames come from ShadowDrawingSurfaceView, so pixel checks see what the
 * render thread really drew.
 */
package de.brimevo.kitchentimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class KitchenTimerActivityTest extends TimerScreen {

	@Test
	public void opensOnTheTimerScreenBelowTheBannerPlace() throws InterruptedException {
		Bitmap frame = nextFrame();
		// The stub AdView's 50 dp banner measures 50 px here, and the time band starts right under
		// it.
		assertEquals(50, activity.ad.getHeight());
		assertEquals(activity.ad.getHeight(), activity.timeStartY);
		// theme 0's background, time band, box and buttons
		assertEquals(Color.rgb(245, 130, 32), frame.getPixel(2, 2));
		assertEquals(Color.rgb(76, 74, 71), frame.getPixel(2, activity.timeStartY + 3));
		assertEquals(Color.rgb(255, 236, 204), frame.getPixel(activity.eieruhrStartX + 10,
				activity.eieruhrStartY + activity.eieruhrHeight / 2));
		assertEquals(Color.rgb(255, 204, 128), frame.getPixel(activity.buttons3StartX + 10,
				activity.buttons3StartY + 3));
		assertEquals(0, activity.degrees);
	}

	@Test
	public void turningTheKnobSetsSixDegreesAMinute() {
		turnKnob(10);
		// 30 degrees is 5 minutes at 6 degrees a minute, the span the start test expects in its
		// alarm.
		assertEquals(30, activity.degrees);
	}

	@Test
	public void startSetsTheAlarmAndCountsDown() throws InterruptedException {
		turnKnob(10);
		pressStart();

		assertTrue(shadowOf(activity.mp).isReallyPlaying());
		assertEquals(1f, shadowOf(activity.mp).getLeftVolume(), 0f);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(SystemClock.elapsedRealtime() + 5 * 60 * 1000, alarm.triggerAtTime);
		// The alarm repeats every 3000 ms once it first fires, and each firing starts the ring
		// service again.
		assertEquals(3000, alarm.interval);
		assertEquals("Timer started", ShadowToast.getTextOfLatestToast());
		// endTime is saved so that a new instance can resume the countdown, as
		// comingBackBeforeTheEndTimeRestoresTheCountdown checks.
		assertEquals(activity.endTime, prefs().getLong(KitchenTimerActivity.endTimePrefs, 0));

		Thread.sleep(100);
		nextFrame();
		assertTrue(activity.timeToGo < 5 * 60 * 1000 - 50);
		// With just under 5 minutes left, the knob shows 24 degrees, that is 4 whole minutes at 6
		// degrees each.
		assertEquals(4 * 6, activity.degrees);
	}

	@Test
	public void stopCancelsTheAlarmAndStartGoesOnWithTheTimeLeft() throws InterruptedException {
		turnKnob(10);
		pressStart();
		nextFrame();
		pressStop();
		// Stop removes the scheduled alarm but keeps timeToGo, so a later Start continues from it.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals("Timer stopped", ShadowToast.getTextOfLatestToast());
		long left = activity.timeToGo;
		assertTrue(left > 4 * 60 * 1000 && left < 5 * 60 * 1000);

		Thread.sleep(100);
		pressStart();
		// The new alarm is set for exactly the kept remainder, not the 5 minutes turned at first.
		assertEquals(SystemClock.elapsedRealtime() + left, alarms().peekNextScheduledAlarm().triggerAtTime);
		assertEquals("Timer started", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startAfterStopTakesTheNewlyTurnedTime() throws InterruptedException {
		turnKnob(10);
		pressStart();
		pressStop();
		turnKnob(10);
		// The second turn raises the setting above 5 minutes, and Start must take this value
		// rather than the stopped remainder.
		int minutes = activity.degrees / 6;
		assertTrue(minutes > 5);

		pressStart();
		assertEquals(SystemClock.elapsedRealtime() + minutes * 60 * 1000,
				alarms().peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void resetIsRefusedWhileRunningAndClearsTimeAndAlarmWhenStopped() throws InterruptedException {
		turnKnob(10);
		pressStart();
		pressReset();
		// Reset while running changes nothing: Start stays pressed and the one alarm stays
		// scheduled.
		assertTrue(activity.isStartButtonPressed);
		assertEquals(1, alarms().getScheduledAlarms().size());

		pressStop();
		pressReset();
		assertEquals(0, activity.degrees);
		assertEquals(0, activity.timeToGo);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// The default true would fail the check if the key were missing, so Reset must write
		// false.
		assertFalse(prefs().getBoolean(KitchenTimerActivity.isAlarmSet, true));
	}

	@Test
	public void aKnobTurnedBelowOneMinuteStartsNothing() {
		turnKnob(1);
		// 3 degrees is under the 6 of one minute, so Start schedules nothing and shows no toast.
		assertEquals(3, activity.degrees);
		pressStart();
		assertFalse(activity.isStartButtonPressed);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void comingBackAfterTheEndTimeCancelsTheAlarm() {
		turnKnob(10);
		pressStart();
		controller.pause().stop();
		// the time has passed while the app was away
		prefs().edit().putLong(KitchenTimerActivity.endTimePrefs, System.currentTimeMillis() - 1000).commit();

		// On restart and resume, an end time in the past must cancel the alarm, show "Timer
		// stopped" and clear isAlarmSet.
		controller.restart().resume();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals("Timer stopped", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean(KitchenTimerActivity.isAlarmSet, true));
	}

	@Test
	public void comingBackBeforeTheEndTimeRestoresTheCountdown() throws InterruptedException {
		turnKnob(10);
		pressStart();
		long endTime = activity.endTime;
		controller.pause().stop().destroy();

		// A new instance built from scratch must come up running with the same endTime and with
		// still only one alarm scheduled.
		controller = Robolectric.buildActivity(KitchenTimerActivity.class).setup();
		activity = controller.get();
		assertTrue(activity.isStartButtonPressed);
		assertEquals(endTime, activity.endTime);
		nextFrame();
		assertEquals(4 * 6, activity.degrees);
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void leavingStopsTheRenderThreadAndReleasesBitmapsAndPlayer() {
		Thread renderThread = activity.ourSurfaceView.ourThread;
		controller.pause();
		// Pause must end the render thread and clear ourThread; TimerScreen.leaveApp relies on
		// that null to skip a second pause.
		assertFalse(renderThread.isAlive());
		assertNull(activity.ourSurfaceView.ourThread);

		controller.stop().destroy();
		assertNull(activity.mp);
		assertNull(activity.infoButtoBitmap);
		// Destroy drops the player, the info button bitmap and the theme bitmaps.
		assertNull(activity.themesList.get(0).getBackground());
	}
}
