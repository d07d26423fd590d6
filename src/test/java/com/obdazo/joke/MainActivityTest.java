/*
 * Robolectric tests that drive MainActivity through its views and check what the camera's flash
 * mode, button backgrounds, saved preferences, panel position, ad bar and Back key do. Each test
 * calls start() first to get a fresh activity, and some call it again to check what a new start
 * reads back. Blinking and SOS run in real time, so litPhases polls the flash mode against the
 * wall clock and the timing checks use loose bounds. selHzView.stepAt is also tested on its own,
 * with no activity.
 */
package com.obdazo.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void start() {
		// setup() takes the activity through create, start, resume and visible; idling the main
		// looper then runs work posted during that, before the test reads any view.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		activity = controller.get();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private static String flash() {
		// Reads the mode through a newly opened camera; every test here relies on it matching the
		// mode the activity last set.
		return Camera.open().getParameters().getFlashMode();
	}

	private static int background(View v) {
		// Compares backgrounds by the resource id each drawable was created from, which tells
		// which state image a view shows.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static boolean touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event passes through v's own
		// interception and handlers, and the result says whether any view took it.
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A press and release at the middle of v, sent through the window as a finger sends it. */
	private void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = activity.getWindow().getDecorView();
		// The centre of v in window pixels, which are the decor view's own coordinates.
		touch(root, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
		touch(root, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	/** The lengths of the torch's lit phases, in ms, watched for the given time. */
	private static List<Long> litPhases(long millis) throws InterruptedException {
		List<Long> phases = new ArrayList<>();
		long end = System.currentTimeMillis() + millis;
		// -1 marks dark, since no real timestamp is negative.
		long litSince = -1;
		while (System.currentTimeMillis() < end) {
			boolean lit = Camera.Parameters.FLASH_MODE_TORCH.equals(flash());
			long now = System.currentTimeMillis();
			// A phase starts at the first lit sample and ends at the first dark one, so each
			// length is off by up to a poll interval plus read time; a phase still lit when time
			// runs out is dropped, e.g. lit from 250 ms in a 300 ms watch gives no entry.
			if (lit && litSince < 0) {
				litSince = now;
			} else if (!lit && litSince >= 0) {
				phases.add(now - litSince);
				litSince = -1;
			}
			Thread.sleep(2);
		}
		return phases;
	}

	private static void assertStaysDark() throws InterruptedException {
		// The final check catches a torch lit for the whole watch, whose phase never closes and so
		// never enters the list.
		assertTrue(litPhases(300).isEmpty());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
	}

	@Test
	public void startsFromLauncherHoldingCameraWithRowsPlaced() {
		start();
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.obdazo.joke");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The field is read by name, so renaming it in the activity fails here at run time, not at
		// compile time.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertFalse(shadowOf(camera).isReleased());
		assertTrue(shadowOf(camera).isPreviewing());
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		int[] rows = { R.id.relative1, R.id.relative2, R.id.relative3, R.id.relative4 };
		// Tops as fractions of the display height, the last 10/128 below the third; on an 800 px
		// display the casts give 83, 166, 250 and 312, and 75 for the light button.
		float[] tops = { 10f / 96, 20f / 96, 30f / 96, 30f / 96 + 10f / 128 };
		for (int i = 0; i < 4; i++) {
			assertEquals((int) (tops[i] * height), view(rows[i]).getTop());
		}
		assertEquals((int) (3f / 32 * height), view(R.id.btn_light).getTop());
	}

	/**
	 * Makes every Camera.open() throw, only in the test that names this class in its Config.
	 */
	@Implements(Camera.class)
	public static class BusyCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("camera in use");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void cameraThatCannotOpenShowsDialogAndFinishes() {
		start();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.error_hint), dialog.getTitle());
		// The focus change is sent before the check, which expects the activity to be finishing
		// after it.
		controller.windowFocusChanged(true);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void steadyLightStaysOnAfterFirstReleaseAndGoesOffAfterNext() throws Exception {
		start();
		// Pressed in a blink's lit phase: the stopped blink must not turn the steady light off.
		view(R.id.leftbutton).performClick();
		while (!Camera.Parameters.FLASH_MODE_TORCH.equals(flash())) {
			Thread.sleep(2);
		}
		View light = view(R.id.btn_light);
		touch(light, MotionEvent.ACTION_DOWN, 5, 5);
		// Gives a blink that had not stopped time to switch the torch off before the check.
		Thread.sleep(400);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
		assertEquals(R.drawable.mainbutton_on1, background(light));
		touch(light, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
		touch(light, MotionEvent.ACTION_DOWN, 5, 5);
		touch(light, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
		assertEquals(R.drawable.mainbutton_off1, background(light));
	}

	@Test
	public void holdSwitchStopsBlinkingAndLightsOnlyWhileHeld() throws Exception {
		start();
		view(R.id.leftbutton).performClick();
		// The right switch selects hold mode, shown as right on and left off.
		view(R.id.rightbutton).performClick();
		assertEquals(R.drawable.switch_on, background(view(R.id.rightbutton)));
		assertEquals(R.drawable.switch_off, background(view(R.id.leftbutton)));
		// Hold mode keeps the torch dark with no press, although a blink had just been started.
		assertStaysDark();
		View light = view(R.id.btn_light);
		touch(light, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
		touch(light, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
	}

	@Test
	public void blinkStopsSosAndFlashesAtShownRateUntilClickedAgain() throws Exception {
		start();
		// SOS is started first so the test can check that starting a blink turns it off.
		view(R.id.sosbutton).performClick();
		view(R.id.leftbutton).performClick();
		assertEquals(R.drawable.sosbutton_off, background(view(R.id.sosbutton)));
		assertEquals(R.drawable.switch_on, background(view(R.id.leftbutton)));
		// The rate shown before any touch is 2.
		assertEquals("2", ((TextView) view(R.id.hznumber)).getText().toString());
		List<Long> phases = litPhases(1300);
		assertTrue(phases.toString(), phases.size() >= 3);
		// The first phase is skipped because the watch may begin partway through it and cut it
		// short.
		for (long phase : phases.subList(1, phases.size())) {
			assertTrue(phases.toString(), phase > 150 && phase < 450);
		}
		view(R.id.leftbutton).performClick();
		assertStaysDark();

		// Destroyed while blinking (not by Back): the blink stops and opens no camera again.
		view(R.id.leftbutton).performClick();
		// Destroyed without Back; the 700 ms wait leaves a still-running blink time to try the
		// torch again.
		controller.pause().stop().destroy();
		Thread.sleep(700);
		assertNull(ReflectionHelpers.getField(activity, "camera"));
		assertStaysDark();
	}

	@Test
	public void rateSelectorShowsRateAtFingerAndRunningBlinkFollowsIt() throws Exception {
		start();
		View label = view(R.id.hzlabel);
		TextView number = (TextView) view(R.id.hznumber);
		// x = 0 is the bar's left end, which gives the lowest rate, 1.
		touch(label, MotionEvent.ACTION_DOWN, 0, 5);
		assertEquals("1", number.getText().toString());
		view(R.id.leftbutton).performClick();
		// 30 px past the right edge still gives the top rate, 10.
		touch(label, MotionEvent.ACTION_MOVE, label.getWidth() + 30, 5);
		assertEquals("10", number.getText().toString());
		// Waits so the running blink takes up the new rate; at 10 a 100 ms period gives about five
		// lit phases in 500 ms, where rate 2 would give about one, so three or more shows the
		// change.
		Thread.sleep(1100);
		List<Long> phases = litPhases(500);
		assertTrue(phases.toString(), phases.size() >= 3);
		view(R.id.leftbutton).performClick();
	}

	@Test
	public void rateStepsSplitBarEvenlyAndNeverGiveZero() {
		selHzView hz = new selHzView(RuntimeEnvironment.getApplication(), null);
		// With a 200 px bar each step is 20 px: 19.9 gives 1 + (int) 0.995 = 1, 20 gives 2, 180
		// gives 1 + 9 = 10, and 200 gives 11, clamped to 10.
		hz.init(200);
		assertEquals(1, hz.stepAt(0));
		assertEquals(1, hz.stepAt(19.9f));
		assertEquals(2, hz.stepAt(20));
		assertEquals(10, hz.stepAt(180));
		assertEquals(10, hz.stepAt(200));
		// A zero width makes 0 * 10 / 0 a float NaN, whose int cast is 0, so the step is still 1.
		hz.init(0);
		assertTrue(hz.stepAt(0) > 0);
	}

	@Test
	public void sosFlashesShortShortShortLongAndStopsBlinking() throws Exception {
		start();
		view(R.id.leftbutton).performClick();
		// Lets the blink run first so the test can check that SOS switches it off.
		Thread.sleep(600);
		view(R.id.sosbutton).performClick();
		assertEquals(R.drawable.switch_off, background(view(R.id.leftbutton)));
		assertEquals(R.drawable.sosbutton_on, background(view(R.id.sosbutton)));
		// Watching starts just after the press, so the first four phases should be three short
		// ones between 200 and 500 ms and a long fourth over 650 ms.
		List<Long> phases = litPhases(3500);
		assertTrue(phases.toString(), phases.size() >= 4);
		for (int i = 0; i < 3; i++) {
			assertTrue(phases.toString(), phases.get(i) > 200 && phases.get(i) < 500);
		}
		assertTrue(phases.toString(), phases.get(3) > 650);
		view(R.id.sosbutton).performClick();
		assertStaysDark();
	}

	@Test
	public void lockIsSavedAndRestoredAtNextStart() {
		start();
		View panel = view(R.id.draglayout_linear);
		assertEquals(R.drawable.tabbackground, background(panel));
		view(R.id.lock_setting).performClick();
		assertTrue(new SharePreferenceUtil(activity, "setting").getLock());
		// A second start builds a new activity, which has to read the saved lock back and show the
		// locked icon and a transparent panel.
		start();
		assertEquals(R.drawable.locked_icon, background(view(R.id.lock_setting1)));
		assertEquals(R.color.transparent, background(view(R.id.draglayout_linear)));
		view(R.id.lock_setting).performClick();
		assertEquals(R.drawable.unlocked_icon, background(view(R.id.lock_setting1)));
		assertFalse(new SharePreferenceUtil(activity, "setting").getLock());
	}

	private float drag(float by) {
		View drag = view(R.id.draglayout);
		View panel = view(R.id.draglayout_linear);
		// y minus the translation is the panel's top plus 2, which DragLayout's press check counts
		// as on the panel, wherever the panel has been dragged to.
		float y = panel.getTop() + panel.getTranslationY() + 2;
		touch(drag, MotionEvent.ACTION_DOWN, 2, y);
		// One move of more than the touch slop starts the drag, and the panel then moves by the
		// whole distance from the press.
		touch(drag, MotionEvent.ACTION_MOVE, 2, y + by);
		touch(drag, MotionEvent.ACTION_UP, 2, y + by);
		return panel.getTranslationY();
	}

	/** Where the panel's top strip ends, in window pixels. */
	private int stripBottom() {
		View strip = ((android.view.ViewGroup) view(R.id.draglayout_linear)).getChildAt(0);
		int[] at = new int[2];
		strip.getLocationInWindow(at);
		return at[1] + strip.getHeight();
	}

	@Test
	public void panelFollowsDragUnlessLockedAndStaysAboveAdBar() {
		start();
		assertEquals(View.VISIBLE, view(R.id.adbar).getVisibility());
		assertEquals(60f, drag(60), 0);
		view(R.id.lock_setting).performClick();
		// While locked the press is not taken, so the 40 px drag leaves the panel at 60.
		assertEquals(60f, drag(40), 0);
		view(R.id.lock_setting).performClick();
		// 1000 px is clamped to the range less the ad height, so the strip's bottom meets the ad
		// bar's top.
		drag(1000);
		int[] ad = new int[2];
		view(R.id.adbar).getLocationInWindow(ad);
		assertEquals(ad[1], stripBottom());
	}

	@Test
	public void panelRangeClampsAndFollowsAdBar() {
		start();
		DragLayout drag = (DragLayout) view(R.id.draglayout);
		int screen = activity.getWindowManager().getDefaultDisplay().getHeight();
		// A drag upward past the starting place clamps to 0.
		assertEquals(0f, drag(-100), 0);
		// With ad height 0 the limit is the whole range, screen height minus the layout's screen
		// top, the panel's top and the strip's height, so the strip ends at the screen's bottom.
		drag.adsHasClose();
		drag(1000);
		assertEquals(screen, stripBottom());
		// adsHasShow clamps the current translation again at once, lifting the strip by 50 px with
		// no new drag.
		drag.adsHasShow(50);
		assertEquals(screen - 50, stripBottom());
	}

	@Test
	public void adCloseAreaClosesBarWithinTwoPresses() {
		start();
		View bar = view(R.id.adbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The tap goes through the decor view, so normal window dispatch decides which view gets
		// it; the test accepts the bar closing on the first or the second tap.
		tap(view(R.id.adsclose));
		if (bar.getVisibility() != View.GONE) {
			tap(view(R.id.adsclose));
		}
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void settingsQuickStartLightsTorchAtNextStart() throws Exception {
		start();
		view(R.id.setbutton).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		// The settings button's intent is reused to build SetActivity.
		SetActivity set = Robolectric.buildActivity(SetActivity.class, settings).setup().get();
		// The click toggles the box, whose listener saves quick start before the next start reads
		// it.
		set.findViewById(R.id.quick_start).performClick();
		start();
		controller.windowFocusChanged(true);
		// Real time and a looper idle let delayed work started by the focus change run before the
		// checks.
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.mainbutton_on1, background(view(R.id.btn_light)));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
		touch(view(R.id.btn_light), MotionEvent.ACTION_DOWN, 5, 5);
		touch(view(R.id.btn_light), MotionEvent.ACTION_UP, 5, 5);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());

		// A new settings screen starts from the saved true, so this click turns quick start off
		// again.
		set = Robolectric.buildActivity(SetActivity.class, settings).setup().get();
		set.findViewById(R.id.quick_start).performClick();
		start();
		controller.windowFocusChanged(true);
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.mainbutton_off1, background(view(R.id.btn_light)));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
	}

	@Test
	public void backTwiceWarnsThenReleasesCameraAndEnds() {
		start();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the again_exit toast; the second releases the camera, finishes
		// the activity and kills the process.
		activity.dispatchKeyEvent(back);
		assertEquals(activity.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(back);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void usageIsReportedOnResumeAndPause() {
		// Runs MobclickAgent.onResume and onPause of the real SDK, whose classes need Robolectric's
		// instrumentation to load; with no app key it records and sends nothing to check.
		start();
		// There is nothing to assert; the test passes as long as these lifecycle steps throw
		// nothing.
		controller.pause().resume().pause();
	}
}
