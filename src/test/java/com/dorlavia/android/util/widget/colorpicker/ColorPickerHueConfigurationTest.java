/*
 * Checks that a hue configuration takes defaultHue and ColorPalette's length when it is built.
 * Changing those statics later leaves an existing instance as it was.
 */
package com.dorlavia.android.util.widget.colorpicker;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.ColorPalette;

public class ColorPickerHueConfigurationTest {

	@Test
	public void defaultsAndPaletteAreReadAtConstruction() {
		int[] palette = ColorPalette.colors;
		ColorPickerHueConfiguration before = new ColorPickerHueConfiguration();
		try {
			ColorPickerHueConfiguration.defaultHue = 90;
			ColorPalette.colors = new int[] { 0xFFFF0000, 0xFF0000FF };
			ColorPickerHueConfiguration after = new ColorPickerHueConfiguration();

			assertEquals(180, before.hue);
			assertEquals(90, after.hue);
			assertEquals(7, before.paletteLength);
			assertEquals(2, after.paletteLength);
		} finally {
			ColorPickerHueConfiguration.defaultHue = 180;
			ColorPalette.colors = palette;
		}
	}
}
