package com.valdavio.livewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An interface for creating and destroying the EGL window surface that the
 * GL thread draws on.
 */
interface EGLWindowSurfaceFactory {
    /**
     * GLThread passes the engine's SurfaceHolder as nativeWindow.
     */
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);
    /**
     * GLThread calls this only after it has unbound the surface.
     */
    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
