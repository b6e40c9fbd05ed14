/*
 * Animates a two-axis stretch that widens from a vertical line (zero width, height m_min_zoom_y)
 * to full size, overshoots in a damped wobble and settles at 1, or runs backwards to hide. init
 * seeds the sizes and timing, update advances the clock and rewrites m_zoom_x and m_zoom_y, and
 * the draw overrides read them to scale output about (m_center_x, m_center_y).
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorVertLineOver extends Modulator
{
    public float m_center_x = 0, m_center_y = 0;
    public float m_min_zoom_y = 0.5f;
    public float m_zoom_x = 1;
    public float m_zoom_y = 1;
    public float m_add_zoom;
    public float m_half_cycle;
    public float m_max_raw_t;

    boolean m_is_hiding;
    float m_cur_second;
    float m_duration;
    public ModulatorVertLineOver()
    {
        init(0, 0, 0.5f, 1, 0.2f, 1, 0.1f, true);
    }
    public ModulatorVertLineOver(float centerX, float centerY, float minZoomY, float rawTBase, float addZoom, float halfCycle, float duration, boolean is_show)
    {
        init(centerX, centerY, minZoomY, rawTBase, addZoom, halfCycle, duration, is_show);
    }
    public void init(float centerX, float centerY, float minZoomY, float rawTBase, float addZoom, float halfCycle, float duration, boolean is_show)
    {
        m_cur_second = 0;
        m_duration = duration;

        m_center_x = centerX;
        m_center_y = centerY;
        m_min_zoom_y = minZoomY;

        m_is_hiding = !is_show;
        if(is_show)
        {
            m_zoom_x = 0;
            m_zoom_y = m_min_zoom_y;
        }
        else
        {
            m_zoom_x = m_zoom_y = 1;
        }

        // Only raw time past 1 wobbles, so the linear phase takes 1 / m_max_raw_t of the duration:
        // rawTBase 3 gives the first quarter.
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
        // When hiding, t starts at m_max_raw_t and falls, so the wobble plays first and the sizes
        // finish near zoom_x 0, zoom_y m_min_zoom_y.
        if(m_is_hiding)
            t = m_max_raw_t - t;

        if(t >= 1)
        {
            float extend_flat_t = t - 1; //0 ~ local_max_t
            // halfCycle sets how many half periods of sine fit the overshoot; any value above 1
            // lets the sine turn negative so the shape dips below full size.
            float local_max_t = m_max_raw_t - 1;
            float reverse_flat_t = local_max_t - extend_flat_t; //local_max_t ~ 0

            float x_p = reverse_flat_t / (local_max_t);
            // Squaring x_p makes the damping fade fast, so k is 0 at both ends of the overshoot
            // and the size lands on exactly 1.
            float y_p = x_p * x_p;

            // damped overshoot oscillation past full size
            float k = ((float)Math.sin(m_half_cycle * 3.141592F * extend_flat_t / local_max_t) * m_add_zoom * y_p);

            m_zoom_x = 1 + k;
            // Height follows width mapped into m_min_zoom_y..1, so its wobble is (1 -
            // m_min_zoom_y) of the width's: k 0.05 with min 0.5 gives zoom_x 1.05, zoom_y 1.025.
            m_zoom_y = m_min_zoom_y + (1-m_min_zoom_y) * (m_zoom_x);
        }
        else
        {
            m_zoom_x = t;
            m_zoom_y = m_min_zoom_y + (1-m_min_zoom_y) * (t);
        }

        // Finishing is tested on the clock, not on t, so a hiding run also reports done once
        // m_duration has elapsed.
        return m_cur_second >= m_duration;
    }
    @Override
    public void drawRect(GameRenderer gl, Entity.Rect rect, int color)
    {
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
        // The model matrix is saved after the texture region is set and restored before the
        // texture matrix is, so the two save/restore pairs nest.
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
