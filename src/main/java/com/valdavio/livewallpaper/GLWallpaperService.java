package com.valdavio.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES: each GLEngine hands
 * its surface, visibility and offsets to a GL thread that calls its Renderer.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * The GL thread calls all of these with its context current.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		void onSettingChanged(GL10 gl, int cubeIDPub);

		void onOffsetsChanged(GL10 gl, float xOffset);
	}

	public class GLEngine extends Engine {
		GLThread glThread;

		public void setRenderer(Renderer renderer) {
			// glThread is null until this runs, so it must come before any other engine callback.
			glThread = new GLThread(renderer);
			glThread.start();
		}

		/** 1 draws continuously, 0 only when the surface or visibility changes. */
		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			glThread.setPaused(!visible);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only xOffset reaches the renderer, so panning is horizontal only.
			glThread.offsetsChanged(xOffset);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			glThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			glThread.surfaceChanged(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// This blocks until the GL thread has let go of the surface. The holder's surface must
			// not be used after this callback returns.
			glThread.surfaceDestroyed();
		}

		@Override
		public void onDestroy() {
			glThread.requestExitAndWait();
		}
	}
}
