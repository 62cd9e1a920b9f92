/*
 * Checks GLUtil's color conversion and buffer filling. colorsToFloats turns colors into RGBA
 * floats written twice and gives back the same array on a later call. fillFloatBuffer makes a
 * direct buffer once and, when given it back, refreshes only the counted values and leaves its
 * position at 0.
 */
package com.dorlavia.android.util.opengl;

import static org.junit.Assert.*;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLUtilTest {

	@Test
	public void colorsToFloatsWritesTheListTwiceAndCachesIt() {
		int[] colors = { 0xFFFF0000, 0x80FFFFFF, 0xFF0000FF };
		float[] floats = GLUtil.colorsToFloats(colors);

		// Each color becomes r,g,b,a in 0..1; alpha 0x80 is 128 / 255.
		float[] once = { 1, 0, 0, 1, 1, 1, 1, 128 / 255F, 0, 0, 1, 1 };
		float[] twice = new float[24];
		System.arraycopy(once, 0, twice, 0, 12);
		System.arraycopy(once, 0, twice, 12, 12);
		assertArrayEquals(twice, floats, 0);
		colors[0] = 0xFF00FF00;
		// Though colors[0] changed, the first result comes back.
		assertSame(floats, GLUtil.colorsToFloats(colors));
	}

	@Test
	public void fillFloatBufferSizesItOnceThenRefillsTheCount() {
		float[] values = { 1, 2, 3, 4 };
		// A null buffer gets a new direct one sized to the whole array.
		FloatBuffer buffer = GLUtil.fillFloatBuffer(values, null, 1);
		assertTrue(buffer.isDirect());
		assertEquals(4, buffer.capacity());
		assertEquals(4, buffer.get(3), 0);

		values[0] = 5;
		values[3] = 9;
		assertSame(buffer, GLUtil.fillFloatBuffer(values, buffer, 1));
		assertEquals(5, buffer.get(0), 0);
		// Only the first value was refreshed: index 3 keeps its old 4.
		assertEquals(4, buffer.get(3), 0);
		assertEquals(0, buffer.position());
	}
}
