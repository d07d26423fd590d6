package com.obdazo.joke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over the rate bar: a touch moves a marker to the finger and picks the whole blink rate,
 * from 1 to MAX_HZ, of the equal step of the bar under it.
 */
public class selHzView extends View {
	static final int MAX_HZ = 10;
	private static int screenWidth;
	private static int screenHeight;
	private int barWidth;
	private float markerX = -1;
	private int step = 0;
	private hzListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public selHzView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public void init(int barWidth) {
		this.barWidth = barWidth;
	}

	public void setListener(hzListener listener) {
		this.listener = listener;
	}

	/** The rate of the step under x: 1 at the left end, MAX_HZ at the right, never 0. */
	int stepAt(float x) {
		return Math.max(1, Math.min(MAX_HZ, 1 + (int) (x * MAX_HZ / barWidth)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// A drag along the bar is for the rate, not for the panel under it.
			getParent().requestDisallowInterceptTouchEvent(true);
			markerX = Math.max(0, Math.min(barWidth, event.getX()));
			invalidate();
			int now = stepAt(markerX);
			if (now != step) {
				step = now;
				if (listener != null) {
					listener.hzChange(step);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (markerX >= 0) {
			// The marker is sized by the screen, so it stays a finger's mark on any display.
			canvas.drawCircle(markerX, getHeight() / 2f, Math.min(screenWidth, screenHeight) / 40f, paint);
		}
	}
}
