/*
 * Wraps an NIO buffer as a GL buffer object. onBind generates an id, picks the target from the
 * buffer's element type and uploads the buffer's whole capacity for static drawing. onUnBind
 * deletes that id.
 */
package com.valdavio.livewallpaper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

public class GLVBO extends GLCache {
	public Buffer buffer;

	public int VBO;

	public GLVBO(Buffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public boolean onBind(GL11 gl) {
		VBO = initVBO(gl, buffer);
		return true;
	}

	@Override
	public boolean onUnBind() {
		gl.glDeleteBuffers(1, new int[] { VBO }, 0);
		return true;
	}

	static int initVBO(GL11 gl, Buffer buffer) {
		int[] vbo = new int[1];
		gl.glGenBuffers(1, vbo, 0);

		int error = 0;
		if (error != GL11.GL_NO_ERROR)
			throw new RuntimeException("init vbo error: " + error);

		// Float and int buffers go to the vertex array target at 4 bytes per element. Short and
		// byte buffers go to the index target at 2 bytes and 1 byte per element. For example, a
		// FloatBuffer of capacity 12 uploads 48 bytes.
		if (buffer instanceof FloatBuffer || buffer instanceof IntBuffer) {
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo[0]);
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, buffer.capacity() * 4,
					buffer, GL11.GL_STATIC_DRAW);
		} else if (buffer instanceof ShortBuffer) {
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vbo[0]);
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, buffer.capacity() * 2,
					buffer, GL11.GL_STATIC_DRAW);
		} else if (buffer instanceof ByteBuffer) {
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vbo[0]);
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, buffer.capacity(),
					buffer, GL11.GL_STATIC_DRAW);
		} else
			throw new RuntimeException("Unsupport type: "
					+ buffer.getClass().getName());

		return vbo[0];
	}
}
