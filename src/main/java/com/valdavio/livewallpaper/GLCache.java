/*
 * Tracks which GL11 instance a cached GL resource was built on, and rebuilds it when bind gets a
 * different instance. The gl field changes only when a subclass hook returns true.
 */
package com.valdavio.livewallpaper;

import javax.microedition.khronos.opengles.GL11;

public abstract class GLCache {

	GL11 gl;
	abstract boolean onUnBind();

	abstract boolean onBind(GL11 gl);
	
	public void bind(GL11 gl){
		if(gl != this.gl){
			unBind();
			if(onBind(gl))
				this.gl = gl;
		}
	}
	
	public void unBind(){
		if(gl!=null)
			if(onUnBind())
				this.gl = null;
	}
}
