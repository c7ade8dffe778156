/*
 * Runs a full-screen kitchen timer. A background thread of the inner surface class redraws a
 * themed scene below an ad banner, sleeping 20 ms between frames: digital hours, minutes and
 * seconds, a rotary knob turned by degrees, and Start, Stop and Reset buttons. Meanwhile onTouch,
 * on the UI thread, turns drags into degrees and taps into timer state. Six degrees stand for one
 * minute, so degrees is both the knob angle and the set time. Start schedules a repeating
 * AlarmManager wakeup of AlarmService_Service and saves the end time in preferences, from which
 * onResume restores a running countdown; initThemes must run before calculateOffsetsAndSizes.
 */
package de.brimevo.kitchentimer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the touch listener of the drawing surface, so every touch on the timer
 * arrives in onTouch; the render thread and onTouch both read and write the plain fields below.
 */
public class KitchenTimerActivity extends Activity implements OnTouchListener {


	// Deklaration der Variablen

	int screenHeight, screenWidth;
	/**
	 * Banner view laid over the top of the surface; its measured height is the top offset of the
	 * whole layout and is polled by the render thread.
	 */
	AdView ad;
	/**
	 * Surface whose thread does all drawing; created in onCreate, started in onResume and stopped
	 * in onPause.
	 */
	MyKitchenTimerSurface ourSurfaceView;
	Typeface fontDigitalTimer, fontButtons;
	/**
	 * Pixel layout computed by calculateOffsetsAndSizes: each StartX/StartY pair is a top-left
	 * corner except timeHoursMinStartY and timeSecondsStartY, which are text baselines. The
	 * eieruhr values describe the square box, the Regler values the knob centred in it, and the
	 * three button groups share one width and height.
	 */
	int timeStartX, timeStartY, timeWidth, timeHeight,
			timeHoursMinStartX, timeHoursMinStartY, timeSecondsStartX,
			timeSecondsStartY, eieruhrStartX, eieruhrStartY, eieruhrWidth,
			eieruhrHeight, eieruhrReglerWidth, eieruhrReglerHeight,
			eieruhrReglerStartX, eieruhrReglerStartY, buttons1Width,
			buttons1Height, buttons1StartX, buttons1StartY, buttons2Width,
			buttons2Height, buttons2StartX, buttons2StartY, buttons3Width, buttons3Height,
			buttons3StartX, buttons3StartY;
	/**
	 * Text sizes in pixels read from dimension resources; the render loop reads the same resources
	 * again each frame.
	 */
	int fontSizeTimerHoursMinutes, fontSizeTimerSeconds, fontSizeButtons;
	/**
	 * Selects which button is drawn with its pressed image and label colour: onTouch sets 1, 2 or
	 * 3 on ACTION_DOWN, and ACTION_UP restores 0.
	 */
	int buttonNumberPressed = 0;
	AudioManager audioManager;
	/**
	 * Square hit area and drawing position of the info button, placed under the seconds digits; a
	 * tap inside it opens the options menu.
	 */
	int infoButtonX, infoButtonY, infoButtonHeight, infoButtonWidth;
	/**
	 * Themes in preference order: the index stored under the preference key themesList selects an
	 * entry, so the order of adds in initThemes must stay fixed.
	 */
	List<KitchenTimerTheme> themesList;
	/**
	 * Info button image shared by all themes; replaced by a scaled copy whenever the layout is
	 * recalculated.
	 */
	Bitmap infoButtoBitmap;
	/**
	 * Ratio of the reference box width plus 10 to the screen width; dividing bitmap sizes by it
	 * fits them to the screen width.
	 */
	float scaleFactor = 1;
	// First entry in degrees
	int degrees = 0;
	/**
	 * Snapshot of degrees taken on each ACTION_UP.
	 */
	int oldDegreeValue = degrees;
	/**
	 * Knob angle in whole degrees, from -180 to 180, where the current gesture began; drag
	 * movement is measured relative to it.
	 */
	int firstClickDegree = degrees;
	/**
	 * Angle difference seen on the previous ACTION_MOVE; only the direction of the change against
	 * it matters, not its size.
	 */
	int lastDifRotationValue = 0;
	/**
	 * Banner size last used for the layout; a mismatch with the live size makes the render thread
	 * recompute everything.
	 */
	int lastAdHeight = 0;
	int lastAdWidth = 0;
	
	// Vars for Timer Logic
	boolean isStartButtonPressed = false;
	/**
	 * Together with isStartButtonPressed this forms the timer state: start true means counting
	 * down to endTime, stop true means paused with timeToGo frozen, and both false means idle,
	 * where the knob sets a new time.
	 */
	boolean isStopButtonPressed = false;
	/**
	 * Set while the knob is dragged; makes Start use the new knob time instead of the paused
	 * remainder, and makes the display show 00 seconds.
	 */
	boolean wasRotaryKnobTurned = false;
	/**
	 * startTime and endTime are wall-clock milliseconds; timeToGo is the set or remaining duration
	 * in milliseconds, refreshed every frame while running.
	 */
	long startTime = 0;
	long timeToGo = 0;
	long endTime =0;
	
	// Vars for Alarm Service
	private PendingIntent mAlarmSender;
	/**
	 * Preference key of the boolean recording whether a repeating alarm is currently scheduled.
	 */
	public static String isAlarmSet = "isalarmset";
	/**
	 * Preference key of the countdown's wall-clock end time in milliseconds; reset to 0 when the
	 * alarm is cancelled.
	 */
	public static String endTimePrefs = "endTimePrefs";
	
	
	// Vars for the sound
	MediaPlayer mp;
	/**
	 * Default shared preferences, holding the alarm state, theme index and click volume.
	 */
	SharedPreferences getPrefs;

	RelativeLayout rl;

	@Override
	protected void onDestroy() {
		// Recycles every theme bitmap and drops the references so their pixel memory is freed at
		// once; onPause has already stopped the render thread before onDestroy, so no frame can
		// draw a recycled bitmap.
		for (int i = 0; i < themesList.size(); i++) {
			themesList.get(i).getBackground().recycle();
			themesList.get(i).setBackground(null);
			themesList.get(i).getBox().recycle();
			themesList.get(i).setBox(null);
			themesList.get(i).getButton().recycle();
			themesList.get(i).setButton(null);
			themesList.get(i).getButtonPressed().recycle();
			themesList.get(i).setButtonPressed(null);
			themesList.get(i).getRotaryknob().recycle();
			themesList.get(i).setRotaryknob(null);
			themesList.get(i).setInfoButton(null);
		}
		infoButtoBitmap.recycle();
		infoButtoBitmap = null;
		
		// Failures while tearing down the banner or the player are swallowed so teardown still
		// continues to super.onDestroy.
		try {
			if (ad != null) {
				ad.destroy();
			}

		} catch (Exception e) {

		}
		
		try {
			if (mp != null) {

				// A playing MediaPlayer is stopped before release; after release it is unusable,
				// so the field is cleared.
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
				mp = null;
			}
		} catch (Exception e) {

		}

		
		super.onDestroy();
	}

	// Wird gleich zu Beginn aufgerufen.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requests a garbage collection before the many theme bitmaps are decoded.
		System.gc();
		// Erstelle den Surface View
		ourSurfaceView = new MyKitchenTimerSurface(this);
		// Touches on the surface are routed to onTouch of this activity.
		ourSurfaceView.setOnTouchListener(this);

		// Start Werbebanner
		getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// requestWindowFeature has to come before setContentView, otherwise the platform throws;
		// the full-screen flag lets the surface cover the whole display that
		// calculateOffsetsAndSizes measures.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ad = new AdView(this, AdSize.BANNER, "YOUR_AD_PUBLISHER_ID");
		rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		adsParams.addRule(RelativeLayout.ALIGN_TOP);
		adsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		surfaceParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		// The surface is added before the banner, so the banner lies over the top of the surface;
		// the layout reserves the banner's height at the top of the scene.
		rl.addView(ourSurfaceView, surfaceParams);
		rl.addView(ad, adsParams);
		setContentView(rl);
		// End Werbebanner

		ad.loadAd(new AdRequest());

		// Fonts for the digital display and the button labels are loaded from assets; the click
		// player is created once and reused for every button sound.
		fontDigitalTimer = Typeface.createFromAsset(getAssets(), "digireu_.ttf");
		fontButtons = Typeface.createFromAsset(getAssets(), "comicbd.ttf");
		mp = MediaPlayer.create(this, R.raw.buttonclick);

		// Add the themes
		initThemes(this);

		// Must follow initThemes, because the layout is derived from the sizes of the first
		// theme's box, knob and button images. The banner has not been laid out yet in onCreate,
		// so its height reads 0, and the render thread redoes the layout once the banner gets a
		// size.
		calculateOffsetsAndSizes();

	}

	public void deactivateAlarm() {
		
		// Does nothing unless the preference flag says an alarm is scheduled. The PendingIntent is
		// rebuilt for the same service with request code 0, so it matches the one given to
		// setRepeating and AlarmManager.cancel removes that alarm.
		boolean alarmIsSet = getPrefs.getBoolean(isAlarmSet,false);
		
		if (alarmIsSet) {
			
			mAlarmSender = PendingIntent.getService(KitchenTimerActivity.this, 0,
					new Intent(KitchenTimerActivity.this, AlarmService_Service.class), 0);

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

			am.cancel(mAlarmSender);

			Toast.makeText(KitchenTimerActivity.this, R.string.alarm_service_stopped,
					Toast.LENGTH_SHORT).show();
			
			// Clearing the flag and end time makes onResume treat the timer as idle; commit writes
			// synchronously.
			SharedPreferences.Editor edit = getPrefs.edit();
			edit.putBoolean(isAlarmSet,false);
			edit.putLong(endTimePrefs,0);
			edit.commit();
		}
	}

	/**
	 * Schedules a repeating wakeup of AlarmService_Service; firstTime is on the
	 * SystemClock.elapsedRealtime clock, intervall is in milliseconds, and endTime is the
	 * wall-clock end stored for onResume. For a 5-minute timer onTouch passes now+300000, 3000 and
	 * currentTimeMillis+300000, so the service fires at the end and then every 3 seconds until
	 * deactivateAlarm cancels it.
	 */
	public void activateAlarm(long firstTime, long intervall, long endTime) {

		boolean alarmIsSet = getPrefs.getBoolean(isAlarmSet,false);
		
		
		// Any earlier alarm is cancelled first, which also shows the stopped toast.
		if (alarmIsSet) {
			deactivateAlarm();
		}
		
	
		// Start Alarm
		mAlarmSender = PendingIntent.getService(KitchenTimerActivity.this, 0,
				new Intent(KitchenTimerActivity.this, AlarmService_Service.class), 0);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device,
		// so the alarm fires with the screen off and is unaffected by wall-clock changes.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstTime, intervall, mAlarmSender);

		Toast.makeText(KitchenTimerActivity.this, R.string.alarm_service_started,
				Toast.LENGTH_SHORT).show();
		
		// The flag and end time let a later onResume rebuild the countdown after this activity was
		// paused or recreated.
		SharedPreferences.Editor edit = getPrefs.edit();
		edit.putBoolean(isAlarmSet,true);
		edit.putLong(endTimePrefs,endTime);
		edit.commit();
	}

	// Resize the theme that is selected.
	private void resizeTheme(int themeNumber) {
		// Replaces each bitmap of the theme with a copy scaled to the current layout;
		// scaleBitmapFullProcessMode recycles the old bitmap whenever it creates a new one, so the
		// theme must always be given back the returned object.
		KitchenTimerTheme theme = themesList.get(themeNumber);

		// Set the new Rotaryknob
		Bitmap regler = theme.getRotaryknob();
		regler = scaleBitmapFullProcessMode(regler, eieruhrReglerWidth,
				eieruhrReglerHeight, true);
		theme.setRotaryknob(regler);
		// End Set the new Rotaryknob

		// Set the new Buttons
		Bitmap buttons = theme.getButton();
		// Index 8 is the Fish theme in initThemes order; only for it are the normal button and the
		// background scaled with bilinear filtering.
		if (themeNumber == 8) {
			buttons = scaleBitmapFullProcessMode(buttons, buttons1Width,
					buttons1Height, true);
		} else {
			buttons = scaleBitmapFullProcessMode(buttons, buttons1Width,
					buttons1Height, false);
		}

		theme.setButton(buttons);

		Bitmap buttonsPressed = theme.getButtonPressed();

		// The pressed button is scaled without filtering for every theme.
		buttonsPressed = scaleBitmapFullProcessMode(buttonsPressed,
				buttons1Width, buttons1Height, false);

		theme.setButtonPressed(buttonsPressed);

		// End Set the new Buttons

		// Set the new background
		Bitmap background = theme.getBackground();

		if (themeNumber == 8) {
			background = scaleBitmapFullProcessMode(background, screenWidth,
					screenHeight, true);
		} else {
			background = scaleBitmapFullProcessMode(background, screenWidth,
					screenHeight, false);
		}

		theme.setBackground(background);
		// End Set the new background

		// Set Box
		Bitmap box = theme.getBox();
		box = scaleBitmapFullProcessMode(box, eieruhrWidth, eieruhrHeight, true);
		theme.setBox(box);
		// Box and knob are always scaled with filtering; the flag lets run skip rescaling until
		// calculateOffsetsAndSizes changes the layout.
		theme.setAreTheBitmapsRescaled(true);

	}

	// Adds all themes to the themeList
	private void initThemes(Context context) {

		// The list keeps the insertion order that defines each theme's index.
		themesList = new LinkedList<KitchenTimerTheme>();

		// inSampleSize 1 and inScaled false keep the images at their stored pixel size instead of
		// density-scaling them, so later scaling starts from the full image; inPurgeable and
		// inInputShareable let the system drop and re-decode pixel data under memory pressure.
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = 1;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inScaled = false;

		// Default InfoButton Bitmap
		infoButtoBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.infobutton, options);
		// End Default InfoButton Bitmap

		// New Theme (Orange)
		Bitmap backgroud_0 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_0, options);
		Bitmap button_0 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_0, options);
		Bitmap buttonPressed_0 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_0, options);
		Bitmap rollButton_0 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_0, options);
		Bitmap box_0 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_0, options);

		// Index 0. Each theme bundles a background, box, normal and pressed button and rotary
		// knob, plus colours for the time band, its border lines, the lit digits, the dimmed 88
		// placeholders and the button labels.
		KitchenTimerTheme orange = new KitchenTimerTheme(getString(R.string.orangesummer),
				backgroud_0, box_0, button_0, buttonPressed_0, rollButton_0);
		// Set the colors of the Digitaltimedisplay
		orange.setDigitalTimeColor88(Color.DKGRAY);
		orange.setBackgroundDigitalTimeColor(Color.rgb(76, 74, 71));
		orange.setBackgroundDigitalTimeBorderColor(Color.WHITE);
		orange.setDigitalTimeColor(Color.WHITE);

		orange.setButtonFontColor(Color.rgb(76, 74, 71));
		orange.setButtonPressedFontColor(Color.WHITE);

		// End the colors of the Digitaltimedisplay

		themesList.add(orange);
		// End New Theme (Orange)

		// New Theme (Metallic)
		Bitmap backgroud_1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_1, options);
		Bitmap button_1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_1, options);
		Bitmap buttonPressed_1 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_1, options);
		Bitmap rollButton_1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_1, options);
		Bitmap box_1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_1, options);

		// Index 1.
		KitchenTimerTheme silver = new KitchenTimerTheme(getString(R.string.metallictheme),
				backgroud_1, box_1, button_1, buttonPressed_1, rollButton_1);

		// Set the colors of the Digitaltimedisplay
		silver.setAlpha88(20);
		silver.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		silver.setBackgroundDigitalTimeColor(Color.rgb(153, 175, 111));
		silver.setBackgroundDigitalTimeBorderColor(Color.rgb(35, 31, 32));
		silver.setDigitalTimeColor(Color.rgb(35, 31, 32));

		silver.setButtonFontColor(Color.rgb(76, 74, 71));
		silver.setButtonPressedFontColor(Color.rgb(153, 175, 111));

		themesList.add(silver);
		// End New Theme (Metallic)

		// New Theme (Gold)
		Bitmap backgroud_2 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_2, options);
		Bitmap button_2 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_2, options);
		Bitmap buttonPressed_2 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_2, options);
		Bitmap rollButton_2 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_2, options);
		Bitmap box_2 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_2, options);

		// Index 2.
		KitchenTimerTheme gold = new KitchenTimerTheme(getString(R.string.goldtheme),
				backgroud_2, box_2, button_2, buttonPressed_2, rollButton_2);

		gold.setAlpha88(20);
		// Set the colors of the Digitaltimedisplay
		gold.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		gold.setBackgroundDigitalTimeColor(Color.rgb(235, 235, 124));
		gold.setBackgroundDigitalTimeBorderColor(Color.rgb(76, 74, 71));
		gold.setDigitalTimeColor(Color.rgb(76, 74, 71));

		gold.setButtonFontColor(Color.rgb(235, 235, 124));
		gold.setButtonPressedFontColor(Color.rgb(76, 74, 71));

		themesList.add(gold);
		// End New Theme (Gold)

		// New Theme (Black)
		Bitmap backgroud_3 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_3, options);
		Bitmap button_3 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_3, options);
		Bitmap buttonPressed_3 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_3, options);
		Bitmap rollButton_3 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_3, options);
		Bitmap box_3 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_3, options);

		// Index 3, with the faintest placeholders at alpha 10.
		KitchenTimerTheme black = new KitchenTimerTheme(getString(R.string.blacktheme),
				backgroud_3, box_3, button_3, buttonPressed_3, rollButton_3);

		black.setAlpha88(10);
		// Set the colors of the Digitaltimedisplay
		black.setDigitalTimeColor88(Color.rgb(240, 241, 242));
		black.setBackgroundDigitalTimeColor(Color.rgb(85, 148, 51));
		black.setBackgroundDigitalTimeBorderColor(Color.rgb(35, 31, 32));
		black.setDigitalTimeColor(Color.rgb(35, 31, 32));

		black.setButtonFontColor(Color.rgb(35, 31, 32));
		black.setButtonPressedFontColor(Color.rgb(35, 31, 32));

		themesList.add(black);
		// End New Theme (Black)

		// New Theme (Purple)
		Bitmap backgroud_4 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_4, options);
		Bitmap button_4 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_4, options);
		Bitmap buttonPressed_4 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_4, options);
		Bitmap rollButton_4 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_4, options);
		Bitmap box_4 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_4, options);

		// Index 4.
		KitchenTimerTheme purple = new KitchenTimerTheme(getString(R.string.purpletheme),
				backgroud_4, box_4, button_4, buttonPressed_4, rollButton_4);

		purple.setAlpha88(20);
		// Set the colors of the Digitaltimedisplay
		purple.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		purple.setBackgroundDigitalTimeColor(Color.rgb(153, 175, 111));
		purple.setBackgroundDigitalTimeBorderColor(Color.rgb(35, 31, 32));
		purple.setDigitalTimeColor(Color.rgb(35, 31, 32));

		purple.setButtonFontColor(Color.rgb(255, 255, 255));
		purple.setButtonPressedFontColor(Color.rgb(153, 175, 111));

		themesList.add(purple);
		// End New Theme (Purple)

		// New Theme ( USA )
		Bitmap backgroud_5 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_5, options);
		Bitmap button_5 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_5, options);
		Bitmap buttonPressed_5 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_5, options);
		Bitmap rollButton_5 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_5, options);
		Bitmap box_5 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_5, options);

		// Index 5.
		KitchenTimerTheme usa = new KitchenTimerTheme(getString(R.string.usatheme),
				backgroud_5, box_5, button_5, buttonPressed_5, rollButton_5);

		usa.setAlpha88(50);
		// Set the colors of the Digitaltimedisplay
		usa.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		usa.setBackgroundDigitalTimeColor(Color.rgb(255, 255, 255));
		usa.setBackgroundDigitalTimeBorderColor(Color.rgb(35, 51, 105));
		usa.setDigitalTimeColor(Color.rgb(35, 51, 105));

		usa.setButtonFontColor(Color.rgb(255, 255, 255));
		usa.setButtonPressedFontColor(Color.rgb(85, 84, 87));

		themesList.add(usa);
		// End New Theme ( USA )

		// New Theme ( UK )
		Bitmap backgroud_6 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_6, options);
		Bitmap button_6 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_6, options);
		Bitmap buttonPressed_6 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_6, options);
		Bitmap rollButton_6 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_6, options);
		Bitmap box_6 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_6, options);

		// Index 6.
		KitchenTimerTheme uk = new KitchenTimerTheme(getString(R.string.uktheme),
				backgroud_6, box_6, button_6, buttonPressed_6, rollButton_6);

		uk.setAlpha88(40);
		// Set the colors of the Digitaltimedisplay
		uk.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		uk.setBackgroundDigitalTimeColor(Color.rgb(255, 255, 255));
		uk.setBackgroundDigitalTimeBorderColor(Color.rgb(237, 28, 36));
		uk.setDigitalTimeColor(Color.rgb(51, 73, 158));

		uk.setButtonFontColor(Color.rgb(255, 255, 255));
		uk.setButtonPressedFontColor(Color.rgb(85, 84, 87));

		themesList.add(uk);
		// End New Theme ( UK )

		// New Theme ( Breakfast )
		Bitmap backgroud_7 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_7, options);
		Bitmap button_7 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_7, options);
		Bitmap buttonPressed_7 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_7, options);
		Bitmap rollButton_7 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_7, options);
		Bitmap box_7 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_7, options);

		// Index 7.
		KitchenTimerTheme breakfast = new KitchenTimerTheme(getString(R.string.breakfasttheme),
				backgroud_7, box_7, button_7, buttonPressed_7, rollButton_7);

		breakfast.setAlpha88(30);
		// Set the colors of the Digitaltimedisplay
		breakfast.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		breakfast.setBackgroundDigitalTimeColor(Color.rgb(255, 255, 255));
		breakfast.setBackgroundDigitalTimeBorderColor(Color.rgb(222, 154, 46));
		breakfast.setDigitalTimeColor(Color.rgb(81, 131, 147));

		breakfast.setButtonFontColor(Color.rgb(85, 84, 87));
		breakfast.setButtonPressedFontColor(Color.rgb(222, 154, 46));

		themesList.add(breakfast);
		// End New Theme ( Breakfast )

		// New Theme ( Fish )
		Bitmap backgroud_8 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_8, options);
		Bitmap button_8 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_8, options);
		Bitmap buttonPressed_8 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_8, options);
		Bitmap rollButton_8 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_8, options);
		Bitmap box_8 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_8, options);

		// Index 8, the one resizeTheme scales with extra filtering.
		KitchenTimerTheme fish = new KitchenTimerTheme(getString(R.string.fishtheme),
				backgroud_8, box_8, button_8, buttonPressed_8, rollButton_8);

		fish.setAlpha88(40);
		// Set the colors of the Digitaltimedisplay
		fish.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		fish.setBackgroundDigitalTimeColor(Color.rgb(255, 255, 255));
		fish.setBackgroundDigitalTimeBorderColor(Color.rgb(93, 102, 102));
		fish.setDigitalTimeColor(Color.rgb(93, 102, 102));

		fish.setButtonFontColor(Color.rgb(85, 84, 87));
		fish.setButtonPressedFontColor(Color.rgb(222, 154, 46));

		themesList.add(fish);
		// End New Theme ( Fish )

		// New Theme ( Sky )
		Bitmap backgroud_9 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_9, options);
		Bitmap button_9 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_9, options);
		Bitmap buttonPressed_9 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_9, options);
		Bitmap rollButton_9 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_9, options);
		Bitmap box_9 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_9, options);

		// Index 9.
		KitchenTimerTheme sky = new KitchenTimerTheme(getString(R.string.skytheme),
				backgroud_9, box_9, button_9, buttonPressed_9, rollButton_9);

		sky.setAlpha88(60);
		// Set the colors of the Digitaltimedisplay
		sky.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		sky.setBackgroundDigitalTimeColor(Color.rgb(255, 255, 255));
		sky.setBackgroundDigitalTimeBorderColor(Color.rgb(222, 184, 44));
		sky.setDigitalTimeColor(Color.rgb(75, 153, 182));

		sky.setButtonFontColor(Color.rgb(85, 84, 87));
		sky.setButtonPressedFontColor(Color.rgb(255, 255, 255));

		themesList.add(sky);
		// End New Theme ( Sky )

		// New Theme ( Moon )
		Bitmap backgroud_10 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_10, options);
		Bitmap button_10 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.buttonnormal_10, options);
		Bitmap buttonPressed_10 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.buttonpress_10, options);
		Bitmap rollButton_10 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rolbutton_10, options);
		Bitmap box_10 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.box_10, options);

		// Index 10, the last entry; a stored theme index beyond it falls back to 0 in run.
		KitchenTimerTheme moon = new KitchenTimerTheme(getString(R.string.moontheme),
				backgroud_10, box_10, button_10, buttonPressed_10, rollButton_10);

		moon.setAlpha88(60);
		// Set the colors of the Digitaltimedisplay
		moon.setDigitalTimeColor88(Color.rgb(230, 231, 232));
		moon.setBackgroundDigitalTimeColor(Color.rgb(255, 255, 255));
		moon.setBackgroundDigitalTimeBorderColor(Color.rgb(35, 31, 32));
		moon.setDigitalTimeColor(Color.rgb(22, 46, 55));

		moon.setButtonFontColor(Color.rgb(255, 255, 255));
		moon.setButtonPressedFontColor(Color.rgb(85, 84, 87));

		themesList.add(moon);
		// End New Theme ( Moon )

	}

	// Calculate all offsets and sizes for the display items.
	private void calculateOffsetsAndSizes() {
		// Get the bitmaps for calculating the offsets
		Bitmap box_0 = themesList.get(0).getBox();
		// Theme 0 serves as the size reference, so every theme is laid out by the proportions of
		// theme 0's images; when run calls this again, those images may already be rescaled.
		Bitmap rollButton_0 = themesList.get(0).getRotaryknob();
		Bitmap button_0 = themesList.get(0).getButton();

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();

		// Full display size in pixels, read through the older Display getters.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Banner size at layout time, also remembered so the render loop can detect a change.
		lastAdHeight = ad.getHeight();
		lastAdWidth = ad.getWidth();

		// Calculate the Offsets

		Paint p = new Paint();
		Rect bounds = new Rect();

		p.setTypeface(fontDigitalTimer);
		int text_width_large = 0;
		int text_width_small = 0;
		int text_height_large = 0;

		int scaledTextSizeLarge = getResources().getDimensionPixelSize(
				R.dimen.myFontDigitalTimeLarge);
		p.setTextSize(scaledTextSizeLarge);

		// Measures the widest display text with the digital font: 88:88 at the large size gives
		// the band's text height and the hours-minutes width, and 88 at the small size gives the
		// seconds width.
		String dummyTextLarge = "88:88";
		p.getTextBounds(dummyTextLarge, 0, dummyTextLarge.length(), bounds);
		text_height_large = bounds.height();
		text_width_large = bounds.width();

		int scaledTextSizesmall = getResources().getDimensionPixelSize(
				R.dimen.myFontDigitalTimeSmall);
		p.setTextSize(scaledTextSizesmall);

		String dummyTextSmall = "88";
		p.getTextBounds(dummyTextSmall, 0, dummyTextSmall.length(), bounds);
		text_width_small = bounds.width();

		// Band height is 5% of the screen height plus the text height; for example, an 800 px
		// screen and 48 px text give 40 + 48 = 88.
		timeHeight = ((int) (screenHeight / 100f * 5) + text_height_large);
		timeWidth = screenWidth;

		fontSizeTimerHoursMinutes = getResources().getDimensionPixelSize(
				R.dimen.myFontDigitalTimeLarge);
		fontSizeTimerSeconds = getResources().getDimensionPixelSize(
				R.dimen.myFontDigitalTimeSmall);

		// Skalierungsfaktor für die ganzen Bitmaps ausrechnen
		fontSizeButtons = getResources().getDimensionPixelSize(
				R.dimen.myFontButtons);
		// Maps the reference box width plus 10 onto the screen width so the box nearly fills it: a
		// 470 px box on a 480 px screen gives factor 1.0 and a 470 px square, while a 940 px box
		// gives factor 1.979 and a 474 px square.
		scaleFactor = (box_0.getWidth() + 10) / (float) screenWidth;

		eieruhrHeight = (int) (box_0.getWidth() / scaleFactor);
		eieruhrWidth = eieruhrHeight;

		eieruhrReglerWidth = (int) (rollButton_0.getWidth() / scaleFactor);
		eieruhrReglerHeight = eieruhrReglerWidth;

		// Three equal buttons fill the width with a 10 px left margin and 10 px gaps: 480 px gives
		// (480-30)/3 = 150 px wide buttons at x 10, 170 and 330. Heights keep the image's aspect
		// ratio, so a 300x150 image becomes 150x75.
		buttons3Width = buttons2Width = buttons1Width = (screenWidth - 30) / 3;
		float buttonResizeFactor = buttons1Width / (float) button_0
				.getWidth();

		buttons3Height = buttons2Height = buttons1Height = (int) (button_0
				.getHeight() * buttonResizeFactor);


		// Calculate the distances between the elements
		int emptySpace = screenHeight - lastAdHeight - timeHeight - 2
				- eieruhrHeight - buttons1Height;
		// The vertical leftover after the banner, band, its 2 border pixels, box and buttons is
		// split into three equal gaps; for example, 800-75-88-2-470-75 = 90 gives 30 px gaps.
		int emptySpace33Percent = emptySpace / 3;

		// Check if the device has enough vertical space
		if (emptySpace < 0) {
			// Not enough height: the box shrinks to what remains minus 30 px, the gaps become a
			// fixed 10 px, and the knob shrinks by the same ratio as the box.
			eieruhrHeight = screenHeight - lastAdHeight - timeHeight - 2
					- buttons1Height - 30;
			eieruhrWidth = eieruhrHeight;

			emptySpace33Percent = 10;

			eieruhrReglerWidth = (int) (rollButton_0.getWidth() / (box_0
					.getWidth() / (float) eieruhrHeight));

			eieruhrReglerHeight = eieruhrReglerWidth;
		}

		// Set timeStartX and timeStartY to top left corner
		timeStartX = 0;
		// The band starts directly below the banner.
		timeStartY = lastAdHeight;

		// Centres the combined width of the 88:88 text, the 88 text and a 5% gap, with the
		// baseline at 85% of the band height; for example, a 480 px width with 200 and 60 px texts
		// gives 240 - (200+60+24)/2 = 98.
		timeHoursMinStartX = (int) ((screenWidth / 2f) - (text_width_large
				+ text_width_small + (int) (screenWidth / 100f * 5)) / 2f);
		timeHoursMinStartY = timeStartY + (int) ((timeHeight / 100f * 85));

		// Seconds start 5.5% of the width past the hours-minutes text, with their baseline raised
		// by 60% of the large text height.
		timeSecondsStartX = timeHoursMinStartX + text_width_large
				+ (int) (timeWidth / 100f * 5.5f);
		timeSecondsStartY = timeHoursMinStartY
				- (int) (text_height_large / 100f * 60);

		// Set eieruhrStartX und eieruhrStartY to top left corner
		eieruhrStartX = (int) ((screenWidth / 2f) - (eieruhrWidth / 2f));
		// The box is centred horizontally one gap below the band and its border pixels; the knob
		// is then centred inside the box on both axes.
		eieruhrStartY = lastAdHeight + timeStartX + timeHeight + 2
				+ emptySpace33Percent;

		eieruhrReglerStartX = (screenWidth - eieruhrReglerWidth) / 2;
		eieruhrReglerStartY = eieruhrStartY + (eieruhrWidth - eieruhrReglerWidth)
				/ 2;

		// Set buttons startX and startY to top left corner
		buttons3StartY = buttons2StartY = buttons1StartY = lastAdHeight
				+ timeHeight + 2 + emptySpace33Percent + eieruhrHeight
				+ emptySpace33Percent;

		buttons1StartX = 10;
		buttons2StartX = (buttons1StartX) + buttons1Width + 10;

		buttons3StartX = (buttons1StartX) + buttons1Width + 10
				+ buttons1Width + 10;

		// Position and size of the info button
		infoButtonX = timeSecondsStartX + (int) (text_width_small * 1.15f / 2f)
				- (int) (text_width_small * 0.75f / 2f);
		// The info button is a square 0.75 of the small text width, starting about 0.2 of that
		// width right of the seconds and half of it above the band bottom; for a small width of 60
		// that is 45 px at secondsX + 34 - 22 = secondsX + 12.
		infoButtonY = (timeStartY + (timeHeight))
				- (int) (text_width_small / 2f);

		infoButtonHeight = (int) (text_width_small * 0.75f);
		infoButtonWidth = (int) (text_width_small * 0.75f);

		// Scale the InfoButton
		infoButtoBitmap = scaleBitmapFullProcessMode(infoButtoBitmap,
				infoButtonHeight, infoButtonWidth, true);

	}

	/**
	 * Stops and joins the render thread, so no drawing continues while paused or after onDestroy
	 * recycles the bitmaps.
	 */
	protected void onPause() {
		super.onPause();
		ourSurfaceView.pause();

	}

	protected void onResume() {
		super.onResume();
		
		// Restores timer state from preferences: an alarm whose end time has passed is cancelled,
		// while one still ahead puts the timer back into the running state. An end 90000 ms ahead
		// gives timeToGo 90000, and the render loop counts down from 00:01:30; an end exactly
		// equal to now matches neither branch.
		long endtimePrefs = getPrefs.getLong(endTimePrefs, 0);
		
		boolean alarmIsSet = getPrefs.getBoolean(isAlarmSet,false);
		
		if (endtimePrefs < System.currentTimeMillis() && alarmIsSet) {
			deactivateAlarm();
		} else if (endtimePrefs > System.currentTimeMillis() && alarmIsSet) {
			
			startTime = System.currentTimeMillis();
			endTime = endtimePrefs;
			timeToGo = endTime - startTime;
			
			isStopButtonPressed = false;
			isStartButtonPressed = true;
			wasRotaryKnobTurned=false;
		}
		

		// Starts a new render thread, which re-reads the selected theme, so a theme chosen in the
		// preferences screen takes effect when this activity resumes.
		ourSurfaceView.resume();

	}
	
	public void playClickSound() {
		// The volume preference is a percentage, so 40 gives 0.4 on both channels; an
		// IllegalStateException from start is only logged.
		float volumeOfSound = getPrefs.getInt("soundVolume", 100) / 100f;
		
		mp.setVolume(volumeOfSound, volumeOfSound);
		try {
			mp.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		// Angle of the touch around the knob centre in screen coordinates, where y grows downward,
		// so values run from -180 to 180 and increase clockwise.
		double touchAngle = Math.atan2((event.getY() - eieruhrReglerStartY)
				- (eieruhrReglerHeight / 2),
				(event.getX() - eieruhrReglerStartX )
						- (eieruhrReglerWidth / 2));
		int rotationValue = (int) Math.toDegrees(touchAngle);

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Drags count only inside the box and while no countdown runs. Each MOVE event changes
			// degrees by exactly 3, half a minute, whatever the distance: a falling difference
			// adds 3, a rising one subtracts 3, and an unchanged one does nothing.
			if ((event.getX() >= eieruhrStartX)
					&& (event.getX() <= eieruhrStartX + eieruhrWidth)
					&& (event.getY() >= eieruhrStartY)
					&& (event.getY() <= eieruhrStartY + eieruhrHeight)
					&& (isStartButtonPressed == false)) {
				wasRotaryKnobTurned = true;
				// Difference from the angle at ACTION_DOWN, shifted up by 359 when negative; for
				// example, a start of 10 and a current 40 give -30, which becomes 329.
				int difRotationValue = firstClickDegree - rotationValue;
				
				if (difRotationValue < 0) {
					difRotationValue += 359;
				}
				
				if (lastDifRotationValue > difRotationValue){
					this.degrees = this.degrees + 3;		
				} else if (lastDifRotationValue < difRotationValue) {
					this.degrees = this.degrees - 3;
				}
				
				// The set time never goes below zero; the display shows degrees/360 as hours.
				if (this.degrees < 0){
					this.degrees = 0;
				}
				
				lastDifRotationValue = difRotationValue;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Every press records the start angle for the following drag, even when it lands on a
			// button.
			firstClickDegree = rotationValue;
			// Hit areas are tested in order and the first match wins; the edges are inclusive on
			// all sides.
			if ((event.getX() >= infoButtonX)
					&& (event.getX() <= infoButtonX + infoButtonWidth)
					&& (event.getY() >= infoButtonY)
					&& (event.getY() <= infoButtonY + infoButtonHeight)) {
				this.openOptionsMenu();
			} else if ((event.getX() >= buttons1StartX)
					&& (event.getX() <= buttons1StartX + buttons1Width)
					&& (event.getY() >= buttons1StartY)
					&& (event.getY() <= buttons1StartY + buttons1Height)
					&& (isStartButtonPressed == false)
					&& (isStopButtonPressed == false)) {
				// If timer was not started before
				
				if (degrees >= 6) {
					// Idle start: a set time below 6 degrees, one minute, is ignored. Minutes are
					// degrees/6 in integer division, so 69 degrees start an 11-minute run of
					// 660000 ms.
					startTime = System.currentTimeMillis();
					
					timeToGo =  ( (degrees / 6) * 60 * 1000 );
					
			
					
					endTime = startTime + timeToGo;
					isStopButtonPressed = false;
					isStartButtonPressed = true;
				}
				 
				wasRotaryKnobTurned = false;
				
				// Start Alarm
				long firstTime = SystemClock.elapsedRealtime();
				  
				 
				 // The alarm is scheduled only when a duration exists; the first wakeup comes
				 // timeToGo after now on the elapsed-realtime clock.
				 if (timeToGo > 0 ){
					 playClickSound();
					 activateAlarm(firstTime + timeToGo,3000,endTime);
				 }
				 
			} else if ((event.getX() >= buttons1StartX)
					&& (event.getX() <= buttons1StartX + buttons1Width)
					&& (event.getY() >= buttons1StartY)
					&& (event.getY() <= buttons1StartY + buttons1Height)
					&& (isStartButtonPressed == false)
					&& (isStopButtonPressed == true)) {
				// If timer was started before				
				buttonNumberPressed = 1;
				

				// Start after Stop: a knob turned since the pause sets a fresh duration from
				// degrees, otherwise the frozen remainder in timeToGo resumes from now. A fresh
				// duration of 0 leaves the switch at once and keeps the paused state.
				startTime = System.currentTimeMillis();
				if (wasRotaryKnobTurned) {
					
					timeToGo =  ( (degrees / 6) * 60 * 1000 );
					
					if (timeToGo == 0 ){
						break;
					}else {
						endTime = startTime + timeToGo;
						isStopButtonPressed = false;
						isStartButtonPressed = true;
					}
				} else {
					endTime = startTime + timeToGo;
					isStopButtonPressed = false;
					isStartButtonPressed = true;
				}	
				
				wasRotaryKnobTurned = false;
				// Start Alarm
				long firstTime = SystemClock.elapsedRealtime();
				  
				 
				 if (timeToGo > 0 ){
					 playClickSound();
					 activateAlarm(firstTime + timeToGo,3000,endTime);
				 }
				

			} else if ((event.getX() >= buttons2StartX)
					&& (event.getX() <= buttons2StartX + buttons2Width)
					&& (event.getY() >= buttons2StartY)
					&& (event.getY() <= buttons2StartY + buttons2Height)
					&& (isStartButtonPressed == true)) {
				// Stop while running: the render loop stops updating timeToGo, so the remaining
				// time at this moment is kept for a later Start, and the alarm is cancelled.
				buttonNumberPressed = 2;	
				isStartButtonPressed = false;
				isStopButtonPressed = true;
				
				wasRotaryKnobTurned =false;
				playClickSound();
				deactivateAlarm();
				
			} else  if ((event.getX() >= buttons2StartX)
					&& (event.getX() <= buttons2StartX + buttons2Width)
					&& (event.getY() >= buttons2StartY)
					&& (event.getY() <= buttons2StartY + buttons2Height)
					&& (isStartButtonPressed == false)
					&& (degrees==0)) {
						// Stop while idle with the knob at zero also enters the paused state, so a
						// later Start goes through the resume branch.
						buttonNumberPressed = 2;
						
						isStartButtonPressed = false;
						isStopButtonPressed = true;
						
						wasRotaryKnobTurned =false;
						playClickSound();
						deactivateAlarm();
			
			} else if ((event.getX() >= buttons3StartX)
					&& (event.getX() <= buttons3StartX + buttons3Width)
					&& (event.getY() >= buttons3StartY)
					&& (event.getY() <= buttons3StartY + buttons3Height)
					&& (isStartButtonPressed == false)) {
						
				// Reset acts only while not running, returning every timer field to zero and both
				// flags to false.
				buttonNumberPressed = 3;
				isStartButtonPressed = false;
				isStopButtonPressed = false;
				wasRotaryKnobTurned  = false;
				degrees= 0;
				startTime = 0;
				timeToGo = 0;
				endTime = 0;
				
				playClickSound();
				deactivateAlarm();
	
					
				}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger ends the pressed look of any button.
			oldDegreeValue = degrees;
			buttonNumberPressed = 0;
			
			break;
		}
		// Returning true consumes the DOWN event, which makes the view deliver the MOVE and UP
		// events of the same gesture.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu comes from R.menu.menu; the info button also opens it through openOptionsMenu.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.aboutus:
			// The about and preferences screens are started by intent action strings, which
			// resolve only if some activity declares those actions.
			startActivity(new Intent("de.brimevo.kitchentimer.ABOUTUS"));
			break;
		case R.id.pref:
			startActivity(new Intent("de.brimevo.kitchentimer.PREFS"));
			break;
		case R.id.exit:
			// Exit finishes the activity; a scheduled alarm stays in place, because nothing on
			// this path cancels it.
			finish();
			break;

		}
		return true;

	}

	// Draws the bitmap scaled onto a new ARGB_8888 bitmap and recycles the original.
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		// The result is always exactly newWidth by newHeight with alpha, and the matrix pivots at
		// the origin so the source's top-left stays at 0,0; 200x100 into 100x100 scales by 0.5 and
		// 1.0. The input is recycled, so callers must not use it afterwards.
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Config.ARGB_8888);

		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();
		float middleX = 0.0f;
		float middleY = 0.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		bitmap.recycle();

		return scaledBitmap;
	}

	// Scales the bitmap only if its size differs; the original is recycled
	// when a new bitmap was created.
	public Bitmap scaleBitmapFullProcessMode(Bitmap bitmap, int width,
			int height, boolean filter) {
		// A bitmap that already has the wanted size is returned unchanged, so calling this again
		// with the same layout costs nothing.
		if (bitmap.getHeight() != height || bitmap.getWidth() != width) {
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();

			// The ratios multiplied back by the source size give the target size, and filter
			// selects bilinear filtering.
			float scalex = width / (float) bmpWidth;
			float scaley = height / (float) bmpHeight;

			int newWidth = (int) (bmpWidth * scalex);
			int newHeight = (int) (bmpHeight * scaley);

			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
					newHeight, filter);

			// createScaledBitmap can hand back the same object, so only a distinct result allows
			// the input to be recycled while the returned bitmap stays usable.
			if (scaledBitmap != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaledBitmap;
		}
		return bitmap;
	}

	/**
	 * Draws on its own thread and reads and writes the outer activity's fields directly, so the
	 * countdown refresh and the expiry reset happen here rather than in onTouch.
	 */
	public class MyKitchenTimerSurface extends SurfaceView implements Runnable {
		Context context;

		/**
		 * Current render thread, null while paused.
		 */
		Thread ourThread = null;
		SurfaceHolder ourHolder;
		/**
		 * Volatile, so the render loop sees the false that pause writes on the UI thread and
		 * leaves its loop.
		 */
		volatile boolean isRunning = false;
		/**
		 * Sleep between frames; 20 ms caps drawing at about 50 frames per second.
		 */
		long millisPerFrame = 20;
		String hoursLanguage;
		String minutesLanguage;
		String secondsLanguage;

		public MyKitchenTimerSurface(Context context) {
			super(context);
			this.context = context;
			ourHolder = getHolder();
			this.hoursLanguage = context.getString(R.string.hoursLanguage);
			this.minutesLanguage = context.getString(R.string.minutesLanguage);
			this.secondsLanguage = context.getString(R.string.secondsLanguage);

			
			// Requests a 32-bit surface format with alpha.
			getHolder().setFormat(PixelFormat.RGBA_8888);
		}

		/**
		 * The join is attempted once, because the loop body breaks after the first try even if the
		 * wait was interrupted; a prior resume is required, since ourThread must be set.
		 */
		public void pause() {
			isRunning = false;
			while (true) {
				try {
					ourThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			ourThread = null;

		}

		/**
		 * Each resume starts a fresh thread, because a Java thread cannot be started twice.
		 */
		public void resume() {
			isRunning = true;
			ourThread = new Thread(this);
			ourThread.start();

		}

		public void run() {

			// The theme index is read once per thread start from a string preference; an index
			// outside the list falls back to theme 0.
			int themeNumber = Integer.parseInt(getPrefs.getString("themesList", "0"));
			KitchenTimerTheme theme;

			try {
				theme = themesList.get(themeNumber);
			} catch (Exception e) {
				theme = themesList.get(0);
				themeNumber = 0;
			}

			// Only the chosen theme is scaled; the others keep their decoded size until selected.
			if (!theme.isAreTheBitmapsRescaled()) {
				resizeTheme(themeNumber);
			}

			while (isRunning) {

				
				
				// Whenever the banner's measured size differs from the one used for the layout,
				// the layout is recomputed, every theme is marked unscaled so a later choice
				// rescales it, and the current theme is scaled now.
				int currentAdWidth = ad.getWidth();
				int currentAdHeight = ad.getHeight();

				if ((currentAdWidth != lastAdWidth)
						|| (currentAdHeight != lastAdHeight)) {
					// Neu Berechnen
					calculateOffsetsAndSizes();

					for (int i = 0; i < themesList.size(); i++) {
						themesList.get(i).setAreTheBitmapsRescaled(false);
					}

					resizeTheme(themeNumber);

					lastAdWidth = currentAdWidth;
					lastAdHeight = currentAdHeight;
				}

				try {
					Thread.sleep(millisPerFrame);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Drawing is skipped while no valid surface exists, for example before it is
				// created or after it is destroyed.
				if (ourHolder.getSurface().isValid()) {
					// Reset the timer once it has run out
				
						if ((isStartButtonPressed == true) && (endTime <= System.currentTimeMillis())){
							
							
							// The countdown reached its end time, so everything returns to idle
							// and this frame shows 00:00:00 with an unrotated knob.
							isStartButtonPressed = false;
							isStopButtonPressed = false;
							wasRotaryKnobTurned  = false;
							degrees = 0;
							startTime = 0;
							timeToGo = 0;
							endTime = 0;
						} 
						
						
					// Seconds show 00 while the knob is being set or the timer is idle; while
					// running they come from the live remainder, and while paused from the frozen
					// one.
					String seconds = "0";
					
					if (wasRotaryKnobTurned) {
						
						if (seconds.length() == 1) {
							seconds = "0" + seconds;
						}
						
					} else if (isStartButtonPressed) {
						// While running, the remaining milliseconds drive both the knob angle and
						// the digits: 3899000 ms is 3899 s, 64 whole minutes, degrees 384, shown
						// as 01:04 and 59.
						timeToGo = endTime - System.currentTimeMillis();
					
						degrees = (int) ((timeToGo / 1000) / 60*6);
						seconds = "" + (timeToGo / 1000 % 60);
						if (seconds.length() == 1) {
							seconds = "0" + seconds;
						}
					} else if (isStopButtonPressed) {
						seconds = "" + (timeToGo / 1000 % 60);
						if (seconds.length() == 1) {
							seconds = "0" + seconds;
						}
					}
					else {
						if (seconds.length() == 1) {
							seconds = "0" + seconds;
						}
					}
					
					// degrees decode as 360 per hour and 6 per minute, so 390 gives hours 1 and
					// minutes 30*60/360 = 5, shown as 01:05.
					String hours = "" + degrees / 360;
					
					if (hours.length() == 1) {
						hours = "0" + hours;
					}
					
					String minutes = "" + ((degrees % 360) * 60 / 360);
					
					if (minutes.length() == 1) {
						minutes = "0" + minutes;
					}
					
					// Everything is redrawn back to front each frame, starting with the
					// full-screen background.
					Canvas canvas = ourHolder.lockCanvas();
					canvas.drawBitmap(themesList.get(themeNumber)
							.getBackground(), 0, 0, null);
					canvas.drawBitmap(themesList.get(themeNumber).getBox(),
							eieruhrStartX, eieruhrStartY, null);
					// The canvas state is saved so only the knob is drawn rotated, by degrees
					// around its own centre; restore undoes the rotation for the rest.
					canvas.save();
					
					
					Paint pOutput = new Paint();
					pOutput.setFilterBitmap(true);
					
					float RotatePointX = eieruhrReglerStartX + themesList.get(themeNumber).getRotaryknob().getWidth() / 2f;
					float RotatePointY = eieruhrReglerStartY + themesList.get(themeNumber).getRotaryknob().getHeight() / 2f;
					
					canvas.rotate(degrees,RotatePointX,RotatePointY);
					canvas.drawBitmap(themesList.get(themeNumber)
							.getRotaryknob(), eieruhrReglerStartX, eieruhrReglerStartY,
							pOutput);
					canvas.restore();
					
					Paint linePaint = new Paint();

					linePaint.setColor(themesList.get(themeNumber)
							.getBackgroundDigitalTimeBorderColor());
					linePaint.setStrokeWidth(1);

					// The time band is a filled rectangle across the width, with a 1 px line at
					// its top and one just below its bottom, which are the 2 extra pixels in the
					// layout.
					Paint timeBandPaint = new Paint();
					timeBandPaint.setColor(themesList.get(themeNumber)
							.getBackgroundDigitalTimeColor());

					canvas.drawRect(timeStartX, timeStartY, screenWidth,
							timeStartY + timeHeight, timeBandPaint);

					canvas.drawLine(timeStartX, timeStartY, screenWidth,
							timeStartY, linePaint);
					canvas.drawLine(timeStartX, timeStartY + timeHeight + 1,
							screenWidth, timeStartY + timeHeight + 1, linePaint);

					Paint p = new Paint();
					p.setColor(theme.getDigitalTimeColor());
					p.setTextAlign(Align.LEFT);

					p.setTypeface(fontDigitalTimer);

					int scaledTextSizeLarge = getResources()
							.getDimensionPixelSize(
									R.dimen.myFontDigitalTimeLarge);
					p.setTextSize(scaledTextSizeLarge);

					String hoursMinute = hours + ":" + minutes;

					// A dimmed 88:88 is drawn first at the theme's alpha, then the real digits at
					// full opacity from the same origin, so unlit placeholders show behind the lit
					// digits; the seconds repeat this at the small size.
					p.setColor(theme.getDigitalTimeColor88());
					p.setAlpha(theme.getAlpha88());
					canvas.drawText("88:88", timeHoursMinStartX,
							timeHoursMinStartY, p);

					p.setAlpha(255);
					p.setColor(theme.getDigitalTimeColor());
					canvas.drawText(hoursMinute, timeHoursMinStartX,
							timeHoursMinStartY, p);

					int scaledTextSizeSmall = getResources()
							.getDimensionPixelSize(
									R.dimen.myFontDigitalTimeSmall);
					p.setTextSize(scaledTextSizeSmall);

					p.setColor(theme.getDigitalTimeColor88());
					p.setAlpha(theme.getAlpha88());
					canvas.drawText("88", timeSecondsStartX, timeSecondsStartY,
							p);

					p.setAlpha(255);
					p.setColor(theme.getDigitalTimeColor());
					canvas.drawText(seconds, timeSecondsStartX, timeSecondsStartY,
							p);

					p.setTextAlign(Align.CENTER);
					p.setTextScaleX(1.0f);

					p.setColor(theme.getDigitalTimeColor());

					// Draw Buttons
					if (buttonNumberPressed == 1) {
						canvas.drawBitmap(themesList.get(themeNumber)
								.getButtonPressed(), buttons1StartX,
								buttons1StartY, null);
					} else {
						canvas.drawBitmap(
								themesList.get(themeNumber).getButton(),
								buttons1StartX, buttons1StartY, null);
					}

					if (buttonNumberPressed == 2) {
						canvas.drawBitmap(themesList.get(themeNumber)
								.getButtonPressed(), buttons2StartX,
								buttons2StartY, null);
					} else {
						canvas.drawBitmap(
								themesList.get(themeNumber).getButton(),
								buttons2StartX, buttons2StartY, null);
					}

					if (buttonNumberPressed == 3) {
						canvas.drawBitmap(themesList.get(themeNumber)
								.getButtonPressed(), buttons3StartX,
								buttons3StartY, null);
					} else {
						canvas.drawBitmap(
								themesList.get(themeNumber).getButton(),
								buttons3StartX, buttons3StartY, null);
					}

					Paint pb = new Paint();
					pb.setTypeface(fontButtons);
					pb.setTextAlign(Align.CENTER);

					int scaledSizeButtons = getResources()
							.getDimensionPixelSize(R.dimen.myFontButtons);

					pb.setTextSize(scaledSizeButtons);

					pb.setAntiAlias(true);
					pb.setSubpixelText(true);

					if (buttonNumberPressed == 1) {
						pb.setColor(theme.getButtonPressedFontColor());
					} else {
						pb.setColor(theme.getButtonFontColor());
					}

					// Labels are centred horizontally, with the baseline a tenth of the button
					// height below the button's middle; their colour follows the same pressed
					// state.
					canvas.drawText("Start", buttons1StartX + buttons1Width / 2f,
							(buttons1StartY + buttons1Height / 2f)
									+ buttons1Height / 10, pb);

					if (buttonNumberPressed == 2) {
						pb.setColor(theme.getButtonPressedFontColor());
					} else {
						pb.setColor(theme.getButtonFontColor());
					}

					canvas.drawText("Stop", buttons2StartX + buttons2Width / 2f,
							(buttons2StartY + buttons2Height / 2f)
									+ buttons1Height / 10, pb);

					if (buttonNumberPressed == 3) {
						pb.setColor(theme.getButtonPressedFontColor());
					} else {
						pb.setColor(theme.getButtonFontColor());
					}

					canvas.drawText("Reset", buttons3StartX + buttons3Width / 2f,
							(buttons3StartY + buttons3Height / 2f)
									+ buttons1Height / 10, pb);

					// The info button is drawn last, so it stays on top of the band.
					canvas.drawBitmap(infoButtoBitmap, infoButtonX, infoButtonY,
							null);
					// End of Draw Buttons
					ourHolder.unlockCanvasAndPost(canvas);

				}

			}

		}

	}

}
