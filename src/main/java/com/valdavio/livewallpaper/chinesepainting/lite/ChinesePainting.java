/*
 * Live wallpaper service whose engines all share one renderer, built on the first engine request
 * and kept in a static field for later ones.
 */
package com.valdavio.livewallpaper.chinesepainting.lite;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.valdavio.livewallpaper.GLWallpaperService;
import com.valdavio.livewallpaper.chinesepainting.ChinesePaintingRenderer;

import java.io.IOException;

public class ChinesePainting extends GLWallpaperService {

	public static final String TAG = "Chinese Painting";
	
	public static ChinesePaintingRenderer renderer;
	
	@Override
	public WallpaperService.Engine onCreateEngine() {

		Log.d(TAG, "onCreateEngine");

		// An IOException from the renderer's constructor is rethrown unchecked, which leaves the
		// field null so the next request tries again.
		if(renderer == null){
			try {
				renderer = new ChinesePaintingRenderer(this);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		return new DynamicSceneryGLEngine(renderer);
	}

	class DynamicSceneryGLEngine extends GLEngine {
		
		public DynamicSceneryGLEngine(ChinesePaintingRenderer renderer) {
			setRenderer(renderer);
			// render continuously
			setRenderMode(1);
		}
	}
}
