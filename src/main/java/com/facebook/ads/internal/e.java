package com.facebook.ads.internal;

/**
 * The ad configuration that the HTTP client and its User-Agent are made for.
 */
public class e {
}
