package com.facebook.ads.internal.util;

import android.content.Context;

import com.facebook.ads.internal.e;

public class h {
	/**
	 * The device's HTTP User-Agent; first fills the app facts of dto.e that the client reports
	 * after it.
	 */
	public static String a(Context context, e adConfig) {
		com.facebook.ads.internal.dto.e.a(context);
		return System.getProperty("http.agent");
	}
}
