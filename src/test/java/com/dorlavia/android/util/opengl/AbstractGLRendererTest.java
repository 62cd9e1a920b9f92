/*
 * Robolectric tests that drive the renderer through MainActivityTest's launch and start helpers.
 * They check the fixed-height frustum, scene loading from a sub-sampled image, a frame that
 * applies a behavior and switches to a new scene, and how a flush walks and recycles batch
 * entries. The scene and batch are changed between start and onDrawFrame, so each case sees the
 * next frame's handling.
 */
package com.dorlavia.android.util.opengl;

import static com.dorlavia.fan.free.MainActivityTest.launch;
import static com.dorlavia.fan.free.MainActivityTest.start;
import static org.junit.Assert.*;

import android.graphics.Rect;
import android.opengl.Matrix;

import com.dorlavia.fan.free.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BatchEntry;
import unnamed.GameEngine;
import unnamed.GameRenderer;
import unnamed.RenderBatch;
import unnamed.Scene;

@RunWith(RobolectricTestRunner.class)
public class AbstractGLRendererTest {

	@Test
	public void fixedHeightKeepsYAndWidensX() {
		GameEngine engine = start(launch(), 720, 1280).engine;
		// Fixed height keeps y at ±1, and x spans 720 / 1280 = 0.5625 either side.
		assertEquals(-0.5625F, engine.frustum.left, 1e-6);
		assertEquals(0.5625F, engine.frustum.right, 1e-6);
		assertEquals(-1F, engine.frustum.bottom, 0);
		assertEquals(1F, engine.frustum.top, 0);
	}

	@Test
	public void loadSceneSubSamplesAnImageLargerThanTheView() {
		MainActivity activity = launch();
		Scene scene = activity.renderer.engine.scene;
		// Off the centre, the origin shows the sample size: 35 becomes 17 in the 32 pixel bitmap,
		// and 34 back in the image's pixels (35 unsampled, 32 at a sample size of 4).
		scene.origin.bounds.set(35, 35, 35, 35);
		start(activity, 32, 32);

		// With the origin at 34, x runs 0 - 34 to 64 - 34 and y runs 34 - 0 to 34 - 64.
		assertArrayEquals(new float[] { -34, 34, -34, -30, 30, -30, 30, 34 }, scene.regions[0].vertices, 0);
		// 64 image pixels fit the 32 pixel view, which is 2 world units high
		assertEquals(1 / 32F, scene.scale, 0);
	}

	@Test
	public void aFrameFollowsTheBehaviorsAndANewScene() {
		GameRenderer renderer = start(launch(), 720, 1280);
		GameEngine engine = renderer.engine;
		engine.behaviorStack.add(e -> {
			e.frustum.left = e.baseFrustum.left + 0.5F;
			e.frustum.right = e.baseFrustum.right + 0.5F;
		});
		Scene next = new Scene();
		next.id = 2;
		next.texture = engine.scene.texture;
		next.regions = engine.scene.regions;
		// The scene is switched and laid out under the mutex, the way the engine expects.
		synchronized (engine.mutex) {
			engine.scene = next;
			engine.layoutScene(next);
		}
		int oldTexture = renderer.textureLoader.textureId;
		renderer.onDrawFrame(null);

		float[] corner = new float[4];
		// The behavior moved the right edge to 0.5625 + 0.5 = 1.0625, so the world corner 1.0625,1
		// must land on the clip corner 1,1.
		Matrix.multiplyMV(corner, 0, renderer.mvpMatrix, 0, new float[] { 1.0625F, 1, 0, 1 }, 0);
		assertEquals(1, corner[0] / corner[3], 1e-5);
		assertEquals(1, corner[1] / corner[3], 1e-5);
		assertSame(next, renderer.lastScene);
		// A new scene makes the renderer load its texture again, under a new id.
		assertNotEquals(oldTexture, renderer.textureLoader.textureId);
	}

	@Test
	public void flushBatchDrawsEachEntryRangeAndRecyclesIt() {
		GameRenderer renderer = start(launch(), 720, 1280);
		List<String> ranges = new ArrayList<String>();
		RenderBatch batch = new RenderBatch(renderer.shaderProgram) {
			@Override
			public void drawRange(BatchEntry entry, int from, int to) {
				ranges.add((entry == null ? "none " : entry.callback == renderer.frameTask ? "frame " : "other ") + from + "-" + to);
				super.drawRange(entry, from, to);
			}
		};
		renderer.renderBatch = batch;
		renderer.onDrawFrame(null);

		// The first range has no entry and is empty; the frame entry covers the one quad's six
		// indices.
		assertEquals(Arrays.asList("none 0-0", "frame 0-6"), ranges);
		assertEquals(0, batch.indexCount);
		assertEquals(0, batch.vertexCount);
		assertTrue(batch.entries.isEmpty());
		BatchEntry entry = batch.freeEntries.get(0);
		renderer.onDrawFrame(null);
		// The next frame reuses the same entry, so the free list still holds only that one.
		assertEquals(Arrays.asList(entry), batch.freeEntries);
	}
}
