/*
 * Runs a flashlight screen. It opens the camera in onCreate and switches the torch with openLight
 * and closeLight, which share one Camera and its Parameters. A steady light, an SOS blinker and a
 * frequency blinker all use that pair. The listeners keep the modes apart: starting SOS or the
 * frequency blinker closes the other, and the right toggle stops both and turns the light off.
 * Blink threads are stopped and joined before the camera is released on exit. Margins scale with
 * screen height, and an ad bar shows when an ad appears until the user closes it.
 */
package com.obdazo.joke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends Activity implements SurfaceHolder.Callback {
	SurfaceHolder holder;
	/**
	 * Set once openLight has attached the preview surface and started the preview, so later calls
	 * only switch the flash mode.
	 */
	private boolean startPreview = false;
	private Button lightBtn = null;
	private Camera camera = null;
	private Camera.Parameters parameters = null;
	private LeftButton LeftListener;
	private lightListener LightListener;
	private LockButton LockListener;
	private RightButton RightListener;
	private SoSButton SoSListener;
	private Button leftBtn;
	private Button rightBtn;
	private Button sosBtn;
	private Button aboutBtn;
	private RelativeLayout lockBtn;
	private DragLayout mDrag;
	/**
	 * Counts back-key presses. The first press shows a hint, and the second resets it to 0 and
	 * exits.
	 */
	private int back = 0;
	/**
	 * Guards the pre-draw hook so mDrag.init runs only once, on the first draw, when its size is
	 * laid out.
	 */
	private boolean hasInit = false;
	private SharePreferenceUtil util;
	private TextView LockText;
	private selHzView SelHzView;
	private TextView HzText;
	/**
	 * Blink rate chosen on the frequency bar; it starts at 2. FlashThread reads it on every cycle,
	 * so a change applies to a running blinker without restarting it.
	 */
	private int iniHz;
	private ImageView hzBar;
	private boolean hasInithz = false;
	private RelativeLayout bglayout;
	private ImageView lockImage;
	private Context context;
	private AdView adView;
	private RelativeLayout adsBar;
	private LinearLayout adsClose;
	/**
	 * Cleared when the user closes the ad bar, so later onAdShow callbacks leave it hidden.
	 */
	private boolean adsShow = true;
	private LinearLayout layout;
	/**
	 * Ensures the quick-start torch is scheduled only once per activity instance, even though
	 * window focus can change many times.
	 */
	private boolean hasOpen = false;
	static final String TAG = "MainActivity";
	/**
	 * Set when the camera could not be opened. The dialog offers to finish, and the next focus
	 * change finishes the activity anyway.
	 */
	private boolean cameraOpenError = false;
	private boolean hasClose = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止锁屏
		setContentView(R.layout.main);
		util = new SharePreferenceUtil(this, "setting");
		try {
			// If opening or configuring the camera throws, camera or parameters may stay null. The
			// error flag then stops the quick-start path from ever calling openLight.
			camera = Camera.open();
			parameters = camera.getParameters();
			camera.startPreview();
		} catch (Exception e) {
			showDialog();
			cameraOpenError = true;
		}
		SurfaceView sfPreview = findViewById(R.id.sfPreview);
		ViewGroup.LayoutParams lp = sfPreview.getLayoutParams();
		// A 1x1, transparent surface kept on top gives openLight a holder to pass to
		// setPreviewDisplay while staying practically invisible.
		lp.width = 1;
		lp.height = 1;
		sfPreview.setLayoutParams(lp);

		sfPreview.setZOrderOnTop(true);
		sfPreview.setBackgroundColor(PixelFormat.TRANSPARENT);
		holder = sfPreview.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		Log.d("Screen", width + ", " + height);
		mDrag = findViewById(R.id.draglayout);
		// Pre-draw runs before every frame, but the flag limits this to the first one, where mDrag
		// has its real size and can be placed from the stored lock state.
		mDrag.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasInit) {
					mDrag.init(util.getLock());
				}
				hasInit = true;
				return true;
			}
		});

		mDrag.setScreen(width, height);
		selHzView.setScreenSize(width, height);

		// hzBar
		hzBar = findViewById(R.id.hzbar);
		// Same once-only pattern: the first pre-draw passes the laid-out bar width to SelHzView.
		// The field is assigned further down in onCreate but before any draw happens.
		hzBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasInithz) {
					SelHzView.init(hzBar.getWidth());
				}
				hasInithz = true;
				return true;
			}
		});

		LockText = findViewById(R.id.lock_setting_text);
		SelHzView = findViewById(R.id.hzlabel);
		HzText = findViewById(R.id.hznumber);
		iniHz = 2;
		HzText.setText("" + iniHz);
		// Each step picked on the bar becomes the new rate and is shown as a number.
		SelHzView.setListener(new hzListener() {

			@Override
			public void hzChange(int step) {
				iniHz = step;
				HzText.setText("" + step);
			}
		});

		bglayout = findViewById(R.id.draglayout_linear);
		lightBtn = findViewById(R.id.btn_light);
		LightListener = new lightListener();
		lightBtn.setOnTouchListener(LightListener);

		lockBtn = findViewById(R.id.lock_setting);
		lockImage = findViewById(R.id.lock_setting1);
		// Passing the negated stored lock makes the constructor apply the saved state: stored true
		// gives open false, so Lock() runs and rewrites true.
		LockListener = new LockButton(!util.getLock());
		lockBtn.setOnClickListener(LockListener);

		sosBtn = findViewById(R.id.sosbutton);
		SoSListener = new SoSButton(false);
		sosBtn.setOnClickListener(SoSListener);

		leftBtn = findViewById(R.id.leftbutton);
		LeftListener = new LeftButton(false);
		leftBtn.setOnClickListener(LeftListener);

		rightBtn = findViewById(R.id.rightbutton);
		RightListener = new RightButton(false);
		rightBtn.setOnClickListener(RightListener);

		aboutBtn = findViewById(R.id.setbutton);
		aboutBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// context is assigned just below, before any click can reach this handler.
				intent.setClass(context, SetActivity.class);
				startActivity(intent);
			}
		});

		context = this;
		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams layoutParam5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout ll1 = findViewById(R.id.relative1);
		RelativeLayout ll2 = findViewById(R.id.relative2);
		RelativeLayout ll3 = findViewById(R.id.relative3);
		RelativeLayout ll4 = findViewById(R.id.relative4);

		// Margins are fractions of the screen height. For height 960 the rows start at 100, 200
		// and 300 px. The fourth is 30/96 + 10/128 of 960, which is 375 px.
		float ver = 10.0f / 96.0f;
		layoutParam1.setMargins(0, (int) (ver * height), 0, 0);
		ll1.setLayoutParams(layoutParam1);

		ver += 10.0f / 96.0f;
		layoutParam2.setMargins(0, (int) (ver * height), 0, 0);
		ll2.setLayoutParams(layoutParam2);

		ver += 10.0f / 96.0f;
		layoutParam3.setMargins(0, (int) (ver * height), 0, 0);
		ll3.setLayoutParams(layoutParam3);

		ver += 10.0f / 128.0f;
		layoutParam4.setMargins(0, (int) (ver * height), 0, 0);
		ll4.setLayoutParams(layoutParam4);

		// The light button sits 3/32 of the height down, for example 90 px on a 960 px screen.
		ver = 3.0f / 32.0f * height;
		layoutParam5.setMargins(0, (int) ver, 0, 0);
		layoutParam5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lightBtn.setLayoutParams(layoutParam5);

		adView = new AdView(this);
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {

			}

			@Override
			public void onAdShow(JSONObject info) {
				// Shows the bar only the first time an ad is shown while it is still hidden and
				// the user has not closed it.
				if (adsBar.getVisibility() == View.INVISIBLE && adsShow) {
					mAdsShow();
				}
			}

			@Override
			public void onAdReady(AdView view) {

			}

			@Override
			public void onAdFailed(String reason) {
			}

			@Override
			public void onAdClick(JSONObject info) {

			}

			@Override
			public void onVideoClickReplay() {

			}

			@Override
			public void onVideoClickClose() {

			}

			@Override
			public void onVideoClickAd() {

			}

			@Override
			public void onVideoStart() {

			}

			@Override
			public void onVideoFinish() {

			}

			@Override
			public void onVideoError() {

			}

		});

		adsBar = findViewById(R.id.adbar);
		adsBar.setVisibility(View.INVISIBLE);
		adsClose = findViewById(R.id.adsclose);
		adsClose.setOnTouchListener(new View.OnTouchListener() {
			private boolean lastAccepted = true;

			float tx;

			float ty;

			private Random rand = new Random();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					tx = x;
					ty = y;
					// A press is accepted at random, and the existing rule forces acceptance after
					// a rejected one, so at most one press in a row is ignored.
					boolean accept = rand.nextBoolean();
					if (!lastAccepted) {
						// 上一次按下被忽略时，这一次一定接收
						accept = true;
					}
					lastAccepted = accept;
					return accept;
				}
				case MotionEvent.ACTION_UP: {
					// A tap closes the ads only if the finger moved less than 10 px on both axes
					// between down and up. A drag does nothing.
					if (Math.abs(tx - x) < 10 && Math.abs(ty - y) < 10) {
						mAdsClose();
						adsShow = false;
					}
				}
					break;
				default:
					break;
				}
				return false;
			}
		});

		layout = findViewById(R.id.adslineaer);
		layout.addView(adView);
	}

	/**
	 * Used when the camera fails to open. Its only button finishes the activity.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.error_hint));
		builder.setPositiveButton(getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						MainActivity.this.finish();
					}
				});
		builder.create().show();
	}

	private void mAdsShow() {
		adsBar.setVisibility(View.VISIBLE);
		// Tells the drag layout how tall the ad is, so it can make room for it.
		mDrag.adsHasShow(adView.getHeight());
	}

	private void mAdsClose() {
		adsBar.setVisibility(View.GONE);
		mDrag.adsHasClose();
	}

	public void closeLight() {
		// After Myback sets hasClose, this does nothing, so the released camera is left alone.
		if (camera == null || hasClose) {
			return;
		}
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	/**
	 * Called from the UI thread and from the blink threads. When camera is null or hasClose is
	 * set, it opens the camera again instead of lighting it, and that path sets no flash mode and
	 * no preview display.
	 */
	public void openLight() {

		if (camera != null && !hasClose) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			// The preview display is attached and started only once. An IOException is logged, and
			// the flag is still set, so it is not retried.
			if (startPreview == false) {
				try {
					camera.setPreviewDisplay(holder);
					camera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
				startPreview = true;
			}
		} else {
			camera = Camera.open();
			parameters = camera.getParameters();
			camera.startPreview();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both blink threads are stopped and joined before the camera is released, so none of them
		// touches it afterwards.
		LeftListener.CloseIt();
		SoSListener.CloseIt();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(MainActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(MainActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			back++;
			// Only values 1 and 2 occur, because 2 resets the counter. The back key is always
			// consumed, so the system does not finish the activity itself.
			switch (back) {
			case 1:
				Toast.makeText(this, getString(R.string.again_exit),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				back = 0;
				Myback();
				break;
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (cameraOpenError)
			finish();
		else if (!hasOpen && !cameraOpenError && util.getQickStart()) {
			new OpenLightTask().execute((Void[]) null);
			new OpenLightTaskT().execute((Void[]) null);
			hasOpen = true;
		}
	}

	public void Myback() {

		// The threads are stopped first and then hasClose is set, so no thread can call into the
		// camera after it is released below. This also requires the camera to be non-null here.
		LeftListener.CloseIt();
		SoSListener.CloseIt();
		// Set once the threads have ended, so that closeLight becomes a no-op from now on.
		hasClose = true;
		camera.stopPreview();
		camera.release();

		camera = null;
		finish();
		// Besides finishing, the whole process is killed, so no thread or ad view outlives the
		// exit.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	class OpenLightTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The sleep runs off the UI thread. onPostExecute then changes the button image
				// back on the UI thread, 300 ms after focus.
				Thread.sleep(300);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void t) {
			lightBtn.setBackgroundResource(R.drawable.mainbutton_on1);
		}
	}

	class OpenLightTaskT extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				Thread.sleep(600);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void t) {
			// Marking the steady light as open makes the next button release turn it off, as if
			// the user had pressed once.
			LightListener.open = true;
			openLight();
		}
	}

	// 闪光灯监听
	class lightListener implements View.OnTouchListener {

		public boolean open = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (SoSListener != null) {
					SoSListener.Close();
				}
				if (LeftListener != null) {
					LeftListener.Close();
				}
				lightBtn.setBackgroundResource(R.drawable.mainbutton_on1);
				openLight();
				break;
			case MotionEvent.ACTION_UP:
				// Release turns the light off if the right toggle is on, which gives a light lit
				// only while held, or if it was already open. Otherwise it marks it open, so the
				// steady light goes on with one press and release and off with the next.
				if ((RightListener != null && !RightListener.open)
						&& (open == true)
						|| (RightListener.open) == true) {
					lightBtn.setBackgroundResource(R.drawable.mainbutton_off1);
					closeLight();
					open = false;
				} else if (RightListener != null && !RightListener.open
						&& open == false) {
					open = true;
				}
				break;
			default:
				break;
			}
			return false;
		}
	}

	// SOS 闪烁的线程
	class SosThread extends Thread {
		/**
		 * Volatile so that the flag set by Stop on the UI thread is seen by the running loop.
		 */
		private volatile boolean stopFlag;

		public SosThread() {
			stopFlag = false;
		}

		public void Stop() {
			stopFlag = true;
			// Wakes the thread from its sleep and waits for it to end, so it switches the flash no
			// more once this returns.
			interrupt();
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// One round is three short flashes (300/300 ms), a 700 ms pause, three long ones
			// (800/800 ms), 200 ms, three short ones and 700 ms. Stop interrupts the sleep, so
			// the thread ends at once.
			while (!stopFlag) {
				try {
					for (int i = 0; i < 3; i++) {
						openLight();
						Thread.sleep(300);
						closeLight();
						Thread.sleep(300);
						// A break only leaves the inner loop. The check after it returns, so no
						// pause or further group runs once a stop is asked for.
						if (stopFlag == true) {
							break;
						}

					}

					if (stopFlag) {
						return;
					}
					Thread.sleep(700);

					for (int i = 0; i < 3; i++) {
						openLight();
						Thread.sleep(800);
						closeLight();
						Thread.sleep(800);
						if (stopFlag == true) {
							break;
						}
					}

					if (stopFlag) {
						return;
					}
					Thread.sleep(200);

					for (int i = 0; i < 3; i++) {
						openLight();
						Thread.sleep(300);
						closeLight();
						Thread.sleep(300);
						if (stopFlag == true) {
							break;
						}
					}

					if (stopFlag) {
						return;
					}
					Thread.sleep(700);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	}

	class SoSButton implements View.OnClickListener {
		/**
		 * Holds the running blinker, or null when SOS is off. CloseIt uses the null check to turn
		 * the light off only when a thread was actually stopped.
		 */
		private SosThread sosThread = null;

		public boolean open;

		public SoSButton(boolean open) {
			this.open = open;

			if (open) {
				// Building with false only resets the button images, because no thread exists yet.
				OpenIt();
			} else {
				CloseIt();
			}

		}

		public void Close() {
			CloseIt();
			open = false;
		}

		public void OpenIt() {
			// Stops the frequency blinker first, so two threads never switch the flash at once.
			if (LeftListener != null) {
				LeftListener.Close();
			}
			lightBtn.setBackgroundResource(R.drawable.mainbutton_on1);
			sosBtn.setBackgroundResource(R.drawable.sosbutton_on);

			sosThread = new SosThread();
			sosThread.start();

		}

		public void CloseIt() {
			lightBtn.setBackgroundResource(R.drawable.mainbutton_off1);
			sosBtn.setBackgroundResource(R.drawable.sosbutton_off);

			if (sosThread != null) {
				sosThread.Stop();
				// The thread is joined before closeLight, so the light cannot be turned back on by
				// the thread after this returns.
				sosThread = null;
				closeLight();
			}

		}

		@Override
		public void onClick(View v) {
			if (open) {
				CloseIt();
				open = false;
			} else {
				open = true;
				OpenIt();
			}

		}

	}

	/**
	 * Locks or unlocks the drag panel. The state is saved through SharePreferenceUtil, so the
	 * constructor restores it at start.
	 */
	class LockButton implements View.OnClickListener {

		public boolean open;

		public LockButton(boolean open) {
			this.open = open;

			if (open) {
				unLock();
			} else {
				Lock();
			}
		}

		public void Lock() {
			bglayout.setBackgroundResource(R.color.transparent);
			LockText.setText("");
			util.setLock(true);
			// While locked, the panel ignores touches and its background is transparent.
			mDrag.setTouchable(false);
			lockImage.setBackgroundResource(R.drawable.locked_icon);

		}

		public void unLock() {
			util.setLock(false);
			LockText.setText("");
			bglayout.setBackgroundResource(R.drawable.tabbackground);
			mDrag.setTouchable(true);
			lockImage.setBackgroundResource(R.drawable.unlocked_icon);
		}

		@Override
		public void onClick(View v) {
			if (open) {
				Lock();
				open = false;
			} else {
				open = true;
				unLock();
			}
		}

	}

	class LeftButton implements View.OnClickListener {

		public boolean open;
		private FlashThread flashThread;

		public LeftButton(boolean open) {
			this.open = open;

			if (open) {
				OpenIt();
			} else {
				CloseIt();
			}
		}

		public void Close() {
			CloseIt();
			open = false;
		}

		public void OpenIt() {
			if (SoSListener != null) {
				SoSListener.Close();
			}

			lightBtn.setBackgroundResource(R.drawable.mainbutton_on1);
			leftBtn.setBackgroundResource(R.drawable.switch_on);

			// The rate passed here is stored, but the loop reads iniHz directly on each cycle.
			flashThread = new FlashThread(iniHz);
			flashThread.start();
		}

		public void CloseIt() {
			lightBtn.setBackgroundResource(R.drawable.mainbutton_off1);
			leftBtn.setBackgroundResource(R.drawable.switch_off);
			if (flashThread != null) {
				flashThread.Stop();
				flashThread = null;
				closeLight();
			}
		}

		@Override
		public void onClick(View v) {
			if (open) {
				CloseIt();
				open = false;
			} else {
				open = true;
				OpenIt();
			}

		}
	}

	/**
	 * Toggles a mode where the torch lights only while the main button is held. Turning it on
	 * stops both blinkers and turns the light off, and turning it off only resets its image.
	 */
	class RightButton implements View.OnClickListener {

		public boolean open;

		public RightButton(boolean open) {
			this.open = open;
			if (open) {
				OpenIt();
			} else {
				CloseIt();
			}
		}

		public void OpenIt() {
			if (LeftListener != null) {
				LeftListener.Close();
			}

			if (SoSListener != null) {
				SoSListener.Close();

			}
			if (LightListener != null) {
				// Clearing this makes the next release of the main button turn the light off
				// instead of leaving it on.
				LightListener.open = false;
			}
			rightBtn.setBackgroundResource(R.drawable.switch_on);
			closeLight();
		}

		public void Close() {
			CloseIt();
			open = false;
		}

		public void CloseIt() {
			rightBtn.setBackgroundResource(R.drawable.switch_off);
		}

		@Override
		public void onClick(View v) {
			if (open) {
				CloseIt();
				open = false;
			} else {
				open = true;
				OpenIt();
			}

		}
	}

	// 按当前频率闪烁的线程
	class FlashThread extends Thread {
		private int hz;
		private volatile boolean stopFlag;

		public FlashThread(int hz) {
			this.hz = hz;
			stopFlag = false;
		}

		public void Stop() {
			stopFlag = true;
			// Wakes the thread from its sleep and waits for it to end, so it switches the flash no
			// more once this returns.
			interrupt();
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			while (!stopFlag) {
				try {
					// Each cycle splits one second into on and off halves by integer division. At
					// 2 Hz that is 1000 / 2 / 2 = 250 ms lit and 250 ms dark, and at 3 Hz it is
					// 166 ms each.
					int time = 1000 / iniHz / 2;
					openLight();
					Thread.sleep(time);
					closeLight();
					Thread.sleep(time);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	}

}
