package com.facebook.ads.internal.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the HTTP client's pool threads, numbered by name.
 */
public class p implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger();

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AdsHttpThread #" + count.incrementAndGet());
	}
}
