/*
 * A static model whose getFrame returns, every time, the one frame it was built with.
 */
package com.valdavio.livewallpaper.chinesepainting;

public class SceneModel extends Model3d {
	Frame frame;
	
	public SceneModel(String id, Frame frame) {
		super(id);
		this.frame = frame;
	}

	@Override
	public Frame getFrame() {
		return frame;
	}

}
