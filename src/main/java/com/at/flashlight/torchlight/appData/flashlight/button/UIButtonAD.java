/*
 * A tinted lower-right button that asks the app to show an interstitial ad when tapped, then hides
 * until reset_ad is called. The constructor picks size, position and texture from the resolution
 * mode. draw and OnClicked check the same two conditions (ad loaded, not yet clicked), so the
 * button disappears and stops responding at the same moment.
 */
package com.at.flashlight.torchlight.appData.flashlight.button;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;
import com.at.flashlight.torchlight.appData.flashlight.core.UIButton;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;

public class UIButtonAD extends UIButton {
    BitmapMgrCore.ClipTexture m_ad_button_bitmap;
    /**
     * Set after a successful click and cleared only by reset_ad; while true, the button neither
     * draws nor reacts.
     */
    public boolean m_ad_clicked_already;
    final float _SCALE = 0.64f;


    public UIButtonAD() {
        m_ad_clicked_already = false;
        set_pos();
        read_bitmap();
    }

    private void read_bitmap() {
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_1080A:
            case MODE_1080B:
                m_ad_button_bitmap = ms_bitmap_mgr.get_clip_bitmap("ad_button_1080a");
                break;
        }

        switch (ms_gameApp.m_resolution_mode) {
            case MODE_720A:
                m_ad_button_bitmap = ms_bitmap_mgr.get_clip_bitmap("ad_button_720a");
                break;
        }
    }

    public void set_pos() {
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_1080A:
            case MODE_1080B:
                m_size.Set(200, 200*75/100);
                // For the 1080 modes the size is 200 by 150, since the integer math gives
                // 200*75/100 = 150. The hit box spans y from 1465.5 to 1615.5, which is a quarter
                // height below where draw centers the texture, at (orgWidth-108, 1503).
                m_pos.Set(GameApp.ms_orgWidth - 108 - m_size.x*0.5f, 1503 - m_size.y*0.5f + m_size.y*0.25f);
                break;
        }

        // In any other mode, size stays at the zero from UIView, so HitTest never matches.
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_720A:
                m_size.Set(133.33319f, 99.99989f);
                m_pos.Set(GameApp.ms_orgWidth - 71.99992f - m_size.x*0.5f, 868.6658f - m_size.y*0.5f + m_size.y*0.25f);
                break;
        }
    }

    @Override
    public void draw(GameRenderer gl) {
        if (m_ad_clicked_already==true) {
            return;
        }

        if (ms_gameApp.get_inter_ad_load_success()==false) {
            return;
        }

        if (!m_pressed) {
            drawBitmapColor(gl, m_ad_button_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f - m_size.y*0.25f,
                    _SCALE, _SCALE, 0.0f, 0xFF555555);
        } else {
            drawBitmapColor(gl, m_ad_button_bitmap, m_pos.x + m_size.x*0.5f, m_pos.y + m_size.y*0.5f - m_size.y*0.25f,
                    _SCALE, _SCALE, 0.0f, 0xFFFF9696);
        }
    }

    public void reset_ad() {
        m_ad_clicked_already = false;

    }

    @Override
    public void OnClicked() {
        // Tapping the box while the button is hidden still reaches here through
        // UIButton.on_point_up, so this guard repeats draw's checks.
        if (ms_gameApp.get_inter_ad_load_success()==false || m_ad_clicked_already==true) {
            return;
        }

        ms_gameApp.ShowInterAd();
        ms_gameApp.PlayAndroidClickSound();
        m_ad_clicked_already = true;
    }
}
