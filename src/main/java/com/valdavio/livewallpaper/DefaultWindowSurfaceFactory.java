/*
 * Creates an EGL window surface by retrying until the call yields a non-null surface, and destroys
 * surfaces through the given display.
 */
package com.valdavio.livewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface result = null;
		// There is no retry limit: a create that throws or returns null sleeps 10 ms and tries
		// again, so this call blocks until a surface exists.
		while (result == null) {
			try {
				result = egl.eglCreateWindowSurface(display, config,nativeWindow, null);
			} catch (Throwable t) {
				// ignore, retried below
			} finally {
				if (result == null) {
					// wait briefly before trying to create the surface again
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						// ignore
					}
				}
			}
		}
		return result;
	}

	public void destroySurface(EGL10 egl, EGLDisplay display,EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
