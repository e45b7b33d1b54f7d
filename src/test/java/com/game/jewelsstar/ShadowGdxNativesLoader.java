package com.game.jewelsstar;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device loads libGDX's native library; the tests use none of it.
 */
@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {
	@Implementation
	public static void load() {
	}
}
