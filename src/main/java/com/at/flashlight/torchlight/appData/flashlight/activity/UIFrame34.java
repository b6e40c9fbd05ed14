/*
 * Draws two more frame textures, frame3 and frame4, picked and placed by the current resolution
 * mode, and reports no hit for any touch point. Textures are loaded once in the constructor and
 * drawn in draw, which switches on the same mode. A mode outside the three cases leaves both
 * fields null and draws nothing.
 */
package com.at.flashlight.torchlight.appData.flashlight.activity;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.core.UIButton;
import com.at.flashlight.torchlight.appData.flashlight.core.UIView;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;

public class UIFrame34 extends UIButton {
    GL2DRenderer.GLTexture m_frame3_bitmap;
    GL2DRenderer.GLTexture m_frame4_bitmap;

    public UIFrame34() {
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_1080A:
                m_frame3_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame3_1080a.png");
                m_frame4_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame4_1080a.png");

                break;
            case MODE_1080B:
                m_frame3_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame3_1080b.png");
                // The 1080B layout has its own frame3 texture but reuses the 1080a frame4.
                m_frame4_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame4_1080a.png");

                break;
            case MODE_720A:
                m_frame3_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame3_720a.png");
                m_frame4_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame4_720a.png");
                break;
        }
    }

    @Override
    public void draw(GameRenderer gl) {
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_1080A:
                // frame3 is centred at half its height plus 431 (286 + 145), the same in both 1080
                // modes, and frame4, drawn after it, at half its own height.
                drawBitmap(gl, m_frame3_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame3_bitmap.getHeight() * 0.5f + 286.0f + 145.0f, 1.0f, 1.0f, 0.0f);
                drawBitmap(gl, m_frame4_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame4_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                break;
            case MODE_1080B:
                drawBitmap(gl, m_frame3_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame3_bitmap.getHeight() * 0.5f + 286.0f + 145.0f, 1.0f, 1.0f, 0.0f);
                drawBitmap(gl, m_frame4_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame4_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);

                break;
            case MODE_720A:
                // The 720 layout moves frame3 by about 285.33 instead of 431.
                drawBitmap(gl, m_frame3_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame3_bitmap.getHeight() * 0.5f + 285.33304f, 1.0f, 1.0f, 0.0f);
                drawBitmap(gl, m_frame4_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame4_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                break;
        }
    }

    @Override
    public UIView HitTest(float x, float y) {
        // Returns null for every point, so this frame never reports itself as hit.
        return null;
    }
}
