package com.facebook.ads.internal.util;

import android.os.Build;

public class g {
	/**
	 * Whether the HTTP client registers https through its own guarded method, which also sets
	 * UTF-8 content: on devices from API level 9 (Gingerbread) on.
	 */
	public static boolean a() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
