// Stand-in for the Baidu ad SDK's banner, which no registry serves: no ad service is reached. It
// shows a plain strip with the word "Ad" and, once attached and laid out, reports it ready and shown.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (40 * context.getResources().getDisplayMetrics().density)));
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted, so it runs after the layout pass that follows the attach.
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdReady(AdView.this);
					listener.onAdShow(new JSONObject());
				}
			}
		});
	}
}
