package com.facebook.ads.internal.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Runs one request on the client's pool and tells c how it ended. A request cancelled while it
 * runs (its thread interrupted) reports nothing.
 */
public class b implements Runnable {
	private final DefaultHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final c callback;

	public b(DefaultHttpClient client, HttpContext context, HttpUriRequest request, c callback) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			HttpResponse response = client.execute(request, context);
			HttpEntity entity = response.getEntity();
			String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : null;
			if (!Thread.currentThread().isInterrupted()) {
				callback.a(response.getStatusLine().getStatusCode(), body);
			}
		} catch (IOException ex) {
			if (!Thread.currentThread().isInterrupted()) {
				callback.a(ex);
			}
		}
	}
}
