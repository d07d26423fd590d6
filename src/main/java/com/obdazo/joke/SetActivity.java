/*
 * Shows the settings layout with one checkbox that starts from the saved quick-start flag and
 * writes each change straight back to the "setting" preferences.
 */
package com.obdazo.joke;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The settings screen: whether the light comes on by itself at start.
 */
public class SetActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		final SharePreferenceUtil util = new SharePreferenceUtil(this, "setting");
		CheckBox quickStart = findViewById(R.id.quick_start);
		// The box is set before the listener is attached, so loading the saved value does not fire
		// a write back.
		quickStart.setChecked(util.getQickStart());
		quickStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				util.setQickStart(isChecked);
			}
		});
	}
}
