/*
 * Reads and writes two boolean flags, lock and quickstart, in a private preferences file named by
 * the caller; a getter returns false while its key was never written, and each setter commits
 * before returning.
 */
package com.obdazo.joke;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings in the SharedPreferences file of the given name.
 */
public class SharePreferenceUtil {
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getLock() {
		return sp.getBoolean("lock", false);
	}

	public void setLock(boolean lock) {
		sp.edit().putBoolean("lock", lock).commit();
	}

	public boolean getQickStart() {
		return sp.getBoolean("quickstart", false);
	}

	public void setQickStart(boolean quickStart) {
		sp.edit().putBoolean("quickstart", quickStart).commit();
	}
}
