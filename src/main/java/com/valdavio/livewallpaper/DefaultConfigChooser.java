package com.valdavio.livewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the first RGB config with a 16 bit depth buffer, which the
 * scenery needs for its depth test.
 */
class DefaultConfigChooser implements EGLConfigChooser {

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// EGL treats these sizes as minimums, so the config it picks may have deeper colour or
		// depth.
		int[] attribs = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] num = new int[1];
		// Only the first match is kept. If nothing matches, num stays 0 and configs[0] stays null.
		egl.eglChooseConfig(display, attribs, configs, 1, num);
		return configs[0];
	}
}
