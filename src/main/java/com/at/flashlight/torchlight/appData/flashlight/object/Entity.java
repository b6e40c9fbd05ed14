/*
 * Maps positions and sizes given in the game's design coordinates onto the screen and issues the
 * matching GameRenderer draw calls for textures, clipped texture regions, rectangles, lines and
 * text. Every mapping goes through the ratios and offsets held by the shared static ms_gameApp, so
 * it must be assigned before any draw method runs. Methods ending in CR first subtract the Camera
 * position, so they take world positions; the rest take fixed positions. The side and vertical
 * clipping methods measure how far a sprite crosses a bound, pick a clip type and a kept fraction,
 * and pass a shrunken size, shifted pivot and narrowed texture region to
 * drawBitmapColor_texture_coord. Two static helpers test circle overlap and pack ARGB colours.
 */
package com.at.flashlight.torchlight.appData.flashlight.object;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgr;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer.GLTexture;
import com.at.flashlight.torchlight.appData.flashlight.util.Point2;

/**
 * The drawing methods read no instance fields; their results depend only on their arguments, the
 * static ms_gameApp, and Camera.pos_x() and pos_y() for the CR variants.
 */
public class Entity {

	static final int ms_revision = 9;
	
	
	/**
	 * Inner (non-static) class, so a Rect can only be created through an Entity instance, as in
	 * entity.new Rect(); its edges are in the same unmapped units that drawRect and drawRectCR
	 * convert.
	 */
	public class Rect{
		public float left;
		public float right;
		public float top;
		public float bottom;
	}
	
	/**
	 * Read on every draw for m_widthRatio, m_heightRatio, m_offsetX and m_offsetY, plus the _no_ad
	 * counterparts; if it is still null, the first draw call throws a NullPointerException.
	 */
	public static GameApp 			ms_gameApp;
	public static BitmapMgr			ms_bitmap_mgr;
	
	/**
	 * Clip types are named after the part of the image that stays: clip_type_right keeps the right
	 * part after the left overhang is cut. The clipping methods here only produce left, top,
	 * right, bottom or none, and each switch sends any other value to its default, unclipped
	 * branch.
	 */
	private static final int clip_type_left = 0;
	private static final int clip_type_top = 1;
	private static final int clip_type_right = 2;
	private static final int clip_type_bottom = 3;
	private static final int clip_type_left_top = 4;
	private static final int clip_type_right_top = 5;
	private static final int clip_type_left_bottom = 6;
	private static final int clip_type_right_bottom = 7;
	private static final int clip_type_none = 8;
	
	/**
	 * Maps a point to screen space as value times ratio plus offset on each axis. With
	 * m_widthRatio 1.5 and m_offsetX 20, x = 100 becomes 100*1.5+20 = 170.
	 */
	public void translateRatio(GameRenderer renderer, float x, float y)
	{
		renderer.translate(x*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, y*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY);
	}

	/**
	 * Only the ratios apply here, not the offsets, because sx and sy are scale factors, not
	 * positions. With m_widthRatio 1.5, sx = 2 becomes a renderer scale of 3.
	 */
	public void scaleRatio(GameRenderer renderer, float sx, float sy)
	{
		renderer.scale(sx*ms_gameApp.m_widthRatio, sy*ms_gameApp.m_heightRatio);
	}

	/**
	 * Same formula as translateRatio but with the separate _no_ad ratio and offset fields, so
	 * drawBitmap_no_ad can lay out against that second mapping.
	 */
	public void translateRatio_no_ad(GameRenderer renderer, float x, float y)
	{
		renderer.translate(x*ms_gameApp.m_widthRatio_no_ad+ms_gameApp.m_offsetX_no_ad, y*ms_gameApp.m_heightRatio_no_ad+ms_gameApp.m_offsetY_no_ad);
	}

	public void scaleRatio_no_ad(GameRenderer renderer, float sx, float sy)
	{
		renderer.scale(sx*ms_gameApp.m_widthRatio_no_ad, sy*ms_gameApp.m_heightRatio_no_ad);
	}
	
	/**
	 * The drawBinded methods size their quad from renderer.get_binded_texture_width() and height,
	 * so the texture has to be bound here before they are called.
	 */
	public void bind_texture(GameRenderer renderer, GLTexture texture)
	{
		renderer.bind_texture(texture);
	}

	/**
	 * Draws the texture centred on a world point, turned by angle, at the given alpha. The camera
	 * is subtracted before mapping: with x = 300 and Camera.pos_x() = 100, translateRatio receives
	 * 200.
	 */
	public void drawBitmapAlphaCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle, float alpha)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		// Moving back by half the texture size and then scaling by the full size places the
		// texture's centre on the translated point instead of its corner.
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_alpha(texture, alpha);
		renderer.restore_matrix();
	}

	/**
	 * Same as the rotated overload, but without the rotate call.
	 */
	public void drawBitmapAlphaCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float alpha)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_alpha(texture, alpha);
		renderer.restore_matrix();
	}
	
	/**
	 * Like drawBitmapAlphaCR, but takes its size from whatever texture the renderer has bound, so
	 * bind_texture must come first.
	 */
	public void drawBindedBitmapAlphaCR(GameRenderer renderer, float x, float y, float sx, float sy, float angle, float alpha)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*renderer.get_binded_texture_width(), -0.5f*renderer.get_binded_texture_height());
		renderer.scale(renderer.get_binded_texture_width(), renderer.get_binded_texture_height());
		renderer.draw_binded_bitmap_alpha(alpha);
		renderer.restore_matrix();
	}

	/**
	 * Unrotated form of the bound-texture alpha draw; the same binding order applies.
	 */
	public void drawBindedBitmapAlphaCR(GameRenderer renderer, float x, float y, float sx, float sy, float alpha)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*renderer.get_binded_texture_width(), -0.5f*renderer.get_binded_texture_height());
		renderer.scale(renderer.get_binded_texture_width(), renderer.get_binded_texture_height());
		renderer.draw_binded_bitmap_alpha(alpha);
		renderer.restore_matrix();
	}

	/**
	 * Camera-relative, centred draw of a whole texture with no rotation or alpha.
	 */
	public void drawBitmapCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap(texture);
		renderer.restore_matrix();
	}
	
	
	/**
	 * Draws only the ClipTexture's region. The quad is sized by m_width and m_height, and the
	 * region comes from the texture matrix.
	 */
	public void drawBitmapCR(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float x, float y, float sx, float sy, float angle)
	{
		// The texture matrix is set before save_matrix and restored after restore_matrix, so the
		// two pairs nest. The four values act as an offset and an extent in texture space, as the
		// clipping helpers below treat them.
		renderer.set_texture_matrix(clipped_texture.m_tex_x, clipped_texture.m_tex_y, clipped_texture.m_tex_scale_x, clipped_texture.m_tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*clipped_texture.m_width, -0.5f*clipped_texture.m_height);
		renderer.scale(clipped_texture.m_width, clipped_texture.m_height);
		renderer.draw_bitmap(clipped_texture.m_texture);
		renderer.restore_matrix();
		// Paired with set_texture_matrix so the region does not carry over into the next draw.
		renderer.restore_texture_matrix();
	}

	/**
	 * Rotated, camera-relative draw of a whole texture, centred on the point.
	 */
	public void drawBitmapCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap(texture);
		renderer.restore_matrix();
	}

	/**
	 * ClipTexture version of the colour draw. It uses the same texture-matrix bracket as
	 * drawBitmapCR and passes color to draw_bitmap_color.
	 */
	public void drawBitmapColorCR(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float x, float y, float sx, float sy, float angle, int color)
	{
		renderer.set_texture_matrix(clipped_texture.m_tex_x, clipped_texture.m_tex_y, clipped_texture.m_tex_scale_x, clipped_texture.m_tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*clipped_texture.m_width, -0.5f*clipped_texture.m_height);
		renderer.scale(clipped_texture.m_width, clipped_texture.m_height);
		renderer.draw_bitmap_color(clipped_texture.m_texture, color);
		renderer.restore_matrix();
		renderer.restore_texture_matrix();
	}

	/**
	 * Whole-texture colour draw, camera-relative and centred.
	 */
	public void drawBitmapColorCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle, int color)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_color(texture, color);
		renderer.restore_matrix();
	}

	/**
	 * Rotated draw of the currently bound texture; bind_texture must be called beforehand.
	 */
	public void drawBindedBitmapCR(GameRenderer renderer, float x, float y, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*renderer.get_binded_texture_width(), -0.5f*renderer.get_binded_texture_height());
		renderer.scale(renderer.get_binded_texture_width(), renderer.get_binded_texture_height());
		renderer.draw_binded_bitmap();
		renderer.restore_matrix();
	}

	/**
	 * Unrotated draw of the currently bound texture.
	 */
	public void drawBindedBitmapCR(GameRenderer renderer, float x, float y, float sx, float sy)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*renderer.get_binded_texture_width(), -0.5f*renderer.get_binded_texture_height());
		renderer.scale(renderer.get_binded_texture_width(), renderer.get_binded_texture_height());
		renderer.draw_binded_bitmap();
		renderer.restore_matrix();
	}

	/**
	 * Places the texture's origin at (cx, cy) and rotates and scales it about the offset point
	 * (sub_x, sub_y) inside it. For cx = 100 and sub_x = 10, the turn centre is at world x 110,
	 * and with angle 0 and scale 1 the texture's left edge stays at 100.
	 */
	public void drawBitmapCR(GameRenderer renderer, GLTexture texture, float sub_x, float sub_y, float cx, float cy, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio(renderer, cx + sub_x-Camera.pos_x(), cy + sub_y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		// No half-size centring here: shifting back by the sub offset makes the sub point, not the
		// centre, the turn centre.
		renderer.translate(-sub_x, -sub_y);
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap(texture);
		renderer.restore_matrix();
	}

	/**
	 * Two-level transform. The outer x, y, angle, sx, sy place a parent frame. Inside it, texture
	 * point (sub_x, sub_y) is moved to sub + pivot, turned by pangle and scaled by psx, psy. The
	 * child sprite therefore follows every move of the parent.
	 */
	public void drawBitmapCR(GameRenderer renderer, GLTexture texture, float sub_x, float sub_y, float pivot_x, float pivot_y, float psx, float psy, float pangle,  float x, float y, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		// The child's turn centre is the sub point shifted by pivot within the parent's already
		// scaled and rotated frame.
		renderer.translate(sub_x + pivot_x, sub_y + pivot_y);
		renderer.rotate(pangle);
		renderer.scale(psx, psy);
		renderer.translate(-sub_x, -sub_y);
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap(texture);
		renderer.restore_matrix();
	}

	/**
	 * Extends the pivot draw. attach_x and attach_y shift the image inside the child frame after
	 * pangle and psx, psy have applied, and attach_sx, attach_sy multiply the drawn size.
	 */
	public void drawBitmapAttachCR(GameRenderer renderer, GLTexture texture, float sub_x, float sub_y, float pivot_x, float pivot_y, float psx, float psy, float pangle,  float x, float y, float sx, float sy, float angle, float attach_x, float attach_y, float attach_sx, float attach_sy)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(sub_x + pivot_x, sub_y + pivot_y);
		renderer.rotate(pangle);
		renderer.scale(psx, psy);
		// The attach offset is added to -sub, so it moves the image relative to the child's turn
		// centre without moving that centre.
		renderer.translate(-sub_x + attach_x, -sub_y + attach_y);
		renderer.scale(texture.getWidth()*attach_sx, texture.getHeight()*attach_sy);
		renderer.draw_bitmap(texture);
		renderer.restore_matrix();
	}

	/**
	 * Camera-relative centred draw that uses draw_bitmap_white instead of the plain draw.
	 */
	public void drawBitmapWhiteCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_white(texture);
		renderer.restore_matrix();
	}

	/**
	 * Same placement as drawBitmapWhiteCR, with an alpha passed to draw_bitmap_white_alpha.
	 */
	public void drawBitmapWhiteAlphaCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle, float alpha)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_white_alpha(texture, alpha);
		renderer.restore_matrix();
	}

	/**
	 * Camera-relative centred draw using draw_bitmap_add_color with the given colour.
	 */
	public void drawBitmapAddColorCR(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle, int color)
	{
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_add_color(texture, color);
		renderer.restore_matrix();
	}

	/**
	 * ClipTexture form of the add-colour draw. It sizes the quad with getWidth() and getHeight()
	 * and brackets the draw with the texture matrix.
	 */
	public void drawBitmapAddColorCR(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float x, float y, float sx, float sy, float angle, int color)
	{
		renderer.set_texture_matrix(clipped_texture.m_tex_x, clipped_texture.m_tex_y, clipped_texture.m_tex_scale_x, clipped_texture.m_tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x-Camera.pos_x(), y-Camera.pos_y());
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*clipped_texture.getWidth(), -0.5f*clipped_texture.getHeight());
		renderer.scale(clipped_texture.getWidth(), clipped_texture.getHeight());
		renderer.draw_bitmap_add_color(clipped_texture.m_texture, color);
		renderer.restore_matrix();
		renderer.restore_texture_matrix();
	}

	/**
	 * Same as drawBitmapAlphaCR but without the Camera subtraction, so x and y are fixed
	 * positions.
	 */
	public void drawBitmapAlpha(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle, float alpha)
	{
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_alpha(texture, alpha);
		renderer.restore_matrix();
	}

	/**
	 * Draws a ClipTexture's region at a fixed position with alpha, using the same texture-matrix
	 * bracket as the CR versions.
	 */
	public void drawBitmap(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float x, float y, float sx, float sy, float angle, float alpha)
	{
		renderer.set_texture_matrix(clipped_texture.m_tex_x, clipped_texture.m_tex_y, clipped_texture.m_tex_scale_x, clipped_texture.m_tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*clipped_texture.m_width, -0.5f*clipped_texture.m_height);
		renderer.scale(clipped_texture.m_width, clipped_texture.m_height);
		renderer.draw_bitmap_alpha(clipped_texture.m_texture, alpha);
		renderer.restore_matrix();
		renderer.restore_texture_matrix();
	}
	
	/**
	 * The quad size comes from org_texture_width and org_texture_height, not from the texture, and
	 * the four tex values choose the sampled region. This lets a caller draw part of a texture at
	 * a matching reduced size.
	 */
	public void drawBitmap_texture_coord(GameRenderer renderer, GLTexture texture, float org_texture_width, float org_texture_height, float x, float y, float sx, float sy, float angle, float alpha, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
	{
		renderer.set_texture_matrix(tex_x, tex_y, tex_scale_x, tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*org_texture_width, -0.5f*org_texture_height);
		renderer.scale(org_texture_width, org_texture_height);
		renderer.draw_bitmap_alpha(texture, alpha);
		renderer.restore_matrix();
		renderer.restore_texture_matrix();
	}
	
	/**
	 * Forwards to drawBitmapColor with 0xFFFFFFFF, which in the get_argb layout is alpha 255 and
	 * 255 for each of red, green and blue.
	 */
	public void drawBitmap(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float x, float y, float sx, float sy, float angle)
	{
		drawBitmapColor(renderer, clipped_texture, x, y, sx, sy, angle, 0xFFFFFFFF);
	}
	
	/**
	 * Fixed-position draw of a ClipTexture region with a colour. The quad is sized by m_width and
	 * m_height.
	 */
	public void drawBitmapColor(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float x, float y, float sx, float sy, float angle, int color)
	{
		renderer.set_texture_matrix(clipped_texture.m_tex_x, clipped_texture.m_tex_y, clipped_texture.m_tex_scale_x, clipped_texture.m_tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*clipped_texture.m_width, -0.5f*clipped_texture.m_height);
		renderer.scale(clipped_texture.m_width, clipped_texture.m_height);
		renderer.draw_bitmap_color(clipped_texture.m_texture, color);
		renderer.restore_matrix();
		renderer.restore_texture_matrix();
	}

	/**
	 * Colour counterpart of drawBitmap_texture_coord. All clipping helpers end here with angle 0,
	 * so clipped sprites are never rotated and are not shifted by the camera.
	 */
	public void drawBitmapColor_texture_coord(GameRenderer renderer, GLTexture texture, float org_texture_width, float org_texture_height, float x, float y, float sx, float sy, float angle, int color, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
	{
		renderer.set_texture_matrix(tex_x, tex_y, tex_scale_x, tex_scale_y);
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*org_texture_width, -0.5f*org_texture_height);
		renderer.scale(org_texture_width, org_texture_height);
		renderer.draw_bitmap_color(texture, color);
		renderer.restore_matrix();
		renderer.restore_texture_matrix();
	}
	
	/**
	 * Cuts a sprite at a left bound clipping_pivot_x and a right bound clipping_width, using
	 * caller-given texture coordinates. With width 100, sx 1, pivot_x 40 and left bound 0, the
	 * edges are -10 and 90, so 0.9 of the width is kept and clip_type_right keeps the right part.
	 */
	public void drawBitmapColor_texture_coord_side_clipping(GameRenderer renderer, GLTexture texture, float org_texture_width, float org_texture_height, float pivot_x, float pivot_y, float sx, float sy, int color, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y, float clipping_pivot_x, float clipping_width)
	{
		int clip_type;
		float max_scale_x;
		float scaled_texture_width = sx*org_texture_width;
		float scaled_texture_half_width = 0.5f* scaled_texture_width;
		float pivot_left_x = pivot_x-scaled_texture_half_width;
		float pivot_right_x = pivot_x+scaled_texture_half_width;

		// Because of the else-if, a sprite that crosses both bounds only has its left overhang
		// cut.
		if(pivot_left_x < clipping_pivot_x)
		{
			max_scale_x = (scaled_texture_width - (clipping_pivot_x - pivot_left_x))/scaled_texture_width;
			clip_type = clip_type_right;
		}else
		if(pivot_right_x > clipping_width)
		{
			// clipping_width is compared directly with the right edge, so it works as the right
			// boundary coordinate, not as a width added to clipping_pivot_x. For a right edge of
			// 110 against 100, the kept fraction is (100 - 10)/100 = 0.9.
			max_scale_x = (scaled_texture_width - (pivot_right_x - clipping_width))/scaled_texture_width;
			clip_type = clip_type_left;
		}else
		{
			// Fully inside: keep the whole width and let the shared helper take its unclipped
			// branch.
			max_scale_x = 1.0f;
			clip_type = clip_type_none;
		}

		
		// Horizontal clipping only, so the vertical fraction is always 1.
		drawBitmapColor_texture_coord_cliped(renderer, texture, org_texture_width, org_texture_height, pivot_x, pivot_y, sx, sy, color, tex_x, tex_y, tex_scale_x, tex_scale_y, max_scale_x, 1.0f, clip_type);
	}

	/**
	 * Vertical form of the side clipping. A top edge above clipping_pivot_y keeps the bottom part
	 * (clip_type_bottom), and a bottom edge below clipping_height keeps the top part, with the
	 * same fraction formula on heights.
	 */
	public void drawBitmapColor_texture_coord_vert_clipping(GameRenderer renderer, GLTexture texture, float org_texture_width, float org_texture_height, float pivot_x, float pivot_y, float sx, float sy, int color, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y, float clipping_pivot_y, float clipping_height)
	{
		int clip_type;
		float max_scale_y;
		float scaled_texture_height = sy*org_texture_height;
		float scaled_texture_half_height = 0.5f* scaled_texture_height;
		float pivot_top_y = pivot_y-scaled_texture_half_height;
		float pivot_bottom_y = pivot_y+scaled_texture_half_height;

		// Top overhang is tested first; a sprite crossing both bounds only loses its top.
		if(pivot_top_y < clipping_pivot_y)
		{
			max_scale_y = (scaled_texture_height - (clipping_pivot_y - pivot_top_y))/scaled_texture_height;
			clip_type = clip_type_bottom;
		}else
		if(pivot_bottom_y > clipping_height)
		{
			// clipping_height acts as the bottom boundary coordinate, compared directly with the
			// bottom edge.
			max_scale_y = (scaled_texture_height - (pivot_bottom_y - clipping_height))/scaled_texture_height;
			clip_type = clip_type_top;
		}else
		{
			max_scale_y = 1.0f;
			clip_type = clip_type_none;
		}

		
		// Vertical clipping only, so the horizontal fraction is always 1.
		drawBitmapColor_texture_coord_cliped(renderer, texture, org_texture_width, org_texture_height, pivot_x, pivot_y, sx, sy, color, tex_x, tex_y, tex_scale_x, tex_scale_y, 1.0f, max_scale_y, clip_type);
	}
	
	
	/**
	 * Turns a kept fraction and clip type into a smaller quad, a shifted centre and a narrowed
	 * texture region, then draws through drawBitmapColor_texture_coord.
	 */
	private void drawBitmapColor_texture_coord_cliped(GameRenderer renderer, GLTexture texture, float org_texture_width, float org_texture_height, float pivot_x, float pivot_y, float scale_x, float scale_y, int color, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y, float max_scale_x, float max_scale_y, int clip_type)
	{
		// A fraction of zero or less means the sprite lies wholly past the bound, so nothing is
		// drawn. With width 100 and the left edge 110 beyond the bound, the fraction is (100 -
		// 110)/100 = -0.1. A zero scale also lands here when an edge crosses, since the division
		// then gives negative infinity.
		if(max_scale_x > 0 && max_scale_y > 0)
		{
			float new_texture_width;
			float new_texture_height;
			float new_texture_scale_x;
			float new_texture_scale_y;
			float new_pivot_x;
			float new_pivot_y;

			switch(clip_type)
			{
			case clip_type_left:
				//left
				new_texture_width = max_scale_x * org_texture_width;
				new_texture_height = org_texture_height;
				new_texture_scale_x = max_scale_x * tex_scale_x;
				new_texture_scale_y = tex_scale_y;
				// Keeping the left part: the centre moves left by half the removed width times
				// scale_x, so the left edge stays put. For width 100, fraction 0.9 and scale 1,
				// the quad becomes 90 wide and the centre moves from 40 to 35, leaving the left
				// edge at -10.
				new_pivot_x = pivot_x - 0.5f*(org_texture_width - new_texture_width)*scale_x;
				new_pivot_y = pivot_y;
				break;
				
			case clip_type_top:
				// top
				new_texture_width = org_texture_width;
				new_texture_height = max_scale_y * org_texture_height;
				new_texture_scale_x = tex_scale_x;
				new_texture_scale_y = max_scale_y * tex_scale_y;
				new_pivot_x = pivot_x;
				new_pivot_y = pivot_y - 0.5f*(org_texture_height - new_texture_height)*scale_y;
				break;

			// Keeping the right part: the centre moves right by half the removed width. With pivot
			// 40, fraction 0.9 and scale 1, the centre goes to 45 and the new left edge lands on
			// the bound at 0.
			case clip_type_right:
				// right
				new_texture_width = max_scale_x * org_texture_width;
				new_texture_height = org_texture_height;
				new_texture_scale_x = max_scale_x * tex_scale_x;
				new_texture_scale_y = tex_scale_y;
				new_pivot_x = pivot_x + 0.5f*(org_texture_width - new_texture_width)*scale_x;
				new_pivot_y = pivot_y;						
				// The region's start moves forward so it still ends where it did. For tex_x 0.2,
				// extent 0.5 and fraction 0.9, the extent becomes 0.45 and tex_x becomes 0.25,
				// still ending at 0.7.
				tex_x = tex_x + tex_scale_x - new_texture_scale_x;
				break;
				
			// Keeping the bottom part mirrors the right case on the vertical axis: the centre
			// moves down by half the removed height.
			case clip_type_bottom:
				// bottom
				new_texture_width = org_texture_width;
				new_texture_height = max_scale_y * org_texture_height;
				new_texture_scale_x = tex_scale_x;
				new_texture_scale_y = max_scale_y * tex_scale_y;
				new_pivot_x = pivot_x;
				new_pivot_y = pivot_y + 0.5f*(org_texture_height - new_texture_height)*scale_y;
				// Moves the region's start down so it ends at the same tex_y + tex_scale_y as
				// before.
				tex_y = tex_y + tex_scale_y - new_texture_scale_y;
				break;
				
			// Unclipped, or any unrecognised type: the original size, centre and region pass
			// through unchanged.
			default:
				new_texture_width = org_texture_width;
				new_texture_height = org_texture_height;
				new_texture_scale_x = tex_scale_x;
				new_texture_scale_y = tex_scale_y;
				new_pivot_x = pivot_x;
				new_pivot_y = pivot_y;
				break;
			}

			// Rotation is fixed at 0, because the clip edges are measured along unrotated axes.
			drawBitmapColor_texture_coord(renderer, texture, new_texture_width, new_texture_height, new_pivot_x, new_pivot_y, scale_x, scale_y, 0, color, tex_x, tex_y, new_texture_scale_x, new_texture_scale_y);
		}
	}

	
	
	/**
	 * Forwards to the GLTexture drawBitmapColor with 0xFFFFFFFF as the colour.
	 */
	public void drawBitmap(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle)
	{
		drawBitmapColor(renderer, texture, x, y, sx, sy, angle, 0xFFFFFFFF);
	}
	
	/**
	 * Fixed-position, centred, rotated draw of a whole texture with a colour.
	 */
	public void drawBitmapColor(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle, int color)
	{
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_color(texture, color);
		renderer.restore_matrix();
	}

		

	/**
	 * Side clipping for a ClipTexture. The width is the ClipTexture's getWidth() times sx, and the
	 * bounds follow the same rules as the texture-coordinate version.
	 */
	public void drawBitmapColor_side_clipping(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float pivot_x, float pivot_y, float sx, float sy, int color, float clipping_pivot_x, float clipping_width)
	{
		int clip_type;
		float max_scale_x;
		float scaled_texture_width = sx*(float)clipped_texture.getWidth();
		float scaled_texture_half_width = 0.5f* scaled_texture_width;
		float pivot_left_x = pivot_x-scaled_texture_half_width;
		float pivot_right_x = pivot_x+scaled_texture_half_width;

		if(pivot_left_x < clipping_pivot_x)
		{
			max_scale_x = (scaled_texture_width - (clipping_pivot_x - pivot_left_x))/scaled_texture_width;
			clip_type = clip_type_right;
		}else
		if(pivot_right_x > clipping_width)
		{
			max_scale_x = (scaled_texture_width - (pivot_right_x - clipping_width))/scaled_texture_width;
			clip_type = clip_type_left;
		}else
		{
			max_scale_x = 1.0f;
			clip_type = clip_type_none;
		}

		
		drawBitmapColor_cliped(renderer, clipped_texture, pivot_x, pivot_y, sx, sy, color, max_scale_x, 1.0f, clip_type);
	}

	/**
	 * Side clipping for a whole GLTexture. The region later covers the full texture, so no texture
	 * coordinates are taken here.
	 */
	public void drawBitmapColor_side_clipping(GameRenderer renderer, GLTexture texture, float pivot_x, float pivot_y, float sx, float sy, int color, float clipping_pivot_x, float clipping_width)
	{
		int clip_type;
		float max_scale_x;
		float scaled_texture_width = sx*(float)texture.getWidth();
		float scaled_texture_half_width = 0.5f* scaled_texture_width;
		float pivot_left_x = pivot_x-scaled_texture_half_width;
		float pivot_right_x = pivot_x+scaled_texture_half_width;

		if(pivot_left_x < clipping_pivot_x)
		{
			max_scale_x = (scaled_texture_width - (clipping_pivot_x - pivot_left_x))/scaled_texture_width;
			clip_type = clip_type_right;
		}else
		if(pivot_right_x > clipping_width)
		{
			max_scale_x = (scaled_texture_width - (pivot_right_x - clipping_width))/scaled_texture_width;
			clip_type = clip_type_left;
		}else
		{
			max_scale_x = 1.0f;
			clip_type = clip_type_none;
		}

		
		drawBitmapColor_cliped(renderer, texture, pivot_x, pivot_y, sx, sy, color, max_scale_x, 1.0f, clip_type);
	}

	/**
	 * Vertical clipping for a ClipTexture, with height measured by getHeight() times sy.
	 */
	public void drawBitmapColor_vert_clipping(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float pivot_x, float pivot_y, float sx, float sy, int color, float clipping_pivot_y, float clipping_height)
	{
		int clip_type;
		float max_scale_y;
		float scaled_texture_height = sy*(float)clipped_texture.getHeight();
		float scaled_texture_half_height = 0.5f* scaled_texture_height;
		float pivot_top_y = pivot_y-scaled_texture_half_height;
		float pivot_bottom_y = pivot_y+scaled_texture_half_height;

		if(pivot_top_y < clipping_pivot_y)
		{
			max_scale_y = (scaled_texture_height - (clipping_pivot_y - pivot_top_y))/scaled_texture_height;
			clip_type = clip_type_bottom;
		}else
		if(pivot_bottom_y > clipping_height)
		{
			max_scale_y = (scaled_texture_height - (pivot_bottom_y - clipping_height))/scaled_texture_height;
			clip_type = clip_type_top;
		}else
		{
			max_scale_y = 1.0f;
			clip_type = clip_type_none;
		}

		
		drawBitmapColor_cliped(renderer, clipped_texture, pivot_x, pivot_y, sx, sy, color, 1.0f, max_scale_y, clip_type);
	}

	/**
	 * Vertical clipping for a whole GLTexture.
	 */
	public void drawBitmapColor_vert_clipping(GameRenderer renderer, GLTexture texture, float pivot_x, float pivot_y, float sx, float sy, int color, float clipping_pivot_y, float clipping_height)
	{
		int clip_type;
		float max_scale_y;
		float scaled_texture_height = sy*(float)texture.getHeight();
		float scaled_texture_half_height = 0.5f* scaled_texture_height;
		float pivot_top_y = pivot_y-scaled_texture_half_height;
		float pivot_bottom_y = pivot_y+scaled_texture_half_height;

		if(pivot_top_y < clipping_pivot_y)
		{
			max_scale_y = (scaled_texture_height - (clipping_pivot_y - pivot_top_y))/scaled_texture_height;
			clip_type = clip_type_bottom;
		}else
		if(pivot_bottom_y > clipping_height)
		{
			max_scale_y = (scaled_texture_height - (pivot_bottom_y - clipping_height))/scaled_texture_height;
			clip_type = clip_type_top;
		}else
		{
			max_scale_y = 1.0f;
			clip_type = clip_type_none;
		}

		
		drawBitmapColor_cliped(renderer, texture, pivot_x, pivot_y, sx, sy, color, 1.0f, max_scale_y, clip_type);
	}
	
	
	/**
	 * Same switch as the texture-coordinate helper, but the region comes from the ClipTexture's
	 * fields.
	 */
	private void drawBitmapColor_cliped(GameRenderer renderer, BitmapMgrCore.ClipTexture clipped_texture, float pivot_x, float pivot_y, float scale_x, float scale_y, int color, float max_scale_x, float max_scale_y, int clip_type)
	{
		if(max_scale_x > 0 && max_scale_y > 0)
		{
			float new_texture_width;
			float new_texture_height;
			float new_texture_scale_x;
			float new_texture_scale_y;
			float new_pivot_x;
			float new_pivot_y;

			float width = clipped_texture.getWidth();
			float height = clipped_texture.getHeight();
			// Copying the region into locals lets the right and bottom cases shift tex_x and tex_y
			// without writing to the ClipTexture itself.
			float tex_x = clipped_texture.m_tex_x;
			float tex_y = clipped_texture.m_tex_y;
			float tex_scale_x = clipped_texture.m_tex_scale_x;
			float tex_scale_y = clipped_texture.m_tex_scale_y;
			
			switch(clip_type)
			{
			case clip_type_left:
				//left
				new_texture_width = max_scale_x * width;
				new_texture_height = height;
				new_texture_scale_x = max_scale_x * tex_scale_x;
				new_texture_scale_y = tex_scale_y;
				new_pivot_x = pivot_x - 0.5f*(width - new_texture_width)*scale_x;
				new_pivot_y = pivot_y;
				break;
				
			case clip_type_top:
				// top
				new_texture_width = width;
				new_texture_height = max_scale_y * height;
				new_texture_scale_x = tex_scale_x;
				new_texture_scale_y = max_scale_y * tex_scale_y;
				new_pivot_x = pivot_x;
				new_pivot_y = pivot_y - 0.5f*(height - new_texture_height)*scale_y;
				break;

			case clip_type_right:
				// right
				new_texture_width = max_scale_x * width;
				new_texture_height = height;
				new_texture_scale_x = max_scale_x * tex_scale_x;
				new_texture_scale_y = tex_scale_y;
				new_pivot_x = pivot_x + 0.5f*(width - new_texture_width)*scale_x;
				new_pivot_y = pivot_y;						
				tex_x = tex_x + tex_scale_x - new_texture_scale_x;
				break;
				
			case clip_type_bottom:
				// bottom
				new_texture_width = width;
				new_texture_height = max_scale_y * height;
				new_texture_scale_x = tex_scale_x;
				new_texture_scale_y = max_scale_y * tex_scale_y;
				new_pivot_x = pivot_x;
				new_pivot_y = pivot_y + 0.5f*(height - new_texture_height)*scale_y;
				tex_y = tex_y + tex_scale_y - new_texture_scale_y;
				break;
				
			default:
				new_texture_width = width;
				new_texture_height = height;
				new_texture_scale_x = tex_scale_x;
				new_texture_scale_y = tex_scale_y;
				new_pivot_x = pivot_x;
				new_pivot_y = pivot_y;
				break;
			}

			drawBitmapColor_texture_coord(renderer, clipped_texture.m_texture, new_texture_width, new_texture_height, new_pivot_x, new_pivot_y, scale_x, scale_y, 0.0f, color, tex_x, tex_y, new_texture_scale_x, new_texture_scale_y);
		}
	}

	/**
	 * Assumes the region spans the whole texture, from 0 to 1 on both axes, so offsets and extents
	 * are built from constants instead of being read from the caller.
	 */
	private void drawBitmapColor_cliped(GameRenderer renderer, GLTexture texture, float pivot_x, float pivot_y, float scale_x, float scale_y, int color, float max_scale_x, float max_scale_y, int clip_type)
	{
		if(max_scale_x > 0 && max_scale_y > 0)
		{
			float real_texture_height;
			float real_pivot_x;
			float real_pivot_y;
			float tex_y;
			float tex_scale_x;
			float tex_scale_y;
	
			float width = texture.getWidth();
			float height = texture.getHeight();
			
			// Left is drawn on its own because the shared call below sets tex_x to 1 -
			// tex_scale_x, which would sample the right end of the texture. Here the region starts
			// at 0 with extent max_scale_x.
			if(clip_type == clip_type_left)
			{
				// left: only this pass is drawn, keeping the left part of the texture
				real_texture_height = height;
				real_pivot_x = pivot_x - 0.5f*(width - width * max_scale_x)*scale_x;
				tex_scale_x = max_scale_x;
				drawBitmapColor_texture_coord(renderer, texture, width * max_scale_x, real_texture_height, real_pivot_x, pivot_y, scale_x, scale_y, 0.0f, color, 0.0f, 0.0f, tex_scale_x, 1.0f);
			}
			else
			{
				switch(clip_type)
				{
				case clip_type_top:
					real_texture_height = height * max_scale_y;
					real_pivot_x = pivot_x;
					real_pivot_y = pivot_y - 0.5f*(height - real_texture_height)*scale_y;
					tex_y=0.0f;
					tex_scale_x=1.0f;
					// Keeping the top part: the region starts at 0 and its height extent is the
					// kept fraction.
					tex_scale_y = max_scale_y * 1.0f;
					break;

				case clip_type_right:
					// keeps the right part of the texture
					real_texture_height = height;
					// The centre shifts right by half the removed width, so the right edge stays
					// fixed while the left is cut.
					real_pivot_x = pivot_x + 0.5f*(width - width * max_scale_x)*scale_x;
					real_pivot_y = pivot_y;
					tex_y = 0.0f;
					tex_scale_x = max_scale_x;
					tex_scale_y = 1.0f;
					break;
					
				case clip_type_bottom:
					tex_scale_y = max_scale_y * 1.0f;
					real_texture_height = height * max_scale_y;
					real_pivot_x = pivot_x;
					real_pivot_y = pivot_y + 0.5f*(height - real_texture_height)*scale_y;
					// For fraction 0.8, tex_y becomes 0.2 and the region covers 0.2 to 1.0, the
					// bottom 80 percent of the texture.
					tex_y = 1.0f - tex_scale_y + 0.0f;
					tex_scale_x=1.0f;
					break;
					
				default:
					real_texture_height = height;
					real_pivot_x = pivot_x;
					real_pivot_y = pivot_y;
					// Unclipped, or any other type: the full texture at the original size and
					// centre.
					tex_y = 0;
					tex_scale_x = 1.0f;
					tex_scale_y = 1.0f;
					break;
				}
				
				// tex_x is 1 - tex_scale_x. For right clipping at fraction 0.9 that is 0.1,
				// sampling 0.1 to 1.0; for the other types tex_scale_x is 1, so tex_x is 0 and the
				// width is unchanged.
				drawBitmapColor_texture_coord(renderer, texture, width * tex_scale_x, real_texture_height, real_pivot_x, real_pivot_y, scale_x, scale_y, 0, color, 1.0f - tex_scale_x, tex_y, tex_scale_x, tex_scale_y);
			}
		}
	}

	/**
	 * Fixed-position, centred, rotated draw that uses draw_bitmap_white.
	 */
	public void drawBitmapWhite(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap_white(texture);
		renderer.restore_matrix();
	}

	/**
	 * Centred draw that positions and scales with the _no_ad ratios and offsets instead of the
	 * usual ones, and ignores the camera.
	 */
	public void drawBitmap_no_ad(GameRenderer renderer, GLTexture texture, float x, float y, float sx, float sy, float angle)
	{
		renderer.save_matrix();
		translateRatio_no_ad(renderer, x, y);
		renderer.rotate(angle);
		scaleRatio_no_ad(renderer, sx, sy);
		renderer.translate(-0.5f*texture.getWidth(), -0.5f*texture.getHeight());
		renderer.scale(texture.getWidth(), texture.getHeight());
		renderer.draw_bitmap(texture);
		renderer.restore_matrix();
	}

	/**
	 * Fills the whole design area, 0,0 to GameApp.ms_orgWidth, ms_orgHeight, mapped to the screen
	 * like any other rectangle.
	 */
	public void drawColor(GameRenderer renderer, int color)
	{
		drawRect(renderer, 0, 0, GameApp.ms_orgWidth, GameApp.ms_orgHeight, color);
	}

	/**
	 * Each edge has the camera subtracted and is then mapped as in translateRatio. With left 300,
	 * Camera.pos_x() 100, ratio 1.5 and offset 20, the screen left is 200*1.5+20 = 320.
	 */
	public void drawRectCR(GameRenderer renderer, float left, float top, float right, float bottom, int color)
	{
		renderer.drawRect((left-Camera.pos_x())*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, (top-Camera.pos_y())*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, (right-Camera.pos_x())*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, (bottom-Camera.pos_y())*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}

	/**
	 * Fixed-position rectangle; each edge is mapped with ratio and offset but without the camera.
	 */
	public void drawRect(GameRenderer renderer, float left, float top, float right, float bottom, int color)
	{
		renderer.drawRect(left*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, top*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, right*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, bottom*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}

	/**
	 * Rect form of drawRectCR; the edges are read from the Rect fields at call time.
	 */
	public void drawRectCR(GameRenderer renderer, Rect rect, int color)
	{
		renderer.drawRect((rect.left-Camera.pos_x())*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, (rect.top-Camera.pos_y())*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, (rect.right-Camera.pos_x())*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, (rect.bottom-Camera.pos_y())*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}

	/**
	 * Rect form of drawRect, with the same fixed-position mapping.
	 */
	public void drawRect(GameRenderer renderer, Rect rect, int color)
	{
		renderer.drawRect(rect.left*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, rect.top*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, rect.right*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, rect.bottom*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}

	/**
	 * Both end points are mapped like rectangle corners; the line has no camera offset.
	 */
	public void drawLine(GameRenderer renderer, float left, float top, float right, float bottom, int color)
	{
		renderer.drawLine(left*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, top*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, right*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, bottom*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}
	
	
	/**
	 * Only the text position is mapped and shifted by the camera; nothing here scales the text
	 * size by the ratios.
	 */
	public void drawTextCR(GameRenderer renderer, String text, float x, float y, int color)
	{
		renderer.drawText(text, (x-Camera.pos_x())*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, (y-Camera.pos_y())*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}

	/**
	 * Fixed-position text; the position is mapped with ratio and offset only.
	 */
	public void drawText(GameRenderer renderer, String text, float x, float y, int color)
	{
		renderer.drawText(text, x*ms_gameApp.m_widthRatio+ms_gameApp.m_offsetX, y*ms_gameApp.m_heightRatio+ms_gameApp.m_offsetY, color);
	}

	// static functions
	public static boolean check_shpear_vs_sphear_collision(Point2 p1, float radius1, Point2 p2, float radius2)
	{
		// True when the sum of the radii is at least the Len() of p1.sub(p2). Touching counts as a
		// hit because of >=: radii 2 and 3 with a Len() of 5 give true.
		return (radius1 + radius2) >= (p1.sub(p2).Len());
	}

	public static int get_argb(int a, int r, int g, int b)
	{
		// Packs four components into one int with alpha in the top byte. Each component should lie
		// in 0..255, because the parts are added and a larger value spills into the next field.
		// get_argb(255, 255, 0, 0) gives 0xFFFF0000, which is -65536 as a Java int.
		return (a<<24)+(r<<16)+(g<<8)+b;
	}
}
