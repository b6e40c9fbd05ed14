/*
 * Base for the per-frame draw effects in this package: subclasses override Entity's drawing calls
 * to shift or scale what is drawn, using progress that update advances each frame. In this base
 * class the draw calls pass straight through to Entity, no hide animation is reported, and update
 * reports completion at once, so the effect leaves the drawing unchanged.
 */
package com.at.flashlight.torchlight.appData.flashlight.core.modulator;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class Modulator extends Entity {
    public static final float ms_ani_len = 0.165f;

    public boolean is_hide_ani() {
        return false;
    }

    @Override
    public void drawRect(GameRenderer gr, Entity.Rect dest, int color) {
        super.drawRect(gr, dest,  color);
    }
    @Override
    public void drawBitmapColor(GameRenderer gr,GL2DRenderer.GLTexture pic, float x, float y,
                                float scale_x, float scale_y, float angle, int modulate_color) {
        super.drawBitmapColor(gr, pic, x,  y, scale_x, scale_y, angle, modulate_color);

    }
    @Override
    public void drawBitmapColor_texture_coord(GameRenderer gr,GL2DRenderer.GLTexture pic, float scale_pic_wid, float scale_pic_hei, float x, float y,
                                                        float scale_x, float scale_y, float angle, int modulate_color,
                                                        float crop_x, float crop_y, float crop_wid, float crop_height) {
        super.drawBitmapColor_texture_coord(gr,
                pic, scale_pic_wid, scale_pic_hei, x, y,
                scale_x, scale_y, angle, modulate_color,
                crop_x, crop_y, crop_wid, crop_height);
    }

    /**
     * True signals that the animation has ended. The subclasses return it once their progress or
     * elapsed time reaches the end.
     */
    public boolean update(float delta_time) {
        return true;
    }
}
