/*
 * Slides drawn content between an offset position and its resting position over a fixed duration.
 * init sets the offset, the duration and the direction, and it resets the clock. Each update call
 * adds the frame time and recomputes the progress m_t. Every draw call then shifts its target by
 * the offset scaled by 1 - m_t, so a show brings content in from the offset and a hide carries it
 * back out.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorMove extends Modulator {
    float m_cur_second;
    boolean m_is_hiding;
    public float m_delta_x = 0;
    public float m_delta_y = 0;
    float m_duration;
    /**
     * Progress where 1 means the content sits at its given position. update writes it and the draw
     * methods read it.
     */
    public float m_t = 1.0f;

    public  ModulatorMove(){
        init(0,0,0.1f,true);
    }
    public  ModulatorMove(float delta_x, float delta_y, float duration, boolean is_show_ani) {
        init(delta_x,delta_y,duration,is_show_ani);
    }

    public void init( float delta_x, float delta_y, float duration, boolean is_show_ani) {
        m_cur_second = 0;
        m_duration = duration;
        m_delta_x = delta_x;
        m_delta_y = delta_y;
        m_is_hiding = !is_show_ani;
        if (is_show_ani) {
            m_t = 0;
        } else {
            m_t = 1.0f;
        }
    }

    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float delta_time) {
        m_cur_second += delta_time;
        // Linear fraction of the duration, clamped to 1. For example, duration 0.2 with 0.05 s
        // elapsed gives t = 0.25, so a show sets m_t = 0.25 and a hide sets 0.75.
        float t = m_cur_second / m_duration;
        if (t > 1.0f) {
            t = 1.0f;
        }
        if (m_is_hiding) {
            m_t = 1.0f - t;
        } else {
            m_t = t;
        }
        // Later calls keep returning true, with m_t held at its end value.
        return t == 1.0f;
    }

    @Override
    public void drawRect(GameRenderer gr, Entity.Rect dest, int color) {
        float delta_x = m_delta_x;
        float delta_y = m_delta_y;
        // With m_delta_x = 100 and m_t = 0.25, every edge moves right by 75 and the rect keeps its
        // size.
        super.drawRect(gr,
                dest.left + delta_x * (1.0f - m_t),
                dest.top + delta_y * (1.0f - m_t),
                dest.right + delta_x * (1.0f - m_t),
                dest.bottom + delta_y * (1.0f - m_t),
                color);
    }

    @Override
    public void drawBitmapColor(GameRenderer gr, GL2DRenderer.GLTexture pic,
                                float x, float y,
                                float scale_x, float scale_y, float angle, int modulate_color) {
        float delta_x = m_delta_x;
        float delta_y = m_delta_y;

        // In this order the transforms center the picture on the shifted point and rotate and
        // scale it about its own center. The save and restore keep them from leaking into later
        // draws.
        gr.save_matrix();

        translateRatio(gr,x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
        gr.rotate(angle);
        scaleRatio(gr,scale_x,scale_y);
        gr.translate( -pic.getWidth() * 0.5f, -pic.getHeight() * 0.5f);
        gr.scale( pic.getWidth(), pic.getHeight());
        gr.draw_bitmap_color( pic, modulate_color);

        gr.restore_matrix();

    }
    @Override
    public void drawBitmapColor_texture_coord(GameRenderer gr,GL2DRenderer.GLTexture pic, float scale_pic_wid, float scale_pic_hei, float x, float y,
                                                        float scale_x, float scale_y, float angle, int modulate_color,
                                                        float crop_x, float crop_y, float crop_wid, float crop_height) {
        float delta_x = m_delta_x;
        float delta_y = m_delta_y;

        // The crop is set on the texture matrix before the draw and undone after the model matrix
        // is restored, so both matrices end as they were.
        gr.set_texture_matrix(crop_x, crop_y, crop_wid, crop_height);
        gr.save_matrix();

        translateRatio(gr,x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
        gr.rotate(angle);
        scaleRatio(gr,scale_x,scale_y);
        gr.translate(-scale_pic_wid * 0.5f, -scale_pic_hei * 0.5f);
        gr.scale(scale_pic_wid, scale_pic_hei);
        gr.draw_bitmap_color( pic, modulate_color);

        gr.restore_matrix();
        gr.restore_texture_matrix();

    }
}
