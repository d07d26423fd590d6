package com.obdazo.joke;

/**
 * Told by selHzView when the blink rate under the finger changes.
 */
public interface hzListener {
	void hzChange(int step);
}
