/*
 * Runs the GL side of one wallpaper engine on its own thread. The engine's callbacks only set
 * fields under this object's monitor and call notifyAll. guardedRun waits on that monitor until
 * there is a queued event to run or a frame to draw. createSurface and release are only called
 * with the lock held, and run's finally releases everything and terminates the display.
 * surfaceDestroyed blocks its caller until the loop has dropped the surface, and
 * requestExitAndWait joins the thread.
 */
package com.valdavio.livewallpaper;

import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns one engine's EGL display, config, context and window surface. Each
 * new context is handed to the renderer's onSurfaceCreated, each new size to
 * onSurfaceChanged, then frames are drawn and swapped while the surface is
 * there and visible; a context lost at a swap is released and made again.
 * The engine's calls only change the state under this object's lock; all EGL
 * and GL work happens on this thread.
 */
class GLThread extends Thread {
	private final GLWallpaperService.Renderer renderer;
	private final EGLConfigChooser configChooser = new DefaultConfigChooser();
	private final EGLContextFactory contextFactory = new DefaultContextFactory();
	private final EGLWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();

	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;
	private GL10 gl;

	private SurfaceHolder holder;
	private int width, height;
	/**
	 * A value of 1 draws on every pass of the loop; any other value draws only while requestRender
	 * is set.
	 */
	private int renderMode = 1;
	/**
	 * requestRender starts true so that the first usable surface gets one frame even in on-demand
	 * mode.
	 */
	private boolean paused, sizeChanged, requestRender = true, done, exited;
	/**
	 * Offset callbacks waiting to run on this thread. The list is guarded by this object's lock.
	 */
	private final ArrayList<Runnable> events = new ArrayList<Runnable>();

	GLThread(GLWallpaperService.Renderer renderer) {
		super("GLThread");
		this.renderer = renderer;
	}

	@Override
	public void run() {
		try {
			guardedRun();
		} catch (InterruptedException e) {
			// asked to end
		} finally {
			synchronized (this) {
				release();
				if (display != null)
					egl.eglTerminate(display);
				exited = true;
				notifyAll();
			}
		}
	}

	private void guardedRun() throws InterruptedException {
		while (true) {
			Runnable event = null;
			boolean created = false, changed = false;
			int w, h;
			synchronized (this) {
				while (true) {
					// done is checked before everything else, so an exit request wins over queued
					// events and pending frames.
					if (done)
						return;
					// When the holder is gone, the surface and context are dropped at once.
					// notifyAll then wakes surfaceDestroyed, which waits for surface to become
					// null.
					if (holder == null && surface != null) {
						release();
						notifyAll();
					}
					// Events need a live GL, so they stay queued while there is no context. Once a
					// context exists, they run ahead of the next frame.
					if (gl != null && !events.isEmpty()) {
						event = events.remove(0);
						break;
					}
					// A frame needs a holder, visibility and a nonzero size from surfaceChanged.
					// In mode 0, once a frame clears requestRender, the loop waits until setPaused
					// or surfaceChanged sets it again.
					if (holder != null && !paused && width > 0 && height > 0
							&& (renderMode == 1 || requestRender)) {
						if (surface == null) {
							createSurface();
							created = true;
						}
						// A new surface always counts as a size change, so onSurfaceChanged always
						// follows onSurfaceCreated.
						changed = created || sizeChanged;
						sizeChanged = requestRender = false;
						break;
					}
					wait();
				}
				// The size is copied under the lock so the renderer gets one matching pair, even
				// if surfaceChanged runs meanwhile.
				w = width;
				h = height;
			}
			// Events and renderer calls run outside the lock, so the engine's callbacks never wait
			// on GL work.
			if (event != null) {
				event.run();
				continue;
			}
			if (created)
				renderer.onSurfaceCreated(gl, config);
			if (changed)
				renderer.onSurfaceChanged(gl, w, h);
			renderer.onDrawFrame(gl);
			// Only a lost context is handled here. release clears surface and gl, so the next pass
			// makes both again and calls onSurfaceCreated.
			if (!egl.eglSwapBuffers(display, surface) && egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
				synchronized (this) {
					release();
					notifyAll();
				}
			}
		}
	}

	private void createSurface() {
		// EGL, display and config are set up once per thread; the context and surface are made
		// anew on each call.
		if (display == null) {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			config = configChooser.chooseConfig(egl, display);
		}
		context = contextFactory.createContext(egl, display, config);
		surface = surfaceFactory.createWindowSurface(egl, display, config, holder);
		egl.eglMakeCurrent(display, surface, surface, context);
		gl = (GL10) context.getGL();
	}

	private void release() {
		if (surface != null) {
			// Unbinding first means neither the surface nor the context is current when it is
			// destroyed.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			surfaceFactory.destroySurface(egl, display, surface);
			surface = null;
		}
		if (context != null) {
			contextFactory.destroyContext(egl, display, context);
			context = null;
			gl = null;
		}
	}

	synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	synchronized void setPaused(boolean paused) {
		this.paused = paused;
		requestRender = true;
		notifyAll();
	}

	synchronized void offsetsChanged(final float xOffset) {
		events.add(new Runnable() {
			public void run() {
				renderer.onOffsetsChanged(gl, xOffset);
			}
		});
		notifyAll();
	}

	synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		notifyAll();
	}

	synchronized void surfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = requestRender = true;
		notifyAll();
	}

	/** Returns once this thread no longer uses the surface. */
	synchronized void surfaceDestroyed() {
		holder = null;
		notifyAll();
		// The wait also stops once the thread has exited, because run's finally has released
		// everything by then.
		while (surface != null && !exited) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	void requestExitAndWait() {
		synchronized (this) {
			done = true;
			notifyAll();
		}
		try {
			// join returns after run's finally, so the display is terminated by the time this
			// method returns.
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
