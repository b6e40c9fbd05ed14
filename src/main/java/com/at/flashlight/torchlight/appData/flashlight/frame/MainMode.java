/*
 * Single screen mode with two phases: a startup phase that waits until the renderer's surface
 * exists, then a main phase that updates, draws and routes touches to UIMgrGame. Requests from
 * GameApp such as init_switch_var only set flags, and update_main consumes them on the next
 * main-phase update.
 */
package com.at.flashlight.torchlight.appData.flashlight.frame;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;
import com.at.flashlight.torchlight.appData.flashlight.uimgr.UIMgrGame;

public class MainMode extends Mode {
    boolean init_screen_flash_toggle_var = false;
    boolean m_init_switch_var_once = false;
    boolean m_initial_bitmap_load = false;
    int m_logo_mode_count = 0;

    long m_logo_mode_last_tick;
    float m_logo_mode_second = 0.0f;

    boolean m_main_update = false;
    boolean m_refresh_display_once = false;

    UIMgrGame m_ui_mgr = new UIMgrGame();

    float m_white_screen_alpha = 0.0f;

    MainMode() {
    }

    public void confirm_bg_bitmap() {
        // Its body runs once, and only after the renderer reports its surface created; until then
        // m_initial_bitmap_load stays false and update keeps retrying.
        if (Entity.ms_bitmap_mgr.GetRenderer().m_surface_created
                && !m_initial_bitmap_load) {
            m_initial_bitmap_load = true;

            Entity.ms_bitmap_mgr.LoadImageFileSize();

            m_ui_mgr.Ready();
        }
    }

    public void init_switch_var() {
        m_init_switch_var_once = true;
    }

    public void init_switch_var_once() {
        if (m_init_switch_var_once) {
            m_init_switch_var_once = false;

            m_ui_mgr.init_switch_var();
        }
    }

    public void update(float elapsedTime) {
        if (m_main_update) {
            update_main(elapsedTime);

            m_ui_mgr.update(elapsedTime);
        } else {
            // On the first startup frame the tick is set to now, so the first interval added is
            // zero.
            if (m_logo_mode_count == 0) {
                m_logo_mode_last_tick = System.currentTimeMillis();
            }

            long curTick = System.currentTimeMillis();
            m_logo_mode_second += (curTick - m_logo_mode_last_tick) / 1000.0f;
            m_logo_mode_last_tick = curTick;

            m_logo_mode_count++;

            // Reached from the second update call onward; InitGame does its work once, but main
            // updates begin only after confirm_bg_bitmap has loaded.
            if (m_logo_mode_count >= 2) {
                ms_gameApp.InitGame();

                confirm_bg_bitmap();

                if (m_initial_bitmap_load) {

                    m_main_update = true;
                }
            }
        }
    }

    public void draw(GameRenderer s) {
        // Clears the whole logical area to opaque black before the UI draws over it.
        drawRect(s, 0, 0, GameApp.ms_orgWidth, GameApp.ms_orgHeight,
                0xFF000000);

        m_ui_mgr.draw(s);

        // With torch support the bars stay black; otherwise they turn white while m_led_on is set,
        // so screen-light mode lights the whole window.
        if (RealFlashActi.ms_support_torch_mode) {
            FillEmptySpace(s, m_black_color);
        } else {
            if (ms_gameApp.m_led_on) {
                FillEmptySpace(s, m_white_color);
            } else {
                FillEmptySpace(s, m_black_color);
            }
        }

    }

    public int get_current_strobe() {
        return m_ui_mgr.get_current_strobe();
    }

    public void update_main(float elapsedTime) {
        init_switch_var_once();
        init_screen_flash_toggle_var_once();
    }

    public void init_screen_flash_toggle_var() {
        init_screen_flash_toggle_var = true;
    }

    public void init_screen_flash_toggle_var_once() {
        if (init_screen_flash_toggle_var) {
            init_screen_flash_toggle_var = false;

            m_ui_mgr.init_screen_flash_toggle_var();
        }
    }

    @Override
    public void updateTouchPos(float x, float y, int p, int zzz,
            boolean key_down_for_mouse) {
        m_ui_mgr.updateTouchPos(x, y, p, zzz, key_down_for_mouse);
    }

    public void refresh_display() {
        m_refresh_display_once = true;
    }

    public void reset_ad() {
        m_ui_mgr.reset_ad();
    }
}
