/*
 * A positioned rectangle that receives pointer events and draws through Entity. When the shared
 * static modulator is set, all drawing is routed through it instead. Subclasses override the empty
 * update, draw and pointer hooks, and they use HitTest to decide whether a point falls inside
 * m_pos and m_size.
 */
package com.at.flashlight.torchlight.appData.flashlight.core;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;
import com.at.flashlight.torchlight.appData.flashlight.core.modulator.Modulator;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;
import com.at.flashlight.torchlight.appData.flashlight.util.Point2;

public class UIView extends Entity {
	/**
	 * Shared by every view: one assignment reroutes drawing for all of them at once, and null
	 * restores Entity's drawing.
	 */
	public static Modulator ms_mod = null;
	public Point2 m_pos;
	public Point2 m_size;

	/**
	 * Both start at zero, and the constructor does not touch them afterwards. A subclass that
	 * never sets its size can never be hit.
	 */
	public UIView() {
		m_pos = new Point2(0.0f, 0.0f);
		m_size = new Point2(0.0f, 0.0f);
	}
	
	public void refresh() {

	}

	public boolean update(float dt) {
		return false;
	}

	public void draw(GameRenderer gl) {

	}

	public void on_point_down(float x, float y) {

	}

	public void on_point_move(float x, float y) {

	}

	public void on_point_up(float x, float y) {

	}

	@Override
	public void drawRect(GameRenderer gl, Entity.Rect rect, int col) {
		if (ms_mod != null) {
			ms_mod.drawRect(gl, rect, col);
		} else {
			super.drawRect(gl, rect.left, rect.top, rect.right, rect.bottom, col);
		}
	}
	
	@Override
	public void drawBitmapColor(GameRenderer gl, GL2DRenderer.GLTexture bitmap, float cx, float cy, float sx, float sy, float rotate, int col) {
		if (ms_mod != null) {
			ms_mod.drawBitmapColor(gl, bitmap, cx, cy, sx, sy, rotate, col);
		} else {
			super.drawBitmapColor(gl, bitmap, cx, cy, sx, sy, rotate, col);
		}
	}
	
	@Override
	public void drawBitmapColor(GameRenderer gl, BitmapMgrCore.ClipTexture bitmap, float cx, float cy, float sx, float sy, float rotate, int col) {
		if (ms_mod != null) {
			ms_mod.drawBitmapColor(gl, bitmap, cx, cy, sx, sy, rotate, col);
		} else {
			super.drawBitmapColor(gl, bitmap, cx, cy, sx, sy, rotate, col);
		}
	}

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer gl, GL2DRenderer.GLTexture bitmap, float cx, float cy, float sx, float sy,
											  float rotate, float layer, float uv_z, int col, float u_start, float v_start, float u_end, float v_end) {
		if (ms_mod != null) {
			ms_mod.drawBitmapColor_texture_coord(gl, bitmap, cx, cy, sx, sy, rotate, layer, uv_z, col, u_start, v_start, u_end, v_end);
		} else {
			super.drawBitmapColor_texture_coord(gl, bitmap, cx, cy, sx, sy, rotate, layer, uv_z, col, u_start, v_start, u_end, v_end);
		}
	}
	
	public void set_pos(float x, float y) {
		m_pos.Set(x, y);
	}
	
	public void set_size(float width, float height) {
		m_size.Set(width, height);
	}
	
	/**
	 * Returns this view or null without checking children. The right edge counts as inside but the
	 * bottom edge does not. For example, with pos (10,20) and size (5,5), the point (15,22) hits
	 * while (12,25) misses. With zero height nothing hits, because y >= top and y < top cannot
	 * both hold.
	 */
	public UIView HitTest(float x, float y) {
		if (x >= m_pos.x &&
				x <= (m_pos.x + m_size.x) &&
				y >= m_pos.y &&
				y < (m_pos.y + m_size.y)) {
			return this;
		}
		
		return null;
	}
}
