/*
 * Animates a two-axis stretch that grows from a flat horizontal strip to full size, overshoots in
 * a damped wobble and settles at 1, or plays that path backwards to hide. init seeds the sizes and
 * timing, update advances the clock and recomputes m_zoom_x and m_zoom_y, and the draw overrides
 * read those fields to scale output about (m_center_x, m_center_y), so update must run before each
 * frame's draws.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorSideLineOver extends Modulator
{
    public float m_center_x = 0, m_center_y = 0;
    public float m_min_zoom_x = 0.5f;
    public float m_zoom_x = 1;
    public float m_zoom_y = 1;
    public float m_add_zoom;
    public float m_half_cycle;
    public float m_max_raw_t;

    boolean m_is_hiding;
    float m_cur_second;
    float m_duration;
    public ModulatorSideLineOver()
    {
        init(0, 0, 0.5f, 1, 0.2f, 1, 0.1f, true);
    }
    public ModulatorSideLineOver(float centerX, float centerY, float minZoomX, float rawTBase, float addZoom, float halfCycle, float duration, boolean is_show)
    {
        init(centerX, centerY, minZoomX, rawTBase, addZoom, halfCycle, duration, is_show);
    }
    public void init(float centerX, float centerY, float minZoom, float rawTBase, float addZoom, float halfCycle, float duration, boolean is_show)
    {
        m_cur_second = 0;
        m_duration = duration;

        m_center_x = centerX;
        m_center_y = centerY;
        m_min_zoom_x = minZoom;

        m_is_hiding = !is_show;
        if(is_show)
        {
            m_zoom_x = m_min_zoom_x;
            m_zoom_y = 0;
        }
        else
        {
            m_zoom_x = m_zoom_y = 1;
        }

        // Raw time spans 0 to m_max_raw_t over the duration: the first unit is linear growth and
        // the other rawTBase units are the overshoot, so rawTBase 1 splits the duration in half.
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
        // Hiding mirrors the clock, so the overshoot plays first and the linear shrink heads
        // toward zoom_x = m_min_zoom_x, zoom_y = 0.
        if(m_is_hiding)
            t = m_max_raw_t - t;

        if(t >= 1)
        {
            float extend_flat_t = t - 1; //0 ~ local_max_t
            float local_max_t = m_max_raw_t - 1;
            float reverse_flat_t = local_max_t - extend_flat_t; //local_max_t ~ 0

            // x_p falls from 1 to 0 over the overshoot and its square damps the sine, so k is 0 at
            // both ends. With the defaults at 0.075 s: t = 1.5, x_p = 0.5, y_p = 0.25, sine 1, k =
            // 0.05, zoom_y = 1.05, zoom_x = 1.025.
            float x_p = reverse_flat_t / (local_max_t);
            float y_p = x_p * x_p;

            // damped overshoot oscillation past full size
            float k = ((float)Math.sin(m_half_cycle * 3.141592F * extend_flat_t / local_max_t) * m_add_zoom * y_p);

            m_zoom_y = 1 + k;
            m_zoom_x = m_min_zoom_x + (1-m_min_zoom_x) * (m_zoom_y);
        }
        else
        {
            m_zoom_x = (t * (1-m_min_zoom_x)) + m_min_zoom_x;
            m_zoom_y = t * 1;
        }
        // t is not clamped, so the sizes on the finishing call depend on how far delta carried the
        // clock past m_duration.
        return m_cur_second >= m_duration;
    }
    @Override
    public void drawRect(GameRenderer gl, Entity.Rect rect, int color)
    {
        // Shifting the corner by gap times (1 - zoom) and sizing by zoom scales the rect about the
        // center: left 10, right 30, center 20, zoom 0.5 gives 15 to 25.
        final float gap_x = m_center_x - rect.left;
        final float gap_y = m_center_y - rect.top;
        super.drawRect(gl, rect.left + gap_x * (1-m_zoom_x)
                , rect.top + gap_y * (1-m_zoom_y)
                , rect.left + gap_x * (1-m_zoom_x) + (rect.right - rect.left) * m_zoom_x
                , rect.top + gap_y * (1-m_zoom_y) + (rect.bottom - rect.top) * m_zoom_y, color);
    }

    @Override
    public void drawBitmapColor(GameRenderer gl, GL2DRenderer.GLTexture texture, float x, float y, float coord_w, float coord_h, float angle, int color)
    {
        gl.save_matrix();
        x = x + (m_center_x - x) * (1-m_zoom_x);
        y = y + (m_center_y - y) * (1-m_zoom_y);
        translateRatio(gl, x, y);

        gl.rotate(angle);

        scaleRatio(gl, coord_w * m_zoom_x, coord_h * m_zoom_y);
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
        // The texture region is set before the model matrix is saved and restored after the model
        // matrix is restored, so the two pairs nest.
        gl.set_texture_matrix(texture_x, texture_y, texture_w, texture_h);
        gl.save_matrix();
        x = x + (m_center_x - x) * (1-m_zoom_x);
        y = y + (m_center_y - y) * (1-m_zoom_y);
        translateRatio(gl, x, y);

        gl.rotate(angle);

        scaleRatio(gl, coord_x * m_zoom_x, coord_y* m_zoom_y);
        {
            gl.translate(-real_w * 0.5F, -real_h * 0.5F);
            gl.scale(real_w, real_h);
            gl.draw_bitmap_color(texture, color);
        }
        gl.restore_matrix();
        gl.restore_texture_matrix();
    }
}
