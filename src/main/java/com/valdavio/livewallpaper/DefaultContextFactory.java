/*
 * Creates and frees the EGL context that GLThread draws with, on the display and config it passes
 * in.
 */
package com.valdavio.livewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** Creates a plain OpenGL ES 1.x context. */
class DefaultContextFactory implements EGLContextFactory {

	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		// EGL_NO_CONTEXT shares nothing with earlier contexts, so textures and buffers must be
		// uploaded into each new one.
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
