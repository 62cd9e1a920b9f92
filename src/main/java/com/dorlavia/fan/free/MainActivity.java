/*
 * Starts the game screen with a placeholder scene and hands it to a GL renderer. onCreate fills a
 * one-region scene, puts it in a new GameEngine, and gives that engine to a GameRenderer drawn by
 * a GLES 2 GLSurfaceView. A progress bar centred over the GL view is the loading view, which the
 * renderer reaches through an ActivityBridge. Pause and resume are passed on to the GL view.
 */
package com.dorlavia.fan.free;

import android.app.Activity;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.ActivityBridge;
import unnamed.GameEngine;
import unnamed.GameRenderer;
import unnamed.Layer;
import unnamed.Region;
import unnamed.Scene;
import unnamed.TextureInfo;

public class MainActivity extends Activity {

	public GLSurfaceView glView;
	public GameRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the placeholder scene: one 64x64 image, one region over all of it, its centre at 0,0
		Scene scene = new Scene();
		scene.id = 1;
		scene.backgroundColor = 0xFF102040;
		// A 64 by 64 image that may be drawn at most one view wide and one view high.
		scene.texture = new TextureInfo(R.drawable.scene_placeholder, 64, 64, 1, 1);
		scene.regions = new Region[] { new Region(new Rect(0, 0, 64, 64)) };
		// A zero-sized rect whose centre is 32,32 puts the image's centre at world 0,0.
		scene.origin = new Region(new Rect(32, 32, 32, 32));
		GameEngine engine = new GameEngine();
		engine.scene = scene;

		renderer = new GameRenderer(this, new Layer[] { new Layer() });
		renderer.engine = engine;
		glView = new GLSurfaceView(this);
		// GLSurfaceView needs the client version before setRenderer, which starts its GL thread.
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(renderer);
		ProgressBar loadingView = new ProgressBar(this);
		// The bridge holds the loading view so tasks posted from the GL thread can show or hide
		// it.
		renderer.uiBridge = new ActivityBridge(this, loadingView);

		FrameLayout root = new FrameLayout(this);
		root.addView(glView);
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without these two calls the GL thread and its context would outlive the paused activity.
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}
}
