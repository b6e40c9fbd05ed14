/*
 * Draws a full-screen white overlay whose opacity follows the shared LED state, lighting the
 * display on devices without torch mode; with torch support, draw and both update paths do
 * nothing. Each frame, update fades the overlay when the current strobe value is 1 and switches it
 * at once otherwise. At full opacity it locks screen power and raises brightness, and at zero it
 * releases them, each once per change of LED state.
 */
package com.at.flashlight.torchlight.appData.flashlight.activity;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.appData.flashlight.core.UIButton;
import com.at.flashlight.torchlight.appData.flashlight.core.UIView;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;

public class UIWhiteScreen extends UIButton {

	GL2DRenderer.GLTexture m_white_screen_bitmap;
	/**
	 * One-shot guards, each re-armed while the LED is in the opposite state, so the power and
	 * brightness calls run once per change rather than every frame.
	 */
	boolean m_screen_off_toggle;
	boolean m_screen_on_toggle;
	float m_white_screen_alpha;
	
	public UIWhiteScreen() {
		m_screen_off_toggle = true;
		m_screen_on_toggle = true;
		m_white_screen_alpha = 0.f;
		m_white_screen_bitmap = ms_bitmap_mgr.get_bitmap("tex/white_screen.png");
	}

	@Override
	public void draw(GameRenderer r) {
		if(RealFlashActi.ms_support_torch_mode)
			return;	
		
		// The overlay is centred on the screen middle and stretched to the full width and height.
		drawBitmapAlpha(r, m_white_screen_bitmap, GameApp.ms_orgWidth * 0.5f, GameApp.ms_orgHeight * 0.5f, GameApp.ms_orgWidth, GameApp.ms_orgHeight, 0.f, m_white_screen_alpha);
	}
	
	public void init_screen_flash_toggle_var() {
		m_screen_on_toggle = true;
		m_screen_off_toggle = true;
	}
		
	/**
	 * Fading in at 5.5 per unit of delta_time reaches alpha 1 after about 0.18, and fading out at
	 * 4.5 reaches 0 after about 0.22; the power calls wait for each fade to finish.
	 */
	public void update_strobe_0(float delta_time) {
		if(RealFlashActi.ms_support_torch_mode)
			return;		
		
		// fade the white screen in while the light is on
		if(ms_gameApp.m_led_on) {
			m_screen_off_toggle = true;
			
			// increase alpha gradually
			m_white_screen_alpha += delta_time * 5.5f;
			
			if(m_white_screen_alpha >= 1.f) {
				m_white_screen_alpha = 1.f;
				
				if(m_screen_on_toggle) {
					ms_gameApp.lock_screen_power();
					ms_gameApp.max_brightness();
					m_screen_on_toggle = false;
				}
			}
		} else {
			m_screen_on_toggle = true;
			
			// decrease alpha gradually
			m_white_screen_alpha -= delta_time * 4.5f;
			
			// Handle Min
			if(m_white_screen_alpha <= 0.f) {
				m_white_screen_alpha = 0.f;
				
				if(m_screen_off_toggle) {
					// Screen power stays locked when OnShowKeepScreenOn returns true, but
					// brightness is restored either way.
					if(!ms_gameApp.OnShowKeepScreenOn())
						ms_gameApp.release_screen_power();
					ms_gameApp.restore_brightness();
					m_screen_off_toggle = false;
				}
			}
		}
	}	
	
	/**
	 * Alpha jumps straight to 1 or 0, so the power calls run on the first frame after each LED
	 * change.
	 */
	public void update_strobe_else(float delta_time) {
		if(RealFlashActi.ms_support_torch_mode)
			return;
		
		if(ms_gameApp.m_led_on) {
			m_screen_off_toggle = true;
			
			m_white_screen_alpha = 1.f;
			
			if(m_screen_on_toggle) {
				ms_gameApp.lock_screen_power();
				ms_gameApp.max_brightness();
				m_screen_on_toggle = false;
			}
		} else {
			m_screen_on_toggle = true;
			
			m_white_screen_alpha = 0.f;
			
			if(m_screen_off_toggle) {
				if(!ms_gameApp.OnShowKeepScreenOn())
					ms_gameApp.release_screen_power();
				ms_gameApp.restore_brightness();
				m_screen_off_toggle = false;
			}
		}
	}
	
	@Override
	public boolean update(float delta_time) {
		if(ms_gameApp.get_current_strobe() == 1) {
			update_strobe_0(delta_time);
		} else {
			update_strobe_else(delta_time);
		}
		return false;
	}
	
	@Override
	public UIView HitTest(float x, float y) {
		// Never claims a touch for itself.
		return null;
	}
}
