package com.dorlavia.android.util.opengl;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

// Copies the first count elements into the buffer from index 0 and leaves its position as it was.
public final class GLUtilNative {

	public static void copy(short[] source, ShortBuffer buffer, int count) {
		for (int i = 0; i < count; i++) {
			buffer.put(i, source[i]);
		}
	}

	public static void copy(float[] source, FloatBuffer buffer, int count) {
		for (int i = 0; i < count; i++) {
			buffer.put(i, source[i]);
		}
	}
}
