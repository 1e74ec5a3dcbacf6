/*
 * Bundles a texture with the vertex, texture-coordinate and index buffers that one draw call
 * needs; several frames may share the same buffers.
 */
package com.valdavio.livewallpaper.chinesepainting;

import com.valdavio.livewallpaper.GLTexture;
import com.valdavio.livewallpaper.GLVBO;

public class Frame {
	GLTexture texture;

	GLVBO vtx;
	GLVBO tex;
	GLVBO idx;
	
	public Frame(GLTexture texture, GLVBO vtx, GLVBO tex, GLVBO idx){
		this.texture = texture;
		this.vtx = vtx;
		this.tex = tex;
		this.idx = idx;
	}
	
	public GLTexture getTexture(){
		return texture;
	}
	
	public GLVBO getVtx(){
		return vtx;
	}
	
	public GLVBO getTex(){
		return tex;
	}
	
	public GLVBO getIdx(){
		return idx;
	}
}
