/*
 * Stand-in for the device's GPU driver (EGL 1.0 and OpenGL ES 1.1), which these machines lack.
 * EGL answers every call with success; each context hands out its own GL object implementing
 * GL10, GL11 and GL11Ext, which gives fresh texture and buffer names and reports no error.
 * Every EGL and GL call is recorded with its arguments for tests to read. A swap waits for
 * one 60 Hz frame, as a display does, and fails once after a test calls loseContext().
 */
package com.valdavio.livewallpaper.device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class DeviceEGL implements InvocationHandler {

	/** One recorded call: the EGL or GL object it was made on, its name, arguments and result. */
	public static final class Call {
		public final Object target;
		public final String name;
		public final Object[] args;
		public final Object result;

		Call(Object target, String name, Object[] args, Object result) {
			this.target = target;
			this.name = name;
			this.args = args;
			this.result = result;
		}
	}

	private static final List<Call> calls = new ArrayList<Call>();
	private static int lastName;
	private static int error = EGL10.EGL_SUCCESS;

	public static final EGL10 EGL = (EGL10) proxy(EGL10.class);

	static Object proxy(Class<?>... types) {
		return Proxy.newProxyInstance(DeviceEGL.class.getClassLoader(), types, new DeviceEGL());
	}

	public static synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
		error = EGL10.EGL_SUCCESS;
	}

	/** The next swap fails and eglGetError tells the context was lost, as after the display slept. */
	public static synchronized void loseContext() {
		error = EGL11.EGL_CONTEXT_LOST;
	}

	static class Context extends EGLContext {
		final GL gl = (GL) proxy(GL10.class, GL11.class, GL11Ext.class);

		@Override
		public GL getGL() {
			return gl;
		}
	}

	public Object invoke(Object target, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals"))
				return target == args[0];
			return name.equals("hashCode") ? System.identityHashCode(target) : name;
		}
		if (args == null)
			args = new Object[0];
		Object result = answer(name, args, method.getReturnType());
		Object[] recorded = args.clone();
		for (int i = 0; i < recorded.length; i++) {
			if (recorded[i] instanceof float[])
				recorded[i] = ((float[]) recorded[i]).clone();
			else if (recorded[i] instanceof int[])
				recorded[i] = ((int[]) recorded[i]).clone();
		}
		synchronized (DeviceEGL.class) {
			calls.add(new Call(target, name, recorded, result));
		}
		return result;
	}

	private Object answer(String name, Object[] args, Class<?> type) throws InterruptedException {
		if (name.equals("eglGetDisplay"))
			return new EGLDisplay() {};
		// This gives the same single config for any attributes. A real eglChooseConfig returns
		// only matching configs and may report none.
		if (name.equals("eglChooseConfig")) {
			((EGLConfig[]) args[2])[0] = new EGLConfig() {};
			((int[]) args[4])[0] = 1;
		} else if (name.equals("eglCreateContext"))
			return new Context();
		else if (name.equals("eglCreateWindowSurface"))
			return new EGLSurface() {};
		else if (name.equals("eglGetError"))
			synchronized (DeviceEGL.class) {
				int last = error;
				error = EGL10.EGL_SUCCESS;
				return last;
			}
		else if (name.equals("eglSwapBuffers")) {
			Thread.sleep(16);
			synchronized (DeviceEGL.class) {
				if (error != EGL10.EGL_SUCCESS)
					return false;
			}
		}
		else if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
			int[] names = (int[]) args[1];
			synchronized (DeviceEGL.class) {
				for (int i = 0; i < (Integer) args[0]; i++)
					names[(Integer) args[2] + i] = ++lastName;
			}
		}
		if (type == boolean.class)
			return true;
		if (type == int.class)
			return 0;
		return null;
	}
}
