package com.dorlavia.android.util.opengl;

public final class GLRenderer {

	// setupGraphics switches on the ordinal: 0 keeps x and y at ±1, 1 keeps x, 2 keeps y.
	public enum ScreenMode {
		STRETCH, FIXED_WIDTH, FIXED_HEIGHT
	}
}
