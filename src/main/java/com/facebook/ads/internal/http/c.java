package com.facebook.ads.internal.http;

/**
 * Hears how a request ends: the status and body of its response, or the failure.
 */
public interface c {
	void a(int statusCode, String body);

	void a(Throwable error);
}
