/*
 * Supplies a bitmap on demand and may fail with an IOException.
 */
package com.valdavio.livewallpaper;

import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapLoader {
	public Bitmap load() throws IOException;
}
