package unnamed;

import android.graphics.Rect;

public final class Region {
	// an area of the scene image, in the image's own pixels
	public final Rect bounds;
	// the 4 corners, set by the TextureLoader
	public final float[] texCoords = new float[8];
	public final float[] vertices = new float[8];

	public Region(Rect bounds) {
		this.bounds = bounds;
	}
}
