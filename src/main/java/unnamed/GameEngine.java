package unnamed;

import com.dorlavia.fan.engine.State;

import java.util.ArrayList;

public final class GameEngine {

	// Guards the scene, the view size and the frustums. Code that switches the scene lays the new
	// one out under it; the renderer then reloads its texture.
	public final Object mutex = new Object();
	public Scene scene;
	public int viewWidth;
	public int viewHeight;
	public Frustum baseFrustum;
	// a copy of the base that behaviors may move
	public Frustum frustum;
	public final ArrayList<Behavior> behaviorStack = new ArrayList<Behavior>();
	public final ArrayList<Overlay> overlayStack = new ArrayList<Overlay>();
	public State state;

	public void setState(State state) {
		this.state = state;
	}

	public void updateFrustum() {
		Frustum copy = new Frustum();
		copy.left = baseFrustum.left;
		copy.right = baseFrustum.right;
		copy.bottom = baseFrustum.bottom;
		copy.top = baseFrustum.top;
		frustum = copy;
	}

	// The whole image fits the view times its factors, as the renderer's loadScene fits it.
	public void layoutScene(Scene scene) {
		TextureInfo texture = scene.texture;
		float fit = Math.min((float) viewWidth * texture.widthFactor / texture.width, (float) viewHeight * texture.heightFactor / texture.height);
		scene.scale = fit * (baseFrustum.top - baseFrustum.bottom) / viewHeight;
	}
}
