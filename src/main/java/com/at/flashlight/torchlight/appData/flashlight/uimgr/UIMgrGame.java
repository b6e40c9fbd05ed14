/*
 * Fills the inherited UI list with the flashlight's frames, switches, buttons and white screen in
 * Ready. Once Ready has run, it forwards strobe, switch, screen-flash and ad requests to those
 * views. Before that the forwarding calls do nothing, and the strobe query returns 1. update and
 * draw just delegate to the base class.
 */
package com.at.flashlight.torchlight.appData.flashlight.uimgr;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIFrame12;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIFrame34;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIPowerSwitch;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIStrobeSwitch;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIWhiteScreen;
import com.at.flashlight.torchlight.appData.flashlight.button.UIButtonAD;
import com.at.flashlight.torchlight.appData.flashlight.button.UIButtonSetting;

public class UIMgrGame extends UIMgrCore {

	private boolean m_ui_initialized = false;

	public UIMgrGame() {

	}

	@Override
	public void update(float dt) {
		super.update(dt);
	}

	// 그리기
	@Override
	public void draw(GameRenderer renderer) {
		super.draw(renderer);
	}

	/**
	 * List order is the update and draw order, so the white screen, added last, is drawn after
	 * every other view. Views are appended, never replaced, and clear_ui empties the list.
	 */
	public void Ready() {
		// UIFrame12
		m_frame12 = new UIFrame12();
		m_uiList.add(m_frame12);

		// UIStrobeSwitch
		m_strobe_switch = new UIStrobeSwitch();
		m_uiList.add(m_strobe_switch);

		// UIFrame34
		m_frame34 = new UIFrame34();
		m_uiList.add(m_frame34);

		// UIPowerSwitch
		m_power_switch = new UIPowerSwitch();
		m_uiList.add(m_power_switch);

		// UIButtonSetting
		m_setting_button = new UIButtonSetting();
		m_uiList.add(m_setting_button);

		// UIButtonAD
		m_ad_button = new UIButtonAD();
		m_uiList.add(m_ad_button);

		// white screen
		m_white_screen = new UIWhiteScreen();
		m_uiList.add(m_white_screen);

		// The forwarding methods below check this flag because the view fields stay null until
		// this point.
		m_ui_initialized = true;
	}

	public int get_current_strobe() {
		if (!m_ui_initialized) {
			// The default strobe value reported before the views exist.
			return 1;
		}
		return m_strobe_switch.get_current_strobe();
	}

	public void init_switch_var() {
		if (m_ui_initialized) {
			m_strobe_switch.init_strobe_var();
			m_power_switch.init_power_var();
		}

	}

	public void init_screen_flash_toggle_var() {
		if (m_ui_initialized) {
			m_white_screen.init_screen_flash_toggle_var();
		}

	}

	public void reset_ad() {
		if (m_ui_initialized) {
			m_ad_button.reset_ad();
		}

	}

}
