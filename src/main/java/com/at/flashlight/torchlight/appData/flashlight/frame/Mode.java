/*
 * Base for screen modes: it provides update, draw, touch and surface hooks that do nothing by
 * default, plus FillEmptySpace, which paints the bars around the logical area using GameApp's
 * layout.
 */
package com.at.flashlight.torchlight.appData.flashlight.frame;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class Mode extends Entity {
    int m_black_color = get_argb(255, 0x0, 0x0, 0x0);
    int m_white_color = get_argb(255, 255, 255, 255);

    Mode() {
    }

    /**
     * Paints both bars on whichever axis has a positive offset; for example, offsetY 210 and
     * adjHeight 1920 in a 2340-high window give a top bar up to 210 and a bottom bar from 2130 to
     * 2340.
     */
    public void FillEmptySpace(GameRenderer renderer, int color) {

        if (ms_gameApp.m_offsetY > 0) {

            renderer.drawRect(0, 0, ms_gameApp.m_width, ms_gameApp.m_offsetY, color);
            renderer.drawRect(0, ms_gameApp.m_adjHeight + ms_gameApp.m_offsetY,
                    ms_gameApp.m_width, ms_gameApp.m_height, color);
        }

        if (ms_gameApp.m_offsetX > 0) {

            renderer.drawRect(0, 0, ms_gameApp.m_offsetX, ms_gameApp.m_height, color);
            renderer.drawRect(ms_gameApp.m_width - ms_gameApp.m_offsetX, 0,
                    ms_gameApp.m_width, ms_gameApp.m_height, color);
        }
    }

    public void OnSurfaceChanged() {
    }

    public void draw(GameRenderer s) {
    }

    public void update(float elapsedTime) {
    }

    public void updateTouchPos(float x, float y, int p, int zzz,
            boolean key_down_for_mouse) {
    }
}
