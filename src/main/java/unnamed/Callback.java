package unnamed;

import static android.opengl.GLES20.*;

import com.dorlavia.android.util.opengl.AbstractGLRenderer;

// A task the batch runs on the GL thread; the int picks it.
public final class Callback implements Runnable {
	private final AbstractGLRenderer renderer;
	private final int task;

	public Callback(AbstractGLRenderer renderer, int task) {
		this.renderer = renderer;
		this.task = task;
	}

	@Override
	public void run() {
		switch (task) {
		case 17:
			// the frame entry: the scene texture on unit 0
			glActiveTexture(GL_TEXTURE0);
			glBindTexture(GL_TEXTURE_2D, renderer.textureLoader.textureId);
			glUniform1i(renderer.shaderProgram.textureHandle, 0);
			break;
		default:
			break;
		}
	}
}
