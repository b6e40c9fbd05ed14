/*
 * The lower-right settings button plays a click sound and opens the preference screen when tapped.
 * The constructor sets the texture, size and position for the current resolution mode. Press
 * tracking and the release-inside check come from UIButton.
 */
package com.at.flashlight.torchlight.appData.flashlight.button;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;
import com.at.flashlight.torchlight.appData.flashlight.core.UIButton;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;

public class UIButtonSetting extends UIButton {
    BitmapMgrCore.ClipTexture m_setting_clip_bitmap;
    private final float _SCALE = 0.5f;


    public UIButtonSetting() {
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_1080A:
            case MODE_1080B:
                m_setting_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("setting_button_1080a");
                m_size.Set(150, 140);
                // In 1080 modes the box is 150 by 140 at y = 1650 - 70 + 35 = 1615. draw then
                // centers the texture at y = 1615 + 70 - 35 = 1650, so the touch area sits a
                // quarter height lower than the image.
                m_pos.Set(GameApp.ms_orgWidth - 108 - m_size.x*0.5f, 1650 - m_size.y*0.5f + m_size.y*0.25f);
                break;
        }

        // Other modes leave the texture unset and the size zero.
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_720A:
                m_setting_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("setting_button_720a");
                m_size.Set(99.99989f, 93.33324f);
                m_pos.Set(GameApp.ms_orgWidth - 71.99992f - m_size.x*0.5f, 966.66565f - m_size.y*0.5f + m_size.y*0.25f);
                break;
        }
    }


    @Override
    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        ms_gameApp.OnShowPreference();
    }

    @Override
    public void draw(GameRenderer gl) {
        // Both states draw at half scale from the same center; only the tint changes while
        // pressed.
        if (!m_pressed) {
            drawBitmapColor(gl, m_setting_clip_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f - m_size.y*0.25f,
                    _SCALE, _SCALE, 0.0f, 0xFF5A5A5A);
        } else {
            drawBitmapColor(gl, m_setting_clip_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f - m_size.y*0.25f,
                    _SCALE, _SCALE, 0.0f, 0xFFFF9696);
        }
    }
}
