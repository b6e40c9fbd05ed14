/*
 * Draws two decorative frame textures whose files and positions depend on the screen resolution
 * mode. The constructor loads the textures once and draw places them on each call, both switching
 * on the same mode. In a mode other than the three listed, nothing is loaded and nothing is drawn.
 */
package com.at.flashlight.torchlight.appData.flashlight.activity;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;
import com.at.flashlight.torchlight.appData.flashlight.core.UIButton;
import com.at.flashlight.torchlight.appData.flashlight.core.UIView;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;

public class UIFrame12 extends UIButton {
    GL2DRenderer.GLTexture m_frame1_bitmap;
    BitmapMgrCore.ClipTexture m_frame2_bitmap;

    public UIFrame12() {
        switch (ms_gameApp.m_resolution_mode) {
            // Both 1080 modes load the same 1080a textures; they differ only in where draw puts
            // the second one.
            case MODE_1080A:
            case MODE_1080B:
                m_frame1_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame1_1080a.png");
                m_frame2_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame2_1080a");
                break;
            case MODE_720A:
                m_frame1_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame1_720a.png");
                m_frame2_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame2_720a");
                break;
        }
    }

    @Override
    public void draw(GameRenderer gl) {
        switch (ms_gameApp.m_resolution_mode) {
            case MODE_1080A:
                drawBitmap(gl, m_frame1_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame1_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                // Both images are centred horizontally; the first sits at half its own height, the
                // second at half its height plus 507 and scaled by 1.04, while the 1080B case uses
                // 512 (498 + 14).
                drawBitmap(gl, m_frame2_bitmap, GameApp.ms_orgWidth * 0.5f, 507.0f + m_frame2_bitmap.getHeight() * 0.5f, 1.04f, 1.04f, 0.0f);
                break;
            case MODE_1080B:
                drawBitmap(gl, m_frame1_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame1_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                drawBitmap(gl, m_frame2_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame2_bitmap.getHeight() * 0.5f + 498.0f + 14.0f, 1.04f, 1.04f, 0.0f);
                break;
            case MODE_720A:
                drawBitmap(gl, m_frame1_bitmap, GameApp.ms_orgWidth * 0.5f, m_frame1_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                // In the 720 layout the second image is shifted one unit right, offset by about
                // 340 and drawn unscaled.
                drawBitmap(gl, m_frame2_bitmap, GameApp.ms_orgWidth * 0.5f + 1, 339.99963f + m_frame2_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                break;
        }
    }

    @Override
    public UIView HitTest(float x, float y) {
        // Returns null for every point, so this frame never reports itself as hit.
        return null;
    }
}
