package com.game.jewelsstar;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's side of libGDX's graphics: it has OpenGL ES 2.0, which libGDX asks of EGL, and
 * its GL thread answers libGDX's wait when the activity finishes; under Robolectric neither is
 * there.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
