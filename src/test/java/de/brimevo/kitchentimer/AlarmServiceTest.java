/*
 * Robolectric tests of the ring after the timer runs out, built on TimerScreen's started activity.
 * They fire the scheduled alarm, check that it starts AlarmService_Service, and drive that service
 * through the shadowed MediaPlayer and Vibrator. A last test checks that the screen resets once
 * endTime has passed.
 */
package de.brimevo.kitchentimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

public class AlarmServiceTest extends TimerScreen {

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private AlarmService_Service ring(Intent intent) {
		// Creates the service and sends one start command with flags 0 and start id 1, returning
		// the live instance so its mp can be inspected.
		return Robolectric.buildService(AlarmService_Service.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void timeUpStartsTheServiceThatRingsAndVibrates() {
		prefs().edit().putInt("soundVolume", 40).commit();
		turnKnob(10);
		pressStart();

		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(AlarmService_Service.class.getName(), started.getComponent().getClassName());

		AlarmService_Service service = ring(started);
		assertTrue(shadowOf(service.mp).isReallyPlaying());
		// The saved 40 is divided by 100 in the service, giving 0.4f.
		assertEquals(0.4f, shadowOf(service.mp).getLeftVolume(), 0f);
		assertTrue(vibrator().isVibrating());

		// TimerScreen reports every sound as 200 ms long, so one second of main looper time plays
		// it to the end; onCompletion then clears mp and stops the service.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(service.mp);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void soundOrVibrationTurnedOffStaysSilent() {
		Intent intent = new Intent(activity, AlarmService_Service.class);
		prefs().edit().putBoolean("soundOnOff", false).commit();
		AlarmService_Service service = ring(intent);
		assertNull(service.mp);
		assertTrue(vibrator().isVibrating());
		assertTrue(shadowOf(service).isStoppedBySelf());

		((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		prefs().edit().putBoolean("soundOnOff", true).putBoolean("vibrateOnOff", false).commit();
		// With vibration off and the earlier vibration cancelled, this ring must play without
		// vibrating.
		service = ring(intent);
		assertTrue(shadowOf(service.mp).isReallyPlaying());
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void theDisplayGoesBackToZeroOnceTheEndTimeHasPassed() throws InterruptedException {
		turnKnob(10);
		pressStart();
		// endTime is wall-clock time, so moving it to 200 ms from now means that after the 300 ms
		// sleep the next frame finds the time up.
		activity.endTime = System.currentTimeMillis() + 200;
		Thread.sleep(300);
		nextFrame();
		assertFalse(activity.isStartButtonPressed);
		assertEquals(0, activity.degrees);
		assertEquals(0, activity.timeToGo);
	}
}
