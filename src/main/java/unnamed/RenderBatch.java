/*
 * Gathers quads into parallel arrays and draws ranges of them with one shader program. Positions,
 * texture coordinates, colors and indices grow together through addQuad. The FloatBuffers and the
 * ShortBuffer are filled from these arrays before drawRange reads them. drawRange runs an entry's
 * callback and then draws its index range. entries marks where a callback must run before a range.
 * freeEntries keeps entries for reuse.
 */
package unnamed;

import static android.opengl.GLES20.*;

import com.dorlavia.android.util.opengl.GLUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class RenderBatch {
	public static final int MAX_QUADS = 1024;
	// the corners' order in a quad's two triangles
	private static final short[] QUAD_INDICES = { 0, 1, 2, 0, 2, 3 };

	public final ShaderProgram shaderProgram;
	public final GLUtil.GL_MODE mode = GLUtil.GL_MODE.GL_2D;
	/**
	 * The arrays are sized for exactly MAX_QUADS quads, so callers keep a batch at or under that
	 * many.
	 */
	public final float[] vertices = new float[MAX_QUADS * 8];
	public final float[] texCoords = new float[MAX_QUADS * 8];
	public final float[] colors = new float[MAX_QUADS * 16];
	public final short[] indices = new short[MAX_QUADS * 6];
	public FloatBuffer vertexBuffer;
	public FloatBuffer texCoordBuffer;
	public FloatBuffer colorBuffer;
	public ShortBuffer indexBuffer;
	// position floats, two per vertex
	public int vertexCount;
	public int indexCount;
	public final ArrayList<BatchEntry> entries = new ArrayList<BatchEntry>();
	public final ArrayList<BatchEntry> freeEntries = new ArrayList<BatchEntry>();

	public RenderBatch(ShaderProgram shaderProgram) {
		this.shaderProgram = shaderProgram;
	}

	// quadVertices and quadTexCoords hold 4 corners, quadColors 16 floats.
	public void addQuad(float[] quadVertices, float scale, float[] quadTexCoords, float[] quadColors) {
		// first is the quad's first vertex. After one quad, vertexCount is 8 and first is 4, so
		// the next indices are 4,5,6,4,6,7.
		int first = vertexCount / 2;
		for (int i = 0; i < 8; i++) {
			// Positions are scaled into world units here, while texture coordinates are copied
			// unchanged.
			vertices[vertexCount + i] = quadVertices[i] * scale;
		}
		System.arraycopy(quadTexCoords, 0, texCoords, vertexCount, 8);
		// Colors take four floats per vertex, so a quad's 16 floats start at first * 4.
		System.arraycopy(quadColors, 0, colors, first * 4, 16);
		for (short index : QUAD_INDICES) {
			indices[indexCount++] = (short) (first + index);
		}
		vertexCount += 8;
	}

	public void drawRange(BatchEntry entry, int from, int to) {
		// The callback runs before the empty-range return, so state it sets, such as a bound
		// texture, applies even when nothing is drawn.
		if (entry != null && entry.callback != null) {
			entry.callback.run();
		}
		if (to <= from) {
			return;
		}
		ShaderProgram sp = shaderProgram;
		// Each attribute is read from index 0 of its buffer; only the index range picks which
		// quads are drawn.
		glVertexAttribPointer(sp.positionHandle, 2, GL_FLOAT, false, 0, vertexBuffer);
		glEnableVertexAttribArray(sp.positionHandle);
		glVertexAttribPointer(sp.texCoordHandle, 2, GL_FLOAT, false, 0, texCoordBuffer);
		glEnableVertexAttribArray(sp.texCoordHandle);
		glVertexAttribPointer(sp.colorHandle, 4, GL_FLOAT, false, 0, colorBuffer);
		glEnableVertexAttribArray(sp.colorHandle);
		((Buffer) indexBuffer).position(from);
		// A client-side index buffer is read from its position, so it is moved to from, and then
		// set back to 0, where later fills and reads expect it. The count to - from is in indices,
		// six per quad.
		glDrawElements(GL_TRIANGLES, to - from, GL_UNSIGNED_SHORT, indexBuffer);
		((Buffer) indexBuffer).position(0);
	}
}
