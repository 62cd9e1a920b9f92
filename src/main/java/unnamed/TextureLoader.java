/*
 * Uploads a decoded bitmap as a GL texture, then gives every region its texture coordinates and
 * its vertices relative to the origin. The bitmap may be sub-sampled. So the resource's undecoded
 * size is read again, and regions and origin are worked in the image's own pixels.
 */
package unnamed;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLUtils;

public final class TextureLoader {
	public static final String TAG = "TextureLoader";
	public int textureId;

	// origin comes in the bitmap's pixels, which may be sub-sampled; null is the image centre.
	public void loadBitmap(Context context, Bitmap bitmap, int resId, Region[] regions, Point origin) {
		int[] ids = new int[1];
		glGenTextures(1, ids, 0);
		textureId = ids[0];
		glBindTexture(GL_TEXTURE_2D, textureId);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		// The parameters set on the bound texture use linear filtering, no mipmaps, and clamping,
		// so GLES 2 also takes sizes that are not a power of two.
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		// The size is read first, because a recycled bitmap can't be used, and the caller must not
		// touch it afterwards.
		bitmap.recycle();
		// regions are in the image's own pixels
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		// inJustDecodeBounds fills only outWidth and outHeight, and inScaled false keeps density
		// from changing them.
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		float width = options.outWidth;
		float height = options.outHeight;
		// For example, origin 17 in a 32 pixel bitmap of a 64 pixel image gives 17 * 64 / 32 = 34.
		float originX = origin == null ? width / 2 : origin.x * width / bitmapWidth;
		float originY = origin == null ? height / 2 : origin.y * height / bitmapHeight;
		for (Region region : regions) {
			Rect bounds = region.bounds;
			// corners top-left, bottom-left, bottom-right, top-right; vertices have y up
			int[] xs = { bounds.left, bounds.left, bounds.right, bounds.right };
			int[] ys = { bounds.top, bounds.bottom, bounds.bottom, bounds.top };
			for (int i = 0; i < 4; i++) {
				// Texture coordinates run 0 to 1 with y down like the bitmap rows. Vertices flip
				// y, so bounds 0,0,64,64 around 32,32 give the first corner -32,32 at texture 0,0.
				region.texCoords[2 * i] = xs[i] / width;
				region.texCoords[2 * i + 1] = ys[i] / height;
				region.vertices[2 * i] = xs[i] - originX;
				region.vertices[2 * i + 1] = originY - ys[i];
			}
		}
	}
}
