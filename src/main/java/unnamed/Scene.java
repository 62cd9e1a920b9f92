package unnamed;

public final class Scene {
	public int id;
	public int backgroundColor;
	public TextureInfo texture;
	// The centre of its bounds is the image point placed at world 0,0; null: the image centre.
	public Region origin;
	public Region[] regions;
	// world units per image pixel, set by GameEngine.layoutScene
	public float scale;
}
