/*
 * Decodes a raw resource into a bitmap and uploads it as a GL texture, either as a single level or
 * as a chain of mipmap levels. bind, inherited from GLCache, calls onBind, which uploads the image
 * and keeps the texture id in texId. onUnBind deletes that id using the gl stored by the base
 * class.
 */
package com.valdavio.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLTexture extends GLCache {
	Context context;
	int resId;
	public int texId;
	boolean useMipmap;

	public GLTexture(Context context, int resid, boolean useMipmap) {
		this.context = context;
		this.resId = resid;
		this.useMipmap = useMipmap;
	}

	@Override
	public boolean onBind(GL11 gl) {
		Bitmap bmp = BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resId));
		texId = useMipmap ? loadTexture(gl, createMipmap(bmp)) : loadTexture(
				gl, bmp);
		// In the mipmap path the level bitmaps were already recycled during upload; this releases
		// the decoded source.
		bmp.recycle();
		return true;
	}

	@Override
	public boolean onUnBind() {
		gl.glDeleteTextures(1, new int[] { texId }, 0);
		return true;
	}

	/**
	 * Builds levels by halving width and height, each clamped to 1, until a 1x1 bitmap exists. For
	 * example, 4x2 gives 4x2, then 2x1, then 1x1. A 1x1 input yields an empty array.
	 */
	static Bitmap[] createMipmap(Bitmap bmp) {
		List<Bitmap> bitmapList = new LinkedList<Bitmap>();
        
        final int w0 = bmp.getWidth();
        final int h0 = bmp.getHeight();
        
        int w = w0;
        int h = h0;
        while (bmp.getWidth() != 1 || bmp.getHeight() != 1) {
        	bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
        	bitmapList.add(bmp);
        	w = Math.max(1, w / 2);
        	h = Math.max(1, h / 2);
        }
        
        Bitmap[] ret = new Bitmap[bitmapList.size()];
        bitmapList.toArray(ret);
		return ret;
	}

	/**
	 * Uploads level 0 only, with nearest filtering and repeat wrapping, and throws a
	 * RuntimeException carrying the GL error code if the upload fails.
	 */
	static int loadTexture(GL11 gl, Bitmap bmp) {
		int[] texs = new int[1];
		gl.glGenTextures(1, texs, 0);
		final int tx = texs[0];
		gl.glBindTexture(GL11.GL_TEXTURE_2D, tx);

		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
				GL11.GL_NEAREST);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER,
				GL11.GL_NEAREST);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S,
				GL11.GL_REPEAT);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T,
				GL11.GL_REPEAT);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
				GL11.GL_REPLACE);

		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bmp, 0);

		int error = gl.glGetError();
		if (error != GL11.GL_NO_ERROR)
			throw new RuntimeException("Gen texture GLError: " + error);

		return tx;
	}

	static int loadTexture(GL11 gl, Bitmap[] bmps) {
		int[] texs = new int[1];
		gl.glGenTextures(1, texs, 0);
		final int tx = texs[0];
		gl.glBindTexture(GL11.GL_TEXTURE_2D, tx);

		// A mipmap minification filter makes GL read several levels, so the full chain from
		// createMipmap is uploaded below.
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
				GL11.GL_NEAREST_MIPMAP_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER,
				GL11.GL_LINEAR);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
				GL11.GL_REPLACE);

		for (int level = 0; level < bmps.length; level++) {
			Bitmap bmp = bmps[level];
			GLUtils.texImage2D(GL11.GL_TEXTURE_2D, level, bmp, 0);

			int error = gl.glGetError();
			if (error != GL11.GL_NO_ERROR)
				throw new RuntimeException("Gen texture GLError: " + error);

			// Sets the crop rectangle that glDrawTexOES uses: it starts at the bottom row and has
			// a negative height, so drawing flips the image vertically.
			int[] cropRect = { 0, bmp.getHeight(), bmp.getWidth(),
					-bmp.getHeight() };
			gl.glTexParameteriv(GL11.GL_TEXTURE_2D,
					GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
			// Each level is recycled right after its upload, so the array passed in must not be
			// used again.
			bmp.recycle();
		}

		return tx;
	}

}
