/*
 * Robolectric tests of the activity's start-up and the renderer's response to surface sizes.
 * launch builds the activity, and start plays the GL thread's calls by hand. Tests first run the
 * start-up frames and then check the loading view, the window flag, the drawn quad, and which
 * sizes the renderer takes.
 */
package com.dorlavia.fan.free;

import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;

import com.dorlavia.fan.engine.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.GameRenderer;
import unnamed.Region;
import unnamed.Scene;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	public static MainActivity launch() {
		// setup takes the activity through create, start and resume, so onCreate has built the
		// renderer.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Does the GL thread's part: a surface, a size, and frames until start-up is done.
	public static GameRenderer start(MainActivity activity, int width, int height) {
		GameRenderer renderer = activity.renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		assertEquals(0, renderer.stage);
		// The loop has no limit: a frame that never advances stage keeps the helper from
		// returning.
		while (renderer.stage < 5) {
			renderer.onDrawFrame(null);
		}
		return renderer;
	}

	@Test
	public void startsAndDrawsTheScene() {
		MainActivity activity = launch();
		GameRenderer renderer = start(activity, 320, 470);
		renderer.onDrawFrame(null);

		assertEquals(View.GONE, renderer.uiBridge.loadingView.getVisibility());
		// Both UI tasks ran: RunnableTask 0 hid the loading view, and Action 19 kept the screen
		// on.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertNotEquals(0, renderer.textureLoader.textureId);
		assertEquals(State.NORMAL, renderer.engine.state);
		// the region's quad, centred on 0,0 and scaled to the world, as two triangles
		Scene scene = renderer.engine.scene;
		Region region = scene.regions[0];
		// The 64 pixel region sits around its centre origin at 32,32.
		assertArrayEquals(new float[] { -32, 32, -32, -32, 32, -32, 32, 32 }, region.vertices, 0);
		for (int i = 0; i < 8; i++) {
			// The batch holds the same corners multiplied by the scene's scale.
			assertEquals(region.vertices[i] * scene.scale, renderer.renderBatch.vertexBuffer.get(i), 0);
		}
		short[] indices = new short[6];
		renderer.renderBatch.indexBuffer.get(indices);
		assertArrayEquals(new short[] { 0, 1, 2, 0, 2, 3 }, indices);
	}

	@Test
	public void surfaceSizesFollowThePortraitDisplay() {
		GameRenderer renderer = start(launch(), 320, 470);
		int program = renderer.shaderProgram.programId;

		renderer.onSurfaceChanged(null, 320, 470);
		// The turned portrait size is ignored: the width stays 320 and the program is kept.
		renderer.onSurfaceChanged(null, 470, 320);
		assertEquals(320, renderer.engine.viewWidth);
		assertEquals(program, renderer.shaderProgram.programId);

		// A new size is taken, and the shader program is built again under a new id.
		renderer.onSurfaceChanged(null, 300, 400);
		assertEquals(300, renderer.engine.viewWidth);
		assertEquals(400, renderer.engine.viewHeight);
		assertNotEquals(program, renderer.shaderProgram.programId);
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void aSquareDisplayAcceptsAnySize() {
		GameRenderer renderer = start(launch(), 400, 300);
		assertEquals(400, renderer.engine.viewWidth);
	}
}
