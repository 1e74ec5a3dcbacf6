/*
 * Base for the drawable models: it holds an id, and each subclass supplies getFrame.
 */
package com.valdavio.livewallpaper.chinesepainting;

public abstract class Model3d {
	String id;

	public Model3d(String id){
		this.id = id;
	}
	
	public String getId(){
		return id;
	}
	
	abstract Frame getFrame();
}
