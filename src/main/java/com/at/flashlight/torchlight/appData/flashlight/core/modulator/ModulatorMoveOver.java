/*
 * Slides content in from an offset, then wobbles its size about a center point with a sine whose
 * swing shrinks to nothing as the duration runs out. When showing, update advances m_raw_t from 0
 * to 1 + max_ratio over the duration. The part up to 1 is the slide and is carried in m_t, while
 * the part beyond 1 drives the wobble, whose zoom is written to both m_zoom and m_t. The draw
 * methods test m_raw_t to choose between sliding by the offset and scaling about the center.
 * Hiding is a linear slide from 1 to 0, with m_zoom left at its initial 1.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorMoveOver extends Modulator {
    float m_cur_second;
    boolean m_is_hiding;
    public float m_delta_x;
    public float m_delta_y;
    float m_duration;
    public float m_t;
    public float m_center_x;
    public float m_center_y;
    public float m_max_raw_t;
    public float m_add_zoom;
    public float m_zoom;
    /**
     * Number of half sine periods the wobble completes between m_raw_t = 1 and m_max_raw_t.
     */
    public float m_half_cycle;
    /**
     * Unclamped progress. The draw methods switch on this rather than on m_t, because during the
     * wobble m_t holds the zoom, which dips below 1. On hide it falls with m_t from 1 to 0.
     */
    public float m_raw_t;

    public ModulatorMoveOver(float delta_x, float delta_y, float center_x, float center_y, float max_ratio, float zoom, float half_cycle, float duration, boolean is_show_ani) {
        init(delta_x, delta_y, center_x, center_y, max_ratio, zoom, half_cycle, duration, is_show_ani);
    }

    public ModulatorMoveOver() {
        init(0, 0, 0, 0, 0, 0, 1.0f, 0.1f, true);
    }

    public void init(float delta_x, float delta_y, float center_x, float center_y, float max_ratio, float zoom, float half_cycle, float duration, boolean is_show_ani) {
        m_cur_second = 0;
        m_duration = duration;
        m_delta_x = delta_x;
        m_delta_y = delta_y;
        m_center_x = center_x;
        m_center_y = center_y;
        m_is_hiding = !is_show_ani;
        if (is_show_ani) {
            m_t = m_raw_t = 0f;
        } else {
            m_t = m_raw_t = 1.0f;
        }
        m_zoom = 1.0f;
        // The share of a show spent sliding is 1 / m_max_raw_t, so max_ratio 0.5 gives two thirds
        // sliding and one third wobbling.
        m_max_raw_t = 1.0f + max_ratio;

        m_add_zoom = zoom;
        this.m_half_cycle = half_cycle;
    }


    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float delta_time) {
        m_cur_second += delta_time;
        float t;
        if (m_is_hiding) {
            float ft = m_cur_second / m_duration;
            if (ft > 1.0f) {
                ft = 1.0f;
            }
            t = ft;
            m_t = m_raw_t = 1.0f - t;
        } else {
            // Scaled so that m_raw_t reaches m_max_raw_t when m_cur_second reaches m_duration.
            float ft = m_raw_t = m_cur_second * m_max_raw_t / m_duration;

            t = ft;

            if (t >= 1.0f) {
                float tt = (t - 1.0f);
                float range = m_max_raw_t - 1.0f;
                // remain falls linearly from 1 to 0 across the wobble, and squaring it below makes
                // the swing die away faster near the end.
                float remain = (range - tt) / range;

                // damped sine wobble of the zoom after the move has arrived
                m_zoom = m_t = (float) Math.sin(m_half_cycle * 3.141592f * tt / range) * m_add_zoom * remain * remain + 1.0f;
            } else {
                m_t = t;
            }
        }
        // Finishes on elapsed time, because m_raw_t passes 1 well before a show ends.
        return m_cur_second >= m_duration;
    }

    @Override
    public void drawRect(GameRenderer gr, Entity.Rect dest, int color) {
        float delta_x;
        float delta_y;
        // In the wobble phase the rect is scaled about the center. For example, center_x 100, left
        // 50, width 100 and zoom 1.1 give left 45 and width 110.
        if (m_raw_t >= 1.0f) {
            delta_x = m_center_x - dest.left;
            delta_y = m_center_y - dest.top;
            super.drawRect(gr,
                    dest.left + delta_x * (1.0f - m_zoom),
                    dest.top + delta_y * (1.0f - m_zoom),
                    dest.left + delta_x * (1.0f - m_zoom) + (dest.right - dest.left) * (m_zoom),
                    dest.top + delta_y * (1.0f - m_zoom) + (dest.bottom - dest.top) * (m_zoom),
                    color);
        } else {
            // While sliding, the rect keeps its size and is shifted by the offset scaled by 1 -
            // m_t.
            delta_x = m_delta_x;
            delta_y = m_delta_y;
            super.drawRect(gr,
                    dest.left + delta_x * (1.0f - m_t),
                    dest.top + delta_y * (1.0f - m_t),
                    dest.right + delta_x * (1.0f - m_t),
                    dest.bottom + delta_y * (1.0f - m_t),
                    color);
        }

    }

    @Override
    public void drawBitmapColor(GameRenderer gr, GL2DRenderer.GLTexture pic,
                                float x, float y,
                                float scale_x, float scale_y, float angle, int modulate_color) {
        float delta_x;
        float delta_y;
        if (m_raw_t >= 1.0f) {
            delta_x = m_center_x - x;
            delta_y = m_center_y - y;
        } else {
            delta_x = m_delta_x;
            delta_y = m_delta_y;
        }
        gr.save_matrix();

        // During the wobble m_t equals m_zoom, so this places the picture at center + (x - center)
        // * m_zoom, in step with the zoomed scale below.
        translateRatio(gr,x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
        gr.rotate(angle);
        scaleRatio(gr,scale_x * m_zoom, scale_y * m_zoom);
        gr.translate(-pic.getWidth() * 0.5f, -pic.getHeight() * 0.5f);
        gr.scale(pic.getWidth(), pic.getHeight());
        gr.draw_bitmap_color(pic, modulate_color);

        gr.restore_matrix();
    }

    @Override
    public void drawBitmapColor_texture_coord(GameRenderer gr, GL2DRenderer.GLTexture pic, float scale_pic_wid, float scale_pic_height, float x, float y,
                                              float scale_x, float scale_y, float angle, int modulate_color,
                                              float crop_x, float crop_y, float crop_wid, float crop_height) {

        float delta_x;
        float delta_y;
        if (m_raw_t >= 1.0f) {
            delta_x = m_center_x - x;
            delta_y = m_center_y - y;
        } else {
            delta_x = m_delta_x;
            delta_y = m_delta_y;
        }
        // The crop goes on the texture matrix around the draw and is restored last, after the
        // model matrix.
        gr.set_texture_matrix(crop_x, crop_y, crop_wid, crop_height);
        gr.save_matrix();

        translateRatio(gr,x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
        gr.rotate(angle);
        scaleRatio(gr,scale_x * m_zoom, scale_y * m_zoom);
        gr.translate(-scale_pic_wid * 0.5f, -scale_pic_height * 0.5f);
        gr.scale(scale_pic_wid, scale_pic_height);
        gr.draw_bitmap_color(pic, modulate_color);

        gr.restore_matrix();
        gr.restore_texture_matrix();

    }
}
