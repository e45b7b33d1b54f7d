package com.facebook.ads.internal.dto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app facts that the User-Agent reports: d (AB) the app's package, f (AV) its version name
 * and g (BV) its version code, filled by a(Context) from the app's package info.
 */
public class e {
	public static String d;
	public static String f;
	public static int g;

	public static void a(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			d = info.packageName;
			f = info.versionName;
			g = info.versionCode;
		} catch (PackageManager.NameNotFoundException ex) {
			// The app's own package is always installed.
		}
	}
}
