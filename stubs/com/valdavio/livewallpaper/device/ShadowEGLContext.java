/*
 * Stand-in for the device: makes EGLContext.getEGL() return the stand-in driver DeviceEGL
 * instead of the native EGL, whose library these machines lack.
 */
package com.valdavio.livewallpaper.device;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLContext.class)
public class ShadowEGLContext {

	@Implementation
	protected static void __staticInitializer__() {
		// the native EGL is never loaded
	}

	@Implementation
	protected static EGL getEGL() {
		return DeviceEGL.EGL;
	}
}
