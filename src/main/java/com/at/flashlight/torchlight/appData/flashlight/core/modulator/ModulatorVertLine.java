/*
 * Animates a linear two-axis stretch from a vertical line of height m_min_zoom_y and zero width up
 * to full size, or back down when hiding. init fixes the starting sizes, update turns elapsed time
 * into a clamped fraction and rewrites m_zoom_x and m_zoom_y, and the draw overrides scale rects
 * and bitmaps about (m_center_x, m_center_y) with those sizes.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorVertLine extends Modulator
{
    public float m_center_x = 0, m_center_y = 0;
    public float m_min_zoom_y = 0.5f;
    public float m_zoom_x = 1;
    public float m_zoom_y = 1;

    boolean m_is_hiding;
    float m_cur_second;
    float m_duration;
    public ModulatorVertLine()
    {
        init(0, 0, 0.5f, 0.1f, true);
    }
    public ModulatorVertLine(float centerX, float centerY, float minZoomY, float duration, boolean is_show)
    {
        init(centerX, centerY, minZoomY, duration, is_show);
    }
    public void init(float centerX, float centerY, float minZoomY, float duration, boolean is_show)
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
        // A zero duration gives an infinite t for any positive delta, which clamps to 1 and
        // finishes on the first call.
        float t = m_cur_second / m_duration;
        if(t > 1)
        {
            // Clamping keeps the sizes from passing their end values and makes the t == 1 test
            // below exact.
            t = 1;
        }
        // Width moves linearly between 0 and 1 while height maps the same fraction into
        // m_min_zoom_y..1; with min 0.5 and t 0.4 while showing, zoom_x = 0.4 and zoom_y = 0.7.
        if(m_is_hiding)
        {
            m_zoom_x = (1-t);
            m_zoom_y = m_min_zoom_y + (1 - m_min_zoom_y) * (1-t);
        }
        else
        {
            m_zoom_x = t;
            m_zoom_y = m_min_zoom_y + (1 - m_min_zoom_y) * (t);
        }
        // Returns true once t has clamped to 1, and later calls clamp again and keep returning
        // true.
        return t == 1;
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
        // Pulling the anchor toward the center by (1 - zoom) applies the same scaling rule as
        // drawRect to the bitmap's position.
        x = x + (m_center_x - x) * (1-m_zoom_x);
        y = y + (m_center_y - y) * (1-m_zoom_y);
        translateRatio(gl, x, y);

        gl.rotate(angle);

        // Both zooms feed the single scaleRatio call, so a zero m_zoom_x gives the bitmap no
        // width.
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
