/*
 * Runs the wallpaper end to end under Robolectric. showWallpaper looks up the wallpaper service,
 * creates an engine, and feeds it the surface, size and visibility calls. The tests then poll the
 * DeviceEGL call record while the GL thread draws. The helpers filter that record by name, wait
 * for a count, read the camera back from glMultMatrixf, and check that each GLCache holds a name
 * generated in the newest context. Static state is reset before each test, and the engine is
 * destroyed after it so its thread ends.
 */
package com.valdavio.livewallpaper.chinesepainting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.valdavio.livewallpaper.GLCache;
import com.valdavio.livewallpaper.GLTexture;
import com.valdavio.livewallpaper.GLVBO;
import com.valdavio.livewallpaper.chinesepainting.lite.ChinesePainting;
import com.valdavio.livewallpaper.device.DeviceEGL;
import com.valdavio.livewallpaper.device.DeviceEGL.Call;
import com.valdavio.livewallpaper.device.DeviceTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper started as the picker starts it, drawn on the stand-in device. */
@RunWith(DeviceTestRunner.class)
public class WallpaperTest {
	WallpaperService.Engine engine;
	SurfaceHolder holder;

	@Before
	public void freshProcess() {
		// The renderer, the bird routes and the call record are all static, so they are reset to
		// start each test as a new process would.
		ChinesePainting.renderer = null;
		Arrays.fill(BirdModel.routesMark, false);
		DeviceEGL.clear();
	}

	@After
	public void destroyEngine() {
		// onDestroy joins the GL thread. Tests that destroy the engine themselves set engine to
		// null so it is not destroyed twice.
		if (engine != null)
			engine.onDestroy();
	}

	/** What the wallpaper picker does: bind the service of the manifest, create and show an engine. */
	WallpaperInfo showWallpaper() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Only the first service that answers the wallpaper intent is used.
		WallpaperInfo info = new WallpaperInfo(app, found.get(0));
		WallpaperService service = (WallpaperService) Robolectric.buildService(
				Class.forName(info.getServiceName()).asSubclass(WallpaperService.class)).create().get();
		engine = service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// A 480x800 portrait size. GLThread draws nothing while width or height is zero, so frames
		// can only begin after this call.
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		engine.onVisibilityChanged(true);
		return info;
	}

	static List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call c : DeviceEGL.calls())
			if (c.name.equals(name))
				found.add(c);
		return found;
	}

	static void awaitCalls(String name, int count) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, because the GL thread records its
		// calls asynchronously.
		for (int i = 0; i < 500 && calls(name).size() < count; i++)
			Thread.sleep(10);
		assertTrue(name + " x" + count, calls(name).size() >= count);
	}

	/** The last context's GL: every texture and buffer of the renderer holds a name it generated. */
	static void assertUploadedIntoLastContext() {
		List<Call> contexts = calls("eglCreateContext");
		// Each context has its own GL object, so the loop below matches calls to the newest
		// context by the identity of their target.
		Object gl = ((EGLContext) contexts.get(contexts.size() - 1).result).getGL();
		Set<Integer> textures = new HashSet<Integer>(), buffers = new HashSet<Integer>();
		for (Call c : DeviceEGL.calls()) {
			if (c.target == gl && c.name.equals("glGenTextures"))
				textures.add(((int[]) c.args[1])[0]);
			if (c.target == gl && c.name.equals("glGenBuffers"))
				buffers.add(((int[]) c.args[1])[0]);
		}
		int texturesSeen = 0;
		// Any cache that is not a GLTexture is cast to GLVBO.
		for (GLCache cache : ChinesePainting.renderer.glcaches) {
			if (cache instanceof GLTexture) {
				texturesSeen++;
				assertTrue(textures.contains(((GLTexture) cache).texId));
			} else
				assertTrue(buffers.contains(((GLVBO) cache).VBO));
		}
		assertEquals(31, texturesSeen);
	}

	/** x of the camera in the last view matrix that gluLookAt multiplied in. */
	static float cameraX() {
		List<Call> views = calls("glMultMatrixf");
		// The test takes the negated x translation, element 12 of the column-major matrix, as the
		// camera's x.
		return -((float[]) views.get(views.size() - 1).args[0])[12];
	}

	@Test
	public void startsLikeThePickerDrawsTheWholeSceneAndOpensSettings() throws Exception {
		WallpaperInfo info = showWallpaper();
		awaitCalls("eglSwapBuffers", 3);
		assertUploadedIntoLastContext();

		List<Call> all = DeviceEGL.calls();
		int swaps = 0, draws = 0;
		for (Call c : all) {
			// Counts glDrawElements between the first and second swap, which is the second frame
			// drawn.
			if (c.name.equals("eglSwapBuffers") && ++swaps == 2)
				break;
			if (swaps == 1 && c.name.equals("glDrawElements"))
				draws++;
		}
		// water, 9 scenery layers, the cloud, the bird and the boat
		assertEquals(13, draws);

		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
		Activity settings = Robolectric.buildActivity(
				Class.forName(info.getSettingsActivity()).asSubclass(Activity.class)).setup().get();
		assertFalse(settings.isFinishing());
	}

	@Test
	public void landscapeSurfaceGetsItsOwnAspect() throws Exception {
		showWallpaper();
		awaitCalls("glFrustumf", 1);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 800, 480);
		awaitCalls("glFrustumf", 2);
		Object[] frustum = calls("glFrustumf").get(1).args;
		// glFrustumf takes left, right, bottom and top first. Here right/top is compared with
		// 800/480, about 1.667, the landscape aspect.
		assertEquals(800 / 480f, (Float) frustum[1] / (Float) frustum[3], 0.001f);
	}

	@Test
	public void lostContextIsMadeAgainWithEverythingUploaded() throws Exception {
		showWallpaper();
		awaitCalls("eglSwapBuffers", 1);
		// The next swap fails with EGL_CONTEXT_LOST, so GLThread releases the context and builds a
		// new one.
		DeviceEGL.loseContext();
		awaitCalls("eglCreateContext", 2);
		// Waits for one more swap after the new context exists, so a full frame has been drawn in
		// it.
		awaitCalls("eglSwapBuffers", calls("eglSwapBuffers").size() + 1);
		assertUploadedIntoLastContext();
	}

	@Test
	public void panningMovesTheCameraWithTheHomeScreen() throws Exception {
		showWallpaper();
		awaitCalls("eglSwapBuffers", 1);
		float start = cameraX();
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
		// Polls for up to two seconds, until the camera has moved nearly 663.5, which is 1327 *
		// 0.5 for xOffset 0.5.
		for (int i = 0; i < 200 && cameraX() - start < 663.4f; i++)
			Thread.sleep(10);
		assertEquals(1327 * 0.5f, cameraX() - start, 0.1f);
	}

	@Test
	public void hidingPausesAndNewSurfaceGetsEverythingUploadedAgain() throws Exception {
		showWallpaper();
		awaitCalls("eglSwapBuffers", 2);

		engine.onVisibilityChanged(false);
		// Gives a frame already in progress time to finish its swap before the count is taken.
		Thread.sleep(50);
		int hidden = calls("eglSwapBuffers").size();
		// No swap may happen during the next 150 ms while the wallpaper is hidden.
		Thread.sleep(150);
		assertEquals(hidden, calls("eglSwapBuffers").size());
		engine.onVisibilityChanged(true);
		awaitCalls("eglSwapBuffers", hidden + 2);

		engine.onSurfaceDestroyed(holder);
		// surfaceDestroyed returns only after release, so these counts can be read at once without
		// polling.
		assertEquals(1, calls("eglDestroySurface").size());
		assertEquals(1, calls("eglDestroyContext").size());
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		awaitCalls("eglCreateContext", 2);
		int swaps = calls("eglSwapBuffers").size();
		awaitCalls("eglSwapBuffers", swaps + 1);
		assertUploadedIntoLastContext();

		engine.onDestroy();
		engine = null;
		// onDestroy has joined the thread, whose exit terminates the display exactly once.
		assertEquals(1, calls("eglTerminate").size());
	}
}
