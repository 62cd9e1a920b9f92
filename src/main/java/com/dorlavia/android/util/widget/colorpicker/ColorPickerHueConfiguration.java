/*
 * Holds a hue color picker's settings as mutable public fields, with no behaviour of its own.
 * Static defaults seed the instance fields from hue through flag when an object is created; the
 * other fields carry fixed ranges, sizes and a ModeIhm mode.
 */
package com.dorlavia.android.util.widget.colorpicker;

import unnamed.ColorPalette;

public final class ColorPickerHueConfiguration {
	/**
	 * Changing a static default affects only instances created afterwards, since each instance
	 * copies it once.
	 */
	public static int defaultHue = 180;
	public static int defaultBrightness = 213;
	public static int defaultSize = 715;
	public static int defaultBorder = 72;
	public static int defaultStep = 1;
	public static int defaultMinStep = 1;
	public static int defaultTransparent = -1;
	public static int defaultFlag = 1;

	public enum ModeIhm {
		ALL, HUE, HUE_BRIGHTNESS
	}

	public ModeIhm mode = ModeIhm.HUE;
	public int hueMin = 0;
	public int hueMax = 360;
	public int saturationMin = 0;
	public int brightnessMin = 0;
	public int saturationMax = 1000;
	public int pointMin = 0;
	public int pointMax = 1000;
	public int offsetMin = 0;
	public int offsetMax = 1000;
	public int originMin = 0;
	public int markerSize = 20;
	public int borderWidth = 0;
	public int alphaMax = 255;
	public int transparentColor = -1;
	/**
	 * Read once at construction, so this value does not follow a later reassignment of the palette
	 * array.
	 */
	public int paletteLength = ColorPalette.colors.length;
	public int stepCount = 1;
	public int gridSpacing = 5;
	public int hue = defaultHue;
	public int brightness = defaultBrightness;
	public int size = defaultSize;
	public int border = defaultBorder;
	public int step = defaultStep;
	public int minStep = defaultMinStep;
	public int transparent = defaultTransparent;
	public int flag = defaultFlag;

}
