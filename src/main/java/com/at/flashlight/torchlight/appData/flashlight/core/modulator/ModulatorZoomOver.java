/*
 * Scales drawn output uniformly about (m_center_x, m_center_y): from 0 up to full size linearly,
 * then a damped sine wobble around 1 that settles exactly at 1, or the same path backwards to
 * hide. init sets timing and shape, update recomputes m_zoom from the elapsed clock, and the draw
 * overrides apply m_zoom to rects and bitmaps.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorZoomOver extends Modulator
{
    public float m_center_x = 0, m_center_y = 0;
    public float m_zoom = 1;
    public float m_add_zoom;
    public float m_half_cycle;
    public float m_max_raw_t;
    boolean m_is_hiding;
    float m_cur_second;
    float m_duration;
    public ModulatorZoomOver()
    {
        init(0, 0, 1, 0.2f, 1, 0.1f, true);
    }
    public ModulatorZoomOver(float centerX, float centerY, float rawTBase, float addZoom, float halfCycle, float duration, boolean is_show)
    {
        init(centerX, centerY, rawTBase, addZoom, halfCycle, duration, is_show);
    }
    public void init(float centerX, float centerY, float rawTBase, float addZoom, float halfCycle, float duration, boolean is_show)
    {
        m_cur_second = 0;
        m_duration = duration;

        m_center_x = centerX;
        m_center_y = centerY;

        m_is_hiding = !is_show;
        if(is_show)
            m_zoom = 0;
        else
            m_zoom  = 1;

        // rawTBase is the length of the wobble in units of the linear ramp; the default 1 gives
        // equal halves of the duration.
        m_max_raw_t = rawTBase + 1;
        m_add_zoom = addZoom;
        m_half_cycle = halfCycle;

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
        float t = m_max_raw_t * m_cur_second / m_duration;
        // Hiding reverses raw time, so the wobble comes first and the linear part heads toward
        // m_zoom 0.
        if(m_is_hiding)
            t = m_max_raw_t - t;

        if(t >= 1)
        {
            float extend_flat_t = t - 1; //0 ~ local_max_t
            float local_max_t = m_max_raw_t - 1;
            float reverse_flat_t = local_max_t - extend_flat_t; //local_max_t ~ 0

            // x_p runs from 1 at the start of the wobble to 0 at its end, and its square fades the
            // amplitude.
            float x_p = reverse_flat_t / (m_max_raw_t - 1);
            float y_p = x_p * x_p;

            // damped overshoot oscillation past full size
            float k = ((float)Math.sin(m_half_cycle * 3.141592F * extend_flat_t / local_max_t) * m_add_zoom * y_p);

            // With halfCycle 2, addZoom 0.2, rawTBase 1 and three quarters through the wobble:
            // sine of 1.5 pi is -1, y_p = 0.0625, k = -0.0125, so m_zoom dips to 0.9875.
            m_zoom = 1 + k;
        }
        else
        {
            // Below raw time 1 the zoom equals t itself, so with the default timing it reaches 1
            // at half the duration.
            m_zoom = t;
        }
        // The clock, not t, decides completion, and t is left unclamped past the end.
        return m_cur_second >= m_duration;
    }
    @Override
    public void drawRect(GameRenderer gl, Entity.Rect rect, int color)
    {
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
        x = x + (m_center_x - x) * (1- m_zoom);
        y = y + (m_center_y - y) * (1- m_zoom);
        // translateRatio receives the anchor already pulled toward the center, and the same m_zoom
        // scales both axes in scaleRatio.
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

        scaleRatio(gl, coord_x * m_zoom, coord_y * m_zoom);
        {
            gl.translate(-real_w * 0.5F, -real_h * 0.5F);
            gl.scale(real_w, real_h);
            gl.draw_bitmap_color(texture, color);
        }
        gl.restore_matrix();
        gl.restore_texture_matrix();
    }
}
