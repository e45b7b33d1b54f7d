/*
 * Builds a POST body from form fields: the constructor keeps the map, and a() turns each entry
 * into a name-value pair and url-encodes them all as UTF-8.
 */
package com.facebook.ads.internal.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The form fields of a request; a() gives them as its url-encoded UTF-8 body.
 */
public class d {
	private final Map<String, String> fields;

	public d(Map<String, String> fields) {
		this.fields = fields;
	}

	public HttpEntity a() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Pairs keep the map's iteration order, and a null map throws here.
		for (Map.Entry<String, String> field : fields.entrySet()) {
			pairs.add(new BasicNameValuePair(field.getKey(), field.getValue()));
		}
		return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
	}
}
