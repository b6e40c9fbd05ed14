/*
 * Scales drawn shapes and bitmaps uniformly about (m_center_x, m_center_y), growing linearly from
 * nothing to full size or shrinking back when hiding. update turns elapsed time into a fraction
 * clamped at 1 and stores it in m_zoom, which the draw overrides read, so it must run before a
 * frame's draws.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorZoom extends Modulator
{
    public float m_center_x = 0, m_center_y = 0;
    public float m_zoom = 1;

    boolean m_is_hiding;
    float m_cur_second;
    float m_duration;
    public ModulatorZoom()
    {
        init(0, 0, 0.1f, true);
    }
    public ModulatorZoom(float centerX, float centerY, float duration, boolean is_show)
    {
        init(centerX, centerY, duration, is_show);
    }
    public void init(float centerX, float centerY, float duration, boolean is_show)
    {
        m_cur_second = 0;
        m_duration = duration;

        m_center_x = centerX;
        m_center_y = centerY;

        m_is_hiding = !is_show;
        // A show animation starts at zoom 0, so anything drawn before the first update has no
        // size.
        if(is_show)
            m_zoom = 0;
        else
            m_zoom = 1;
    }
    @Override
    public boolean is_hide_ani()
    {
        return m_is_hiding;
    }
    @Override
    public boolean update(float delta)
    {
        m_cur_second += delta;
        // With 0.1 s duration and 0.03 s frames, t is 0.3, 0.6, 0.9, then 1.2 clamped to 1, so the
        // fourth call returns true.
        float t = m_cur_second / m_duration;
        if(t > 1)
        {
            t = 1;
        }
        if(m_is_hiding)
        {
            m_zoom = (1.0f-t);
        }
        else
        {
            m_zoom = t;
        }
        // Exact equality works because of the clamp; t stays 1 on every later call.
        return t == 1;
    }
    @Override
    public void drawRect(GameRenderer gl, Entity.Rect rect, int color)
    {
        // gap times (1 - m_zoom) pulls the left and top edges toward the center as the size falls,
        // so at zoom 0 the rect collapses to the center point.
        final float gap_x = m_center_x - rect.left;
        final float gap_y = m_center_y - rect.top;
        super.drawRect(gl, rect.left + gap_x * (1- m_zoom)
                , rect.top + gap_y * (1- m_zoom)
                , rect.left + gap_x * (1- m_zoom) + (rect.right - rect.left) * m_zoom
                , rect.top + gap_y * (1- m_zoom) + (rect.bottom - rect.top) * m_zoom, color);
    }

    @Override
    public void drawBitmapColor(GameRenderer gl, GL2DRenderer.GLTexture texture, float x, float y, float coord_w, float coord_h, float angle, int color)
    {
        gl.save_matrix();
        // The bitmap's anchor moves toward the center by the same rule, so bitmaps and rects
        // shrink toward one point.
        x = x + (m_center_x - x) * (1- m_zoom);
        y = y + (m_center_y - y) * (1- m_zoom);
        translateRatio(gl, x, y);

        gl.rotate(angle);

        scaleRatio(gl, coord_w * m_zoom, coord_h * m_zoom);
        {
            gl.translate(-texture.getWidth() * 0.5F, -texture.getHeight() * 0.5F);
            gl.scale(texture.getWidth(), texture.getHeight());
            gl.draw_bitmap_color(texture, color);
        }
        gl.restore_matrix();
    }

    @Override
    public void drawBitmapColor_texture_coord(GameRenderer gl, GL2DRenderer.GLTexture texture, float real_w, float real_h, float x, float y, float coord_x, float coord_y, float angle, int color , float texture_x, float texture_y, float texture_w, float texture_h)
    {
        gl.set_texture_matrix(texture_x, texture_y, texture_w, texture_h);
        gl.save_matrix();
        x = x + (m_center_x - x) * (1- m_zoom);
        y = y + (m_center_y - y) * (1- m_zoom);
        translateRatio(gl, x, y);

        gl.rotate(angle);

        scaleRatio(gl, coord_x * m_zoom, coord_y* m_zoom);
        {
            gl.translate(-real_w * 0.5F, -real_h * 0.5F);
            gl.scale(real_w, real_h);
            gl.draw_bitmap_color(texture, color);
        }
        gl.restore_matrix();
        gl.restore_texture_matrix();
    }
}
