package unnamed;

public final class ColorPalette {

	// The hue wheel's stops, red round to red. Callers may assign another array.
	public static int[] colors = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };
}
