package com.valdavio.livewallpaper.chinesepainting;

public class WaterModel extends Model3d {
	Frame[] frames;
	int timer;
	public WaterModel(String id, Frame[] frames){
		super(id);
		this.frames = frames;
	}

	// each frame is shown for three draws
	@Override
	public Frame getFrame() {
		// Wraps at frames.length*3, which is 30 draws for ten frames, so timer never overflows.
		timer++;
		timer %= (frames.length*3);
		return frames[timer/3];
	}

}
