package com.bankey.plugin;

import android.app.Activity;
import android.util.Log;

import com.bankey.plugin.ads.AdBannerType;

/**
 * Stand-in for the bankey ad SDK, which no registry serves. It shows no ads: each call is one
 * log line under the tag "SDK", and it keeps whether a full-screen ad is open.
 */
public class SDK {
	private static final String TAG = "SDK";
	private static boolean fullScreenOpen;

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void adRequestBanner(Activity activity, AdBannerType type) {
		Log.i(TAG, "adRequestBanner " + type);
	}

	public static void showFullScreen(Activity activity) {
		fullScreenOpen = true;
		Log.i(TAG, "showFullScreen");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	/**
	 * Back closes an open full-screen ad and is kept (false); with none open it goes on (true).
	 */
	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		if (fullScreenOpen) {
			fullScreenOpen = false;
			return false;
		}
		return true;
	}
}
