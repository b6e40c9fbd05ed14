/*
 * Opens content out of a thin horizontal line into full size, or closes it back, by scaling it
 * about a center point with separate horizontal and vertical factors. update turns elapsed time
 * into a clamped linear t. It sets m_zoom_y to t and m_zoom_x to a blend from m_min_zoom_x up to
 * 1, and runs both the other way when hiding. Each draw call maps its target's position and size
 * through the two factors about (m_center_x, m_center_y).
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class ModulatorSideLine extends Modulator{
    float m_cur_second;
    boolean m_is_hiding;
    public float m_center_x=0;
    public float m_center_y=0;
    float m_duration;
    public float m_min_zoom_x =0.5f;
    public float m_zoom_x =1.0f;
    public float m_zoom_y =1.0f;

    public ModulatorSideLine(){
        init(0,0,0.5f,0.1f,true);
    }
    public  ModulatorSideLine(float center_x, float center_y, float min_zoom_x, float duration, boolean is_show_ani) {
        init( center_x,  center_y,  min_zoom_x,  duration,  is_show_ani);
    }

    public void init(float center_x,  float center_y, float min_zoom_x,   float duration, boolean is_show_ani) {
        m_cur_second = 0;
        m_duration = duration;
        m_center_x = center_x;
        m_center_y = center_y;
        m_min_zoom_x=min_zoom_x;
        m_is_hiding = !is_show_ani;
        if (is_show_ani) {
            // A show starts at zero height and the minimum width, so nothing with area is drawn
            // until update advances time.
            m_zoom_x=min_zoom_x;
            m_zoom_y = 0.0f;
        } else {
            m_zoom_x=m_zoom_y=1.0f;
        }

    }

    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public boolean update(float delta_time) {
        m_cur_second += delta_time;
        float t;

        t = m_cur_second / m_duration;
        if (t > 1.0f) {
            t = 1.0f;
        }
        if (m_is_hiding) {
            // With m_min_zoom_x 0.5 and t 0.5, a hide gives m_zoom_x 0.75 and m_zoom_y 0.5. The
            // width stops at the minimum while the height falls to 0.
            m_zoom_x=m_min_zoom_x + (1.0f-m_min_zoom_x)*(1.0f - t);
            m_zoom_y=1.0f - t;
        } else {
            m_zoom_x=m_min_zoom_x + (1.0f-m_min_zoom_x)*t;
            m_zoom_y= t;
        }
        // True once the duration has elapsed. Later calls hold the end values.
        return t == 1.0f;
    }

    @Override
    public void drawRect(GameRenderer gr, Entity.Rect dest, int color) {
        float delta_x;
        float delta_y;

        // Scaling about the center: left 0, right 200, center_x 100 and m_zoom_x 0.75 give left 25
        // and right 175. The delta is measured from dest.left, and the scaled width is added to
        // the moved left edge.
        delta_x = m_center_x-dest.left;
        delta_y = m_center_y-dest.top;
        super.drawRect(gr,
                dest.left + delta_x * (1.0f - m_zoom_x),
                dest.top + delta_y * (1.0f - m_zoom_y),
                dest.left + delta_x * (1.0f - m_zoom_x) + (dest.right - dest.left) * (m_zoom_x),
                dest.top + delta_y * (1.0f - m_zoom_y) + (dest.bottom - dest.top) * (m_zoom_y),
                color);


    }

    @Override
    public void drawBitmapColor(GameRenderer gr, GL2DRenderer.GLTexture pic,
                                float x, float y,
                                float scale_x, float scale_y, float angle, int modulate_color) {
        float delta_x;
        float delta_y;

        // Same mapping applied to the picture's center point, with its size multiplied by the two
        // factors through scaleRatio.
        delta_x = m_center_x-x;
        delta_y = m_center_y-y;

        gr.save_matrix();

        translateRatio(gr,x + delta_x * (1.0f - m_zoom_x), y + delta_y * (1.0f - m_zoom_y));
        gr.rotate(angle);
        scaleRatio(gr,scale_x * m_zoom_x, scale_y * m_zoom_y);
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

        delta_x = m_center_x-x;
        delta_y = m_center_y-y;
        // The crop is pushed on the texture matrix and popped only after the model matrix is
        // restored.
        gr.set_texture_matrix(crop_x, crop_y, crop_wid, crop_height);
        gr.save_matrix();

        translateRatio(gr,x + delta_x * (1.0f - m_zoom_x), y + delta_y * (1.0f - m_zoom_y));
        gr.rotate(angle);
        scaleRatio(gr,scale_x * m_zoom_x, scale_y * m_zoom_y);
        gr.translate(-scale_pic_wid * 0.5f, -scale_pic_height * 0.5f);
        gr.scale(scale_pic_wid, scale_pic_height);
        gr.draw_bitmap_color( pic, modulate_color);

        gr.restore_matrix();
        gr.restore_texture_matrix();

    }
}
