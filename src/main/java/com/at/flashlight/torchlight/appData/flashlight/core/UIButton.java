/*
 * Turns pointer events into a pressed flag and a click callback for subclasses. A press starts on
 * down and follows the pointer in and out of the rectangle on move. OnClicked fires only if the
 * pointer is released inside.
 */
package com.at.flashlight.torchlight.appData.flashlight.core;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;

public class UIButton extends UIView {
    protected BitmapMgrCore.ClipTexture m_normal_bitmap;
    protected BitmapMgrCore.ClipTexture m_click_bitmap;
    protected boolean m_pressed ;

    @Override
    public boolean update(float dt) {
        return false;
    }

    @Override
    public void draw(GameRenderer gl) {
        // Both branches read both textures, so this base draw needs m_normal_bitmap and
        // m_click_bitmap set.
        if (m_pressed) {
            drawBitmapColor(gl, m_click_bitmap, m_pos.x + m_normal_bitmap.getWidth()*0.5f, m_pos.y + m_normal_bitmap.getHeight()*0.5f, 1.0f, 1.0f, 0.0f, 0xFFFFFFFF);
        } else {
            drawBitmapColor(gl, m_normal_bitmap, m_pos.x + m_click_bitmap.getWidth()*0.5f, m_pos.y + m_click_bitmap.getHeight()*0.5f, 1.0f, 1.0f, 0.0f, 0xFFFFFFFF);
        }
    }

    public boolean getButtonState() {
        return m_pressed;
    }

    public void OnClicked() {

    }

    @Override
    public void on_point_down(float x, float y) {
        // The press starts without a rectangle check.
        m_pressed = true;
    }

    @Override
    public void on_point_move(float x, float y) {
        UIView view = HitTest(x, y);
        if (view != null) {
            m_pressed = true;
        } else {
            m_pressed = false;
        }
    }

    @Override
    public void on_point_up(float x, float y) {
        // Pressed is cleared first, so dragging off and releasing outside ends the press without a
        // click.
        m_pressed = false;
        UIView view = HitTest(x, y);
        if (view != null) {
            OnClicked();
        }
    }
}
