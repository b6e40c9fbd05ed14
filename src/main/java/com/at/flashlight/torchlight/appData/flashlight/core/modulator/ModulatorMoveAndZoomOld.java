/*
 * Slides content in like ModulatorMove, then lets it swell past full size and settle back, zooming
 * about a fixed center point. When showing, update drives a raw progress that climbs past 1 to a
 * peak and returns to 1 by the end of the duration. Above 1 the overshoot becomes a zoom factor,
 * which m_t then carries. Hiding is a linear slide from 1 to 0 that leaves m_zoom at its initial
 * 1. The bitmap draws read m_t to choose between sliding by the offset and scaling about the
 * center.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorMoveAndZoomOld extends Modulator{
    float m_cur_second;
    boolean m_is_hiding;
    public float m_delta_x;
    public float m_delta_y;
    float m_duration;
    public float m_t;
    public float m_center_x;
    public float m_center_y;
    public float m_max_raw_t;
    public float m_max_t;
    public float m_adj_zoom;
    public float m_zoom;

    public ModulatorMoveAndZoomOld(float delta_x, float delta_y, float center_x, float center_y, float height, float adj_zoom, float duration, boolean is_show_ani){
        init(delta_x,  delta_y,  center_x,  center_y,  height,  adj_zoom,  duration,  is_show_ani);
    }
    public ModulatorMoveAndZoomOld() {
        init(0,0,0,0,0,0,0.1f, true);
    }

    public void init( float delta_x, float delta_y, float center_x, float center_y, float height, float adj_zoom, float duration, boolean is_show_ani) {
        m_cur_second = 0;
        m_duration = duration;
        m_delta_x = delta_x;
        m_delta_y = delta_y;
        m_center_x = center_x;
        m_center_y = center_y;
        m_is_hiding = !is_show_ani;
        if (is_show_ani) {
            m_t = 0f;
        } else {
            m_t = 1.0f;
        }
        m_zoom = 1.0f;
        // For height 0.4 the raw progress runs toward 1.4 over the duration but turns back at 1.2.
        // It peaks at 1.2 about six sevenths of the way through and ends at 1.0.
        m_max_raw_t = 1.0f + height;
        m_max_t=1.0f + height*0.5f;
        m_adj_zoom=adj_zoom;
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
            t=1.0f - ft;
            m_t=t;
        } else {
            float ft = m_cur_second *m_max_raw_t/ m_duration;
            // past the peak the value runs back down
            if (ft > m_max_t) {
                // Mirroring about m_max_t makes the value land on exactly 1 when m_cur_second
                // equals m_duration, because 2 * m_max_t equals 1 + m_max_raw_t.
                ft=m_max_t-(ft-m_max_t);
            }
            t=ft;

            if(t>=1.0f){
                // The zoom grows with the overshoot: m_adj_zoom 0.5 and t = 1.2 give 1.1. m_zoom
                // keeps its initial 1 until t first reaches 1.
                m_zoom= 1.0f+(t-1.0f)*this.m_adj_zoom;
                m_t=m_zoom;
            }else{
                m_t=t;
            }
        }
        // Completion goes by elapsed time rather than by t, because when showing, t reaches 1
        // before the end of the duration.
        return m_cur_second >= m_duration;
    }

    @Override
    public void drawRect(GameRenderer gr, Entity.Rect dest, int color) {
        float delta_x = m_delta_x;
        float delta_y = m_delta_y;
        super.drawRect(gr,
                dest.left + delta_x * (1.0f - m_t) - (dest.right - dest.left) * (m_zoom),
                dest.top + delta_y * (1.0f - m_t) - (dest.bottom - dest.top) * (m_zoom),
                dest.right + delta_x * (1.0f - m_t) + (dest.right - dest.left) * (m_zoom),
                dest.bottom + delta_y * (1.0f - m_t) + (dest.bottom - dest.top) * (m_zoom),
                color);
    }

    @Override
    public void drawBitmapColor(GameRenderer gr, GL2DRenderer.GLTexture pic,
                                float x, float y,
                                float scale_x, float scale_y, float angle, int modulate_color) {
        float delta_x;
        float delta_y;
        // m_t at or above 1 marks the zoom phase, so the position is scaled about the center
        // instead of being slid by the offset.
        if(m_t>=1.0f){
            delta_x = m_center_x-x;
            delta_y = m_center_y-y;
        }else{
            delta_x = m_delta_x;
            delta_y = m_delta_y;
        }
        gr.save_matrix();

        // In the zoom phase this works out to center + (x - center) * m_zoom. For example, center
        // 100, x 150 and zoom 1.2 place the picture at 160, which matches the zoom applied to its
        // scale below.
        translateRatio(gr,x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
        gr.rotate(angle);
        scaleRatio(gr,scale_x*m_zoom,scale_y*m_zoom);
        gr.translate(-pic.getWidth() * 0.5f, -pic.getHeight() * 0.5f);
        gr.scale(pic.getWidth(), pic.getHeight());
        gr.draw_bitmap_color( pic, modulate_color);

        gr.restore_matrix();
    }
    @Override
    public void drawBitmapColor_texture_coord(GameRenderer gr,GL2DRenderer.GLTexture pic, float scale_pic_wid, float scale_pic_height, float x, float y,
                                                        float scale_x, float scale_y, float angle, int modulate_color,
                                                        float crop_x, float crop_y, float crop_wid, float crop_height) {

        float delta_x;
        float delta_y;
        // Same phase choice as drawBitmapColor, with the crop set on the texture matrix around the
        // draw.
        if(m_t>=1.0f){
            delta_x = m_center_x-x;
            delta_y = m_center_y-y;
        }else{
            delta_x = m_delta_x;
            delta_y = m_delta_y;
        }
        gr.set_texture_matrix(crop_x, crop_y, crop_wid, crop_height);
        gr.save_matrix();

        translateRatio(gr,x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
        gr.rotate(angle);
        scaleRatio(gr,scale_x*m_zoom,scale_y*m_zoom);
        gr.translate(-scale_pic_wid * 0.5f, -scale_pic_height * 0.5f);
        gr.scale(scale_pic_wid, scale_pic_height);
        gr.draw_bitmap_color( pic, modulate_color);

        gr.restore_matrix();
        gr.restore_texture_matrix();

    }
}
