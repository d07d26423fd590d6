package com.obdazo.joke;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the control panel (its first child) and lets a vertical drag move it down and back up,
 * from the place the layout gave it to where only its top strip (the panel's first child) is
 * left above the screen's bottom, or above the ad bar while that shows.
 */
public class DragLayout extends FrameLayout {
	private int screenHeight;
	private int range;
	private int adHeight;
	private boolean touchable = true;
	private final int touchSlop;
	private float downY;
	private float downOffset;
	private boolean onPanel;
	private boolean dragging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScreen(int width, int height) {
		screenHeight = height;
	}

	/** Works out the drag range once the panel is measured, and applies the saved lock. */
	public void init(boolean locked) {
		View panel = getChildAt(0);
		int[] location = new int[2];
		getLocationOnScreen(location);
		View strip = ((ViewGroup) panel).getChildAt(0);
		range = screenHeight - location[1] - panel.getTop() - strip.getHeight();
		setTouchable(!locked);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void adsHasShow(int adHeight) {
		this.adHeight = adHeight;
		moveTo(getChildAt(0).getTranslationY());
	}

	public void adsHasClose() {
		adHeight = 0;
	}

	private void moveTo(float offset) {
		getChildAt(0).setTranslationY(Math.max(0, Math.min(range - adHeight, offset)));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return handle(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press on the panel's background is taken, so that the drag after it comes here too.
		return handle(event) || onPanel;
	}

	/** Starts a drag once a move from the panel passes the touch slop, and moves the panel. */
	private boolean handle(MotionEvent event) {
		View panel = getChildAt(0);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downOffset = panel.getTranslationY();
			onPanel = touchable && downY - downOffset >= panel.getTop()
					&& downY - downOffset < panel.getBottom();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (onPanel && Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				moveTo(downOffset + event.getY() - downY);
			}
			break;
		default:
			break;
		}
		return dragging;
	}
}
