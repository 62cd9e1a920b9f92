/*
 * Runs a game engine's OpenGL ES 2.0 drawing through a staged startup and then regular frames.
 * onSurfaceCreated sets stage to -1 and both view sizes to -1. onSurfaceChanged accepts a size
 * that matches the display's orientation and then either arms stage 0 or rebuilds the graphics.
 * onDrawFrame then does one startup step per frame: build the projection and shader program, post
 * UI tasks, load the scene texture, wait for the clock, and set the engine state. Later frames
 * update the engine's behavior and overlay stacks under engine.mutex, reload the texture when the
 * scene id changes, and flush every layer through one RenderBatch.
 */
package com.dorlavia.android.util.opengl;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dorlavia.fan.engine.State;
import com.dorlavia.fan.free.MainActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.Scene;
import unnamed.TextureInfo;
import unnamed.BatchEntry;
import unnamed.RenderBatch;
import unnamed.FrameCounter;
import unnamed.DebugFlags;
import unnamed.Frustum;
import unnamed.ShaderProgram;
import unnamed.Strings;
import unnamed.TextureLoader;
import unnamed.ActivityBridge;
import unnamed.StreamUtil;
import unnamed.RunnableTask;
import unnamed.GameEngine;
import unnamed.Callback;
import unnamed.GameRenderer;
import unnamed.BitmapLoader;
import unnamed.Logger;
import unnamed.Layer;
import unnamed.Action;

public abstract class AbstractGLRenderer implements GLSurfaceView.Renderer {

	/**
	 * Drawn in array order into the batch on every flush; loadScene hands each layer the current
	 * engine.
	 */
	public final Layer[] layers;
	public final MainActivity activity;
	/**
	 * Set to FIXED_HEIGHT in the constructor and final, so setupGraphics always takes its
	 * FIXED_HEIGHT branch.
	 */
	public final GLRenderer.ScreenMode screenMode;
	public final ShaderProgram shaderProgram;
	public final Display display;
	/**
	 * Holds -1 from onSurfaceCreated until onSurfaceChanged accepts a size.
	 */
	public int viewWidth;
	public int viewHeight;
	/**
	 * World height of the view: the bounds are plus and minus half of it, so 2.0 gives -1 to 1.
	 */
	public final float viewSize;
	// rendering pipeline
	public int stage = 0;
	/**
	 * Written in stage 1 and compared with the clock in stage 3.
	 */
	public long lastTickTime;
	public TextureLoader textureLoader;
	public final FrameCounter frameCounter;
	public RenderBatch renderBatch;
	public ActivityBridge uiBridge;
	public Scene lastScene;
	/**
	 * Holds projection times view, recomputed by applyFrustum and uploaded as the shader's
	 * transform.
	 */
	public final float[] mvpMatrix = new float[16];
	public final float[] viewMatrix= new float[16];
	public final float[] projectionMatrix = new float[16];

	/**
	 * Attached to the first batch entry of every flush.
	 */
	public final Callback frameTask = new Callback(this, 17);
	/**
	 * Must be set before the first stage 0 frame, because clearBackground reads engine.scene and
	 * setupGraphics locks engine.mutex.
	 */
	public GameEngine engine;

	// ------------------------------------------------------------------------
	// CONSTRUCTOR AND INITIALIZATIONS
	// ------------------------------------------------------------------------

	public AbstractGLRenderer(final MainActivity activity, final Layer[] layers) {
		Logger.log(getClass(), "max-u ");
		this.viewSize = 2.0F;
		this.activity = activity;
		this.layers = layers;
		this.screenMode = GLRenderer.ScreenMode.FIXED_HEIGHT;
		this.shaderProgram = new ShaderProgram();
		// Used by onSurfaceChanged to compare a new surface size with the display's orientation.
		this.display = ((WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.frameCounter = new FrameCounter();
	}
	
	// ------------------------------------------------------------------------
	// REPONSE AU CHANGEMENT DE SCENE
	// ------------------------------------------------------------------------

	public final void clearBackground() {
		// Each channel of the packed color is divided by 255, so a red of 51 becomes 0.2.
		final int bgColor = engine.scene.backgroundColor;
		// The scene's color is set before the clear, so this clear already uses it.
		glClearColor(Color.red(bgColor) / 255.0F, Color.green(bgColor) / 255.0F, Color.blue(bgColor) / 255.0F, Color.alpha(bgColor) / 255.0F);
		// Dithering is off only for the clear and is enabled again right after it.
		glDisable(GL_DITHER);
		glClear(GL_COLOR_BUFFER_BIT);
		glEnable(GL_DITHER);

	}
	
	public final void loadScene() {
		Scene scene = engine.scene;
		// A fresh loader is made for each scene load.
		textureLoader = new TextureLoader();
		final TextureInfo texture = scene.texture;
		final int resID = texture.resId;
		final int imgWidth = texture.width;
		final int imgHeight = texture.height;
		// Either product is zero or negative when a factor is zero or the view size is still -1;
		// the image is then loaded unscaled.
		final int maxWidth = viewWidth * texture.widthFactor;
		final int maxHeight = viewHeight * texture.heightFactor;
		final ShaderProgram sp = this.shaderProgram;
		final int programId = sp.programId;
		// glUseProgram is skipped when the shared current-program id already matches.
		if (ShaderProgram.currentProgram != programId) {
			ShaderProgram.currentProgram = programId;
			glUseProgram(programId);
		}
		// The origin is the centre of the scene origin's bounds, in source-image pixels; it is
		// rescaled below if the decode is sub-sampled.
		Point imgOrigin= null;
		if(scene.origin!=null){
			imgOrigin = new Point(scene.origin.bounds.centerX(), scene.origin.bounds.centerY());
		}
		final TextureLoader loader = textureLoader;
		// A zero resource id loads no texture, but the batch and layers are still set up.
		if (resID != 0) {
			if (DebugFlags.isEnabled()) {
				Log.i(TextureLoader.TAG, Strings.builder("texture max size max:", maxWidth, "x", maxHeight, " img:").append(imgWidth).append("x").append(imgHeight).toString());
			}
			if (maxWidth > 0 && maxHeight > 0) {
				float srcWidth = imgWidth;
				float srcHeight = imgHeight;
				// The scale fits the image inside the limits while keeping its aspect ratio, e.g.
				// 4096x2048 within 1080x1920 gives min(0.264, 0.9375) = 0.264, so the scaled size
				// is 1080x540.
				float scale = Math.min(maxWidth / srcWidth, maxHeight / srcHeight);
				int scaledWidth = (int) (srcWidth * scale);
				int scaledHeight = (int) (srcHeight * scale);
				// A scale of 1 or more means the image already fits, so it is decoded at its own
				// size.
				if (scale >= 1.0F) {
					Bitmap bitmap = BitmapLoader.decode(activity.getResources(), resID);
					if (DebugFlags.isEnabled()) {
						Log.i(TextureLoader.TAG, "no rescale " + scale + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
					}
					loader.loadBitmap(activity, bitmap, resID, scene.regions, imgOrigin);
				} else {
					Resources resources = activity.getResources();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = true;
					options.inScaled = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					int sampleSize;
					if (imgHeight > scaledHeight || imgWidth > scaledWidth) {
						int halfHeight = imgHeight / 2;
						int halfWidth = imgWidth / 2;
						// sampleSize doubles while either half-dimension divided by it still
						// reaches the scaled size. For the 4096x2048 image, the halves are
						// 2048x1024: at 1, 2048 >= 1080 holds; at 2, 1024 < 1080 and 512 < 540, so
						// the loop stops at 2 and the decode is 2048x1024.
						for (sampleSize = 1; halfHeight / sampleSize >= scaledHeight || halfWidth / sampleSize >= scaledWidth; sampleSize *= 2) {
						}
						// the decoded image is never sub-sampled by more than 2
						if (sampleSize > 2) {
							sampleSize = 2;
						}
					} else {
						sampleSize = 1;
					}
					options.inSampleSize = sampleSize;
					Bitmap bitmap = BitmapFactory.decodeResource(resources, resID, options);
					if (imgOrigin != null) {
						// The origin is mapped into the decoded bitmap's pixels, e.g. (2000, 1000)
						// becomes 2048/4096 of each, giving (1000, 500).
						imgOrigin.set((int) (bitmap.getWidth() / srcWidth * imgOrigin.x), (int) (bitmap.getHeight() / srcHeight * imgOrigin.y));
					}
					if (DebugFlags.isEnabled()) {
						Log.i(TextureLoader.TAG, "rescale to " + scale + " Img orign size " + imgWidth + "x" + imgHeight + " Img scale size " + scaledWidth + "x"
								+ scaledHeight + " Img dest size " + bitmap.getWidth() + "x" + bitmap.getHeight());
					}
					loader.loadBitmap(activity, bitmap, resID, scene.regions, imgOrigin);
				}
			} else {
				loader.loadBitmap(activity, BitmapLoader.decode(activity.getResources(), resID), resID, scene.regions, imgOrigin);
			}
		}
		// Each scene load gets a new batch bound to the shared program.
		renderBatch = new RenderBatch(sp);
        for (Layer l : layers) {
            l.engine = engine;
        }
		// onDrawFrame compares this scene's id with engine.scene to detect a scene change.
		lastScene = scene;
	}

	public final void setupGraphics() {
		// Set the OpenGL viewport to fill the entire surface.
		Frustum frustum = new Frustum();
		float right;
		float left;
		float top;
        float bottom;
		// In FIXED_HEIGHT the vertical range stays -1 to 1 and the horizontal range grows with
		// width/height, rounded to six decimals; a 1080x1920 view gives 0.5625, so x runs from
		// -0.5625 to 0.5625. FIXED_WIDTH does the reverse, and the default branch is a square.
		float viewSize2 = viewSize/2;
		switch (screenMode) {
		default:
			left = - viewSize2;
			right = viewSize2;
			bottom = - viewSize2;
			top = viewSize2;
			 break;
		case FIXED_WIDTH:
			bottom = - viewSize2;
			top = viewSize2;
			float ratioY = ((float)viewHeight)/(float)viewWidth;
			float pow = (float)Math.pow(10, 6);
			ratioY = Math.round(ratioY*pow)/pow;
	        left = - viewSize2;
	        right = viewSize2;
	        bottom *= ratioY;
	        top *= ratioY;
			break;
		case FIXED_HEIGHT:
			bottom = - viewSize2;
			top = viewSize2;
			float ratioX = ((float)viewWidth)/(float)viewHeight;
			float powX = (float)Math.pow(10, 6);
			ratioX = Math.round(ratioX*powX)/powX;
	        left = - viewSize2 * ratioX;
	        right = viewSize2 * ratioX;
	        break;
		}
		frustum.left = left;
		frustum.right = right;
		frustum.bottom = bottom;
		frustum.top = top;
		GameEngine engine = this.engine;
		// The sizes and base frustum are published under the same lock onDrawFrame holds while it
		// updates behaviors, so a frame never sees them half-written.
		synchronized (engine.mutex) {
			engine.viewWidth = viewWidth;
			engine.viewHeight = viewHeight;
			engine.baseFrustum = frustum;
			engine.updateFrustum();
			Scene scene = engine.scene;
			if (scene != null) {
				engine.layoutScene(scene);
			}
		}

        glViewport(0, 0, viewWidth, viewHeight);
        // The eye is at z=1 looking toward the origin with y up. With the near plane of 1 used in
        // applyFrustum, the frustum bounds are exact world bounds at z=0.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
		final ShaderProgram sp = this.shaderProgram;
		// Create the shaders
		int vertexShader = ShaderProgram.loadShader(GL_VERTEX_SHADER, "default.glslv", StreamUtil.readString(ShaderProgram.class.getResourceAsStream("/shaders/default.glslv"), Charset.defaultCharset()));
		int fragmentShader = ShaderProgram.loadShader(GL_FRAGMENT_SHADER, "default.glslf", StreamUtil.readString(ShaderProgram.class.getResourceAsStream("/shaders/default.glslf"), Charset.defaultCharset()));
		// A program made earlier on this context is deleted before its replacement is made.
		if (sp.programId != 0) {
			glDeleteProgram(sp.programId);
		}
		sp.programId = glCreateProgram();
		if (sp.programId != 0) { // If the program object was created successfully
			// Attach the vertex shader to the program object.
			glAttachShader(sp.programId, vertexShader);
			// Attach the fragment shader to the program object.
			glAttachShader(sp.programId, fragmentShader);
			// Link the two shaders together into a program.
			glLinkProgram(sp.programId);
			// The shaders are freed with the program that holds them.
			glDeleteShader(vertexShader);
			glDeleteShader(fragmentShader);
			// Check for linking errors.
			int[] linkStatus = new int[1];
			glGetProgramiv(sp.programId, GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] == 0) { // If linking failed
				glDeleteProgram(sp.programId);
				sp.programId = 0;
			}
		}
		// Either a failed program creation or a failed link ends here with an exception.
		if (sp.programId == 0) {
			throw new RuntimeException("Error creating program.");
		}
		// These names must match the attribute and uniform names in the shader sources; a missing
		// name yields -1.
		sp.positionHandle = glGetAttribLocation(sp.programId, "a_Position");
		sp.texCoordHandle = glGetAttribLocation(sp.programId, "a_TexCoordinate");
		sp.colorHandle = glGetAttribLocation(sp.programId, "a_Color");
		sp.textureHandle = glGetUniformLocation(sp.programId, "u_Texture");
		sp.transformHandle = glGetUniformLocation(sp.programId, "u_Transform");
		// The program is made current before applyFrustum, because glUniformMatrix4fv writes to
		// the current program.
		GLES20.glUseProgram(sp.programId);
		applyFrustum(frustum);
		frameCounter.lastTime = -1;
	}

	// ------------------------------------------------------------------------
	//
	// ------------------------------------------------------------------------

	/**
	 * Remplit le lot de dessin avec les calques puis le dessine
	 */
	public final void flushBatch() {
		RenderBatch renderBatch = this.renderBatch;
		ArrayList<BatchEntry> freeEntries = renderBatch.freeEntries;
		BatchEntry entry;
		// Entries are recycled from the free list that the previous flush filled.
		if (freeEntries.size() > 0) {
			entry = freeEntries.remove(0);
		} else {
			entry = new BatchEntry();
		}
		// The first entry starts where the indices of this flush begin; entries added while the
		// layers draw follow it.
		entry.callback = frameTask;
		entry.start = renderBatch.indexCount;
		renderBatch.entries.add(entry);
		for (Layer layer : layers) {
			layer.draw(renderBatch);
		}
		// Each float count is vertexCount divided by the mode's value, times two components for
		// positions and texture coordinates and four for colors.
		renderBatch.vertexBuffer = GLUtil.fillFloatBuffer(renderBatch.vertices, renderBatch.vertexBuffer, renderBatch.vertexCount / renderBatch.mode.value * 2);
		renderBatch.texCoordBuffer = GLUtil.fillFloatBuffer(renderBatch.texCoords, renderBatch.texCoordBuffer, renderBatch.vertexCount / renderBatch.mode.value * 2);
		renderBatch.colorBuffer = GLUtil.fillFloatBuffer(renderBatch.colors, renderBatch.colorBuffer, renderBatch.vertexCount / renderBatch.mode.value * 4);
		short[] indices = renderBatch.indices;
		ShortBuffer indexBuffer = renderBatch.indexBuffer;
		// The index buffer is allocated once, at two bytes per short for the whole indices array
		// in native order; later flushes copy only indexCount indices into it.
		if (indexBuffer == null) {
			ByteBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2);
			buffer.order(ByteOrder.nativeOrder());
			indexBuffer = buffer.asShortBuffer();
			((Buffer) indexBuffer).position(0);
			GLUtilNative.copy(indices, indexBuffer, indices.length);
		} else {
			((Buffer) indexBuffer).position(0);
			GLUtilNative.copy(indices, indexBuffer, renderBatch.indexCount);
		}
		renderBatch.indexBuffer = indexBuffer;
		// each entry draws the indices up to the start of the next one
		ArrayList<BatchEntry> entries = renderBatch.entries;
		int size = entries.size();
		if (size != 0) {
			// Indices before the first entry are drawn with no entry. For entries starting at 0
			// and 12 with 30 indices, the draws are [0,0) with none, [0,12) with the first entry
			// and [12,30) with the second.
			renderBatch.drawRange(null, 0, entries.get(0).start);
			for (int n = 0; n < size - 1; n++) {
				BatchEntry current = entries.get(n);
				BatchEntry next = entries.get(n + 1);
				renderBatch.drawRange(current, current.start, next.start);
			}
			BatchEntry last = entries.get(size - 1);
			renderBatch.drawRange(last, last.start, renderBatch.indexCount);
		} else {
			renderBatch.drawRange(null, 0, renderBatch.indexCount);
		}
		// Used entries go back to the free list, and both counts are zeroed so the next flush
		// fills from the start.
		for (int n = 0; n < entries.size(); n++) {
			renderBatch.freeEntries.add(entries.get(n));
		}
		entries.clear();
		renderBatch.indexCount = 0;
		renderBatch.vertexCount = 0;
	}

	public final void applyFrustum(Frustum frustum) {
		float left = frustum.left;
		float right = frustum.right;
		float bottom = frustum.bottom;
		float top = frustum.top;
		// The near plane is 1 and the far plane is 9; with the eye at z=1, these cover z from 0
		// down to -8.
		Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, 1, 9);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        glUniformMatrix4fv(shaderProgram.transformHandle, 1, false, mvpMatrix, 0);
	}

	// ------------------------------------------------------------------------
	// OpenGLCallback
	// ------------------------------------------------------------------------

	@Override
	public final void onDrawFrame(GL10 unused) {
		// Nothing is drawn until onSurfaceChanged has accepted a size.
		if (stage < 0) {
			return;
		}
		// During startup each frame is cleared to the scene color, with premultiplied-alpha
		// blending enabled; that blend state stays set afterwards.
		if (stage < 5) {
			glEnable(GL_BLEND);
			glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
			clearBackground();
		}
		switch (stage) {
		case 0:
			// Each startup case returns, so each step takes its own frame.
			uiBridge.activity.runOnUiThread(new RunnableTask(uiBridge, 1));
            setupGraphics();
            stage++;
			return;
		case 1:
			lastTickTime = System.currentTimeMillis();
			// Stage 1 requires this renderer to be a GameRenderer.
			GameRenderer renderer = (GameRenderer) this;
			renderer.uiActivity.runOnUiThread(new Action(renderer, 19));
			stage++;
			return;
		case 2:
	        loadScene();
			stage++;
			return;
		case 3:
			// The stage advances only once the clock has moved past the time taken in stage 1.
			if(System.currentTimeMillis() - lastTickTime > 0) {
	            stage++;
			}
			return;
		case 4:
			uiBridge.activity.runOnUiThread(new RunnableTask(uiBridge, 0));
			stage++;

	           GameEngine engine = this.engine;
	            for(int i = 0, e = engine.behaviorStack.size(); i < e; i++){
	            	engine.behaviorStack.get(i);
	            }
	            for(int i = 0, e = engine.overlayStack.size(); i < e; i++){
	            	engine.overlayStack.get(i);
	            }
	            // The next frame takes the regular path below.
	            engine.setState(State.NORMAL);
			return;
		default:
			break;
		}
		frameCounter.tick();
		GameEngine engine = this.engine;
		// Updates, the frustum and the draw all run under the lock that setupGraphics also takes.
		synchronized (engine.mutex){
        for(int i1 = 0; i1 < engine.behaviorStack.size(); i1++){
        	engine.behaviorStack.get(i1).update(engine);
        }
        for(int i1 = 0; i1 < engine.overlayStack.size(); i1++){
        	engine.overlayStack.get(i1).update(engine);
        }
        // engine.frustum is re-read after the updates, which may have changed it.
        applyFrustum(engine.frustum);
        Scene newScene = engine.scene;
        // lastScene is non-null here, because stage 2 ran loadScene.
        if(lastScene.id != newScene.id) {
	        loadScene();
	        for(int i1 = 0; i1 < engine.behaviorStack.size(); i1++){
	        	engine.behaviorStack.get(i1);
	        }
	        for(int i1 = 0; i1 < engine.overlayStack.size(); i1++){
	        	engine.overlayStack.get(i1);
	        }        	
        }
        // Clear the rendering surface.
        clearBackground();
        flushBatch();
    		
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 unused, final int width, final int height) {
		// Right after onSurfaceCreated both sizes are -1, so the first call always gets past this
		// check.
		if(width==viewWidth && height==viewHeight) {
			return;
		}
		Display display = this.display;
		// For a 1920x1080 landscape display, a 1080x1920 surface is ignored.
		int dispWidth = display.getWidth();
		int dispHeight = display.getHeight();
		// Sizes whose orientation disagrees with the display are ignored. A square display accepts
		// any size.
		if(dispWidth > dispHeight) {
			// paysage
			if(width < height) {
				return;
			}
		} else if(dispHeight > dispWidth){
			// portrait
			if(height < width) {
				return;
			}
		}
		this.viewWidth = width;
		this.viewHeight = height;
		// The first accepted size after creation restarts startup at stage 0; later sizes rebuild
		// the projection and program at once.
		if(stage < 0) {
			stage = 0;
		} else {
			setupGraphics();
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// Drawing stops and any next size counts as new until onSurfaceChanged runs.
		stage = -1;
		viewWidth = viewHeight = -1;
		// The program went with the old context, so setupGraphics must not delete its id here.
		shaderProgram.programId = 0;
	}

	
}
