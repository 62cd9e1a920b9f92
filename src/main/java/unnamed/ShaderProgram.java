/*
 * Holds one program's id and its attribute and uniform handles. loadShader compiles a single
 * shader stage from source.
 */
package unnamed;

import static android.opengl.GLES20.*;

public final class ShaderProgram {
	// the program last made current through this cache
	public static int currentProgram;
	public int programId;
	public int positionHandle;
	public int texCoordHandle;
	public int colorHandle;
	public int textureHandle;
	public int transformHandle;

	public static int loadShader(int type, String name, String source) {
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		int[] compiled = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
		// A failed compile deletes the shader before throwing, so no handle is left behind. The
		// message carries the name and GL's log.
		if (compiled[0] == 0) {
			String log = glGetShaderInfoLog(shader);
			glDeleteShader(shader);
			throw new RuntimeException("Error compiling shader " + name + ": " + log);
		}
		return shader;
	}
}
