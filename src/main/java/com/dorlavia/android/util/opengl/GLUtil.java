/*
 * Helpers that prepare color and vertex data for OpenGL: colorsToFloats converts a packed color
 * array once and caches the result, and fillFloatBuffer hands float arrays to GLUtilNative.copy,
 * allocating a direct buffer only when none is passed in.
 */
package com.dorlavia.android.util.opengl;

import android.graphics.Color;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GLUtil {

	public enum GL_MODE {

		/**
		 * Each constant carries its component count, 2 or 3.
		 */
		GL_2D(2), GL_3D(3);

		int value;

		private GL_MODE(int value) {
			this.value = value;
		}

	}

	// Converted color arrays, keyed by the identity hash of the source array.
	public static final SparseArray<float[]> colorCache = new SparseArray<float[]>();

	// Turns ARGB colors into RGBA floats; the whole color list is written twice.
	public static float[] colorsToFloats(final int[] colors) {
		float[] floatColors = colorCache.get(colors.hashCode());
		if (floatColors == null) {
			// Four floats per color, written twice: 3 colors give 3*4*2 = 24 floats.
			floatColors = new float[colors.length * 4 * 2];
			int index = 0;
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < colors.length; j++) {
					int color = colors[j];
					floatColors[index++] = Color.red(color) / 255.0f;
					floatColors[index++] = Color.green(color) / 255.0f;
					floatColors[index++] = Color.blue(color) / 255.0f;
					floatColors[index++] = Color.alpha(color) / 255.0f;
				}
			}
			colorCache.put(colors.hashCode(), floatColors);
		}
		return floatColors;
	}

	/**
	 * Count is used only when an existing buffer is reused; a new buffer always takes the full
	 * input length.
	 */
	public static FloatBuffer fillFloatBuffer(float[] input, FloatBuffer buffer, int count) {
		if (buffer == null) {
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(input.length * 4);
			// Order must be set before asFloatBuffer, because the float view keeps the byte order
			// in effect when it is created.
			byteBuffer.order(ByteOrder.nativeOrder());
			buffer = byteBuffer.asFloatBuffer();
			buffer.position(0);
			GLUtilNative.copy(input, buffer, input.length);
		} else {
			buffer.position(0);
			GLUtilNative.copy(input, buffer, count);
		}
		return buffer;
	}
}
