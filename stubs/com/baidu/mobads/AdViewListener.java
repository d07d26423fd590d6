// Stand-in for the Baidu ad SDK's listener, which no registry serves: the callbacks the app uses.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClick(JSONObject info);

	void onVideoClickReplay();

	void onVideoClickClose();

	void onVideoClickAd();

	void onVideoStart();

	void onVideoFinish();

	void onVideoError();
}
