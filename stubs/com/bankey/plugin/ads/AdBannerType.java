package com.bankey.plugin.ads;

/**
 * Stand-in for the bankey ad SDK's banner positions.
 */
public enum AdBannerType {
	CENTER_BOTTOM
}
