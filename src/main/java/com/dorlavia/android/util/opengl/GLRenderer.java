package com.dorlavia.android.util.opengl;

public final class GLRenderer {

	// In setupGraphics, STRETCH keeps x and y at ±1, FIXED_WIDTH keeps x, FIXED_HEIGHT keeps y.
	public enum ScreenMode {
		STRETCH, FIXED_WIDTH, FIXED_HEIGHT
	}
}
