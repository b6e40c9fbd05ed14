/*
 * Holds a unit square in direct buffers for OpenGL ES 1.x. The constructor copies the position, UV
 * and index arrays into those buffers once. set_pos_uv binds the position and texture-coordinate
 * pointers, and draw or draw_line then draw from whatever pointers are bound, so set_pos_uv has to
 * run first.
 */
package com.at.flashlight.torchlight.appData.flashlight.gl2drenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RectStrip {
	private short[] m_indices = { 0, 1, 2, 3 }; // TRIANGLE_STRIP

	/**
	 * UV pairs follow the vertex order, so corner (0,0), (1,0), (0,1), (1,1) each maps to the same
	 * texture corner, and strip order 0,1,2,3 covers the square with two triangles.
	 */
	private float[] m_uvs = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
	private float[] m_vertices = {
	// X, Y, Z
			0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f,

			1.0f, 1.0f, 0.0f,

	};

	private FloatBuffer m_vertexBuffer;
	private ShortBuffer m_indexBuffer;
	private FloatBuffer m_uvBuffer;

	public RectStrip() {

		ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_vertices.length * 4);
		// GL reads this memory directly, so the buffer must be direct and in native byte order.
		byteBuf.order(ByteOrder.nativeOrder());

		m_vertexBuffer = byteBuf.asFloatBuffer();
		m_vertexBuffer.put(m_vertices);
		// Rewinding to 0 makes GL read from the first element rather than from the end left by
		// put.
		m_vertexBuffer.position(0);

		byteBuf = ByteBuffer.allocateDirect(m_indices.length * 2);
		byteBuf.order(ByteOrder.nativeOrder());

		m_indexBuffer = byteBuf.asShortBuffer();
		m_indexBuffer.put(m_indices);
		m_indexBuffer.position(0);

		byteBuf = ByteBuffer.allocateDirect(m_uvs.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());

		m_uvBuffer = byteBuf.asFloatBuffer();
		m_uvBuffer.put(m_uvs);
		m_uvBuffer.position(0);

	}

	public void set_pos_uv(GL10 gl) {

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_vertexBuffer);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_uvBuffer);
	}

	public void draw(GL10 gl) {
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

	}

	public void draw_line(GL10 gl) {

		// Draws vertices 1 and 2, (1,0,0) to (0,1,0), which is one line along the square's
		// diagonal.
		gl.glDrawArrays(GL10.GL_LINES, 1, 2);

	}
}
