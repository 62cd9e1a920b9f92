package unnamed;

public final class TextureInfo {
	public final int resId;
	// the image's own size in pixels
	public final int width;
	public final int height;
	// how many views wide and high the image may be drawn
	public final int widthFactor;
	public final int heightFactor;

	public TextureInfo(int resId, int width, int height, int widthFactor, int heightFactor) {
		this.resId = resId;
		this.width = width;
		this.height = height;
		this.widthFactor = widthFactor;
		this.heightFactor = heightFactor;
	}
}
