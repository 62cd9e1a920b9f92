package unnamed;

import android.graphics.Color;

import com.dorlavia.android.util.opengl.GLUtil;

public class Layer {
	// colorsToFloats writes its list twice, so two colors fill a quad's four corners.
	private static final int[] WHITE = { Color.WHITE, Color.WHITE };
	public GameEngine engine;

	// One quad per region of the scene.
	public void draw(RenderBatch batch) {
		Scene scene = engine.scene;
		float[] colors = GLUtil.colorsToFloats(WHITE);
		for (Region region : scene.regions) {
			batch.addQuad(region.vertices, scene.scale, region.texCoords, colors);
		}
	}
}
