/*
 * Implements a draggable vertical power switch knob and the LED glow drawn with it. The touch
 * callbacks only record finger positions and flags. Each frame, update moves the knob from those
 * values and clamps it to its travel range. It then writes the up or down state into the shared
 * option object and plays a click when the knob crosses the midpoint. On release the knob slides
 * by itself to the nearer end, and init_power_var resets the gesture and sound state and puts the
 * knob back at the end that matches the saved option.
 */
package com.at.flashlight.torchlight.appData.flashlight.activity;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgrCore;
import com.at.flashlight.torchlight.appData.flashlight.core.UIView;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.util.Point2;

public class UIPowerSwitch extends UIView {

	BitmapMgrCore.ClipTexture m_button_power_bitmap;
	BitmapMgrCore.ClipTexture m_led_on_bitmap;
	
	/**
	 * Latest finger y from on_point_move; during a drag UpdateButton measures the drag as this
	 * minus m_start_y.
	 */
	float m_move_y;
	/**
	 * Finger y seen by the previous CheckMinMax call during a drag, used to tell which way the
	 * finger is now moving.
	 */
	float m_before_move_y;
	/**
	 * Touch anchor: the y where the finger went down, which CheckMinMax moves when a drag turns
	 * back at an end of travel.
	 */
	float m_start_y;
	float m_end_y;
	/**
	 * Slide speed after release, in y units per unit of delta_time.
	 */
	final float m_auto_speed = 6500.0f;
	/**
	 * Offset of the knob from m_start_pos_y; UpdateButton sets m_pos.y to their sum each frame.
	 */
	float m_dir_y;
	/**
	 * Resting y that the offset is measured from; CheckMinMax resets it to whichever limit the
	 * knob hits.
	 */
	float m_start_pos_y;
	boolean m_move_on;
	
	boolean m_button_up = false;
	
	boolean m_if_first_move_on = true;
	
	/**
	 * The saved up state maps to m_min_pos_y and down to m_max_pos_y, and m_avg_pos_y, their
	 * midpoint, splits the two states.
	 */
	public final float m_min_pos_y;
	public final float m_max_pos_y;
	final float m_avg_pos_y;
	Point2 m_led_pos = new Point2();
	
	public UIPowerSwitch() {
		m_move_on = false;
		m_reached_to_max = false;
		m_reached_to_min = false;
		
		
		// sound setting
		m_set_load_power_sound_toggle = true;
		m_when_start_on = true;
		ms_power_sound_command = 0;
						
		// Each layout picks its own sprites and travel range; for MODE_1080A the midpoint is (929
		// + 1155) * 0.5 = 1042.
		switch(ms_gameApp.m_resolution_mode) {
		case MODE_1080A:
			m_button_power_bitmap = ms_bitmap_mgr.get_clip_bitmap("power_switch_button_1080a");
			m_led_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("led_on_1080a");
			m_min_pos_y = 929.f;
			m_max_pos_y = 1155.f;
			m_avg_pos_y = (m_min_pos_y + m_max_pos_y) *0.5f;
			
			if(ms_gameApp.m_option.m_power_switch_up) {
				m_start_pos_y = m_min_pos_y;
				m_dir_y = 0.f;
				m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
			} else {
				m_start_pos_y = m_max_pos_y;
				m_dir_y = 0.f;
				m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
			}
			
			m_led_pos.Set(GameApp.ms_orgWidth * 0.5f, 799.f);
			m_size.Set(m_button_power_bitmap.getWidth(), m_button_power_bitmap.getHeight());
			break;
		case MODE_1080B:
			m_button_power_bitmap = ms_bitmap_mgr.get_clip_bitmap("power_switch_button_1080a");
			m_led_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("led_on_1080a");
			m_min_pos_y = 927.f;
			m_max_pos_y = 1236.f;
			m_avg_pos_y = (m_min_pos_y + m_max_pos_y) *0.5f;
			
			if(ms_gameApp.m_option.m_power_switch_up) {
				m_start_pos_y = m_min_pos_y;
				m_dir_y = 0.f;
				m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
			} else {
				m_start_pos_y = m_max_pos_y;
				m_dir_y = 0.f;
				m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
			}
			
			m_led_pos.Set(GameApp.ms_orgWidth * 0.5f, 802.f);
			m_size.Set(m_button_power_bitmap.getWidth(), m_button_power_bitmap.getHeight());
			break;
		case MODE_720A:
			m_button_power_bitmap = ms_bitmap_mgr.get_clip_bitmap("power_switch_button_720a");
			m_led_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("led_on_720a");
			m_min_pos_y = 552.f;
			m_max_pos_y = 685.5f;
			m_avg_pos_y = (m_min_pos_y + m_max_pos_y) *0.5f;
			
			if(ms_gameApp.m_option.m_power_switch_up) {
				m_start_pos_y = m_min_pos_y;
				m_dir_y = 0.f;
				m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
			} else {
				m_start_pos_y = m_max_pos_y;
				m_dir_y = 0.f;
				m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
			}
			
			m_led_pos.Set(GameApp.ms_orgWidth * 0.5f, 497.f);
			m_size.Set(m_button_power_bitmap.getWidth(), m_button_power_bitmap.getHeight());
			break;
		// Unknown modes get a zero-length range at y 0 and load no sprites.
		default:
			m_min_pos_y = 0.f;
			m_max_pos_y = 0.f;
			m_avg_pos_y = (m_min_pos_y + m_max_pos_y) *0.5f;
			break;
		}
	}
	
	/**
	 * Restores what the constructor sets except m_set_load_power_sound_toggle, so the sound load
	 * is requested at most once per instance.
	 */
	public void init_power_var() {
		m_button_up = false;
		m_move_on = false;
		m_reached_to_min = false;
		m_reached_to_max = false;
		
		m_when_start_on = true;
		
		m_if_first_move_on = true;
		
		if(ms_gameApp.m_option.m_power_switch_up) {
			m_start_pos_y = m_min_pos_y;
			m_dir_y = 0.f;
			m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
		} else {
			m_start_pos_y = m_max_pos_y;
			m_dir_y = 0.f;
			m_pos.Set(GameApp.ms_orgWidth * 0.5f - m_button_power_bitmap.getWidth() * 0.5f, m_start_pos_y);
		}
	}

	@Override
	public boolean update(float delta_time) {
		// The knob is clamped before its position becomes the option flag and sound state, so
		// neither of those sees an out-of-range y.
		UpdateButton(delta_time);
		CheckMinMax();
		UpdateFlashSwitchOnOff();		
		UpdateSound();
		
		return false;
	}
	
	@Override
	public void draw(GameRenderer r) {
		switch(ms_gameApp.m_resolution_mode) {
		case MODE_1080A:
			// drawBitmap takes a centre point, so half the knob size is added to the top-left
			// m_pos; the scales and small x offsets are fixed per layout.
			drawBitmap(r, m_button_power_bitmap, m_pos.x + m_size.x * 0.5f + 1.5f, m_pos.y + m_size.y * 0.5f, 1.0857f, 1.154393f, 0.f);
			if(ms_gameApp.m_led_on)
				drawBitmap(r, m_led_on_bitmap, m_led_pos.x, m_led_pos.y, 1.f, 1.f, 0.f);
			break;	
		case MODE_1080B:
			drawBitmap(r, m_button_power_bitmap, m_pos.x + m_size.x * 0.5f + 1.5f, m_pos.y + m_size.y * 0.5f, 1.0857f, 1.154393f, 0.f);
			if(ms_gameApp.m_led_on)
				drawBitmap(r, m_led_on_bitmap, m_led_pos.x, m_led_pos.y, 1.f, 1.f, 0.f);
			break;
		case MODE_720A:
			drawBitmap(r, m_button_power_bitmap, m_pos.x + m_size.x * 0.5f - 0.6666f + 1.5f, m_pos.y + m_size.y * 0.5f, 1.055f, 1.055f, 0.f);
			if(ms_gameApp.m_led_on)
				drawBitmap(r, m_led_on_bitmap, m_led_pos.x, m_led_pos.y, 1.01f, 1.01f, 0.f);
			break;
		default:
			
			break;
		}
	}
	
	public void UpdateButton(float delta_time) {
		// While dragging, the offset is the raw finger travel since the anchor, so the knob
		// follows the finger one to one.
		if(m_move_on)
			m_dir_y = m_move_y - m_start_y;
		
		// After release, the knob slides toward the nearer end: below the midpoint the offset
		// grows, otherwise it shrinks. For example, with delta_time 0.016 the step is 104 units,
		// so a 1080A knob crosses its 226-unit range in three frames.
		if(m_button_up) {
			if(m_avg_pos_y < m_pos.y) {
				m_dir_y += delta_time * m_auto_speed;
			} else {
				m_dir_y -= delta_time * m_auto_speed;
			}
		}
		m_pos.y = m_start_pos_y + m_dir_y;
	}
	
	/**
	 * These flags are set when the knob is clamped at an end, and while one is set the re-anchor
	 * in CheckMinMax waits for the finger to turn back.
	 */
	boolean m_reached_to_max;
	boolean m_reached_to_min;
	public void CheckMinMax() {
		// y limit
		if(m_pos.y <= m_min_pos_y) {
			m_pos.y = m_min_pos_y;
			m_start_pos_y = m_min_pos_y;
			m_reached_to_min = true;
		}
		if(m_pos.y >= m_max_pos_y) {
			m_pos.y = m_max_pos_y;
			m_start_pos_y = m_max_pos_y;
			m_reached_to_max = true;
		}
		
		// Once the finger turns back at an end, m_start_y moves to the previous finger y so the
		// knob leaves the end at once. For example, after dragging 50 past m_min_pos_y and then
		// moving down 10, the knob sits 10 below the limit rather than staying clamped.
		if(m_move_on) {
			// The first drag frame after a touch down clears flags left over from the previous
			// gesture or slide, so no re-anchor uses stale data.
			if(m_if_first_move_on) {
				m_before_move_y = m_move_y;
				m_reached_to_min = false;
				m_reached_to_max = false;
				
				m_if_first_move_on = false;
			}
			
			if(m_reached_to_min) {
				if(m_move_y - m_before_move_y >= 0.f) {
					m_start_y = m_before_move_y;
					m_reached_to_min = false;
				}
			}
			if(m_reached_to_max) {
				if(m_move_y - m_before_move_y <= 0.f) {
					m_start_y = m_before_move_y;
					m_reached_to_max = false;
				}
			}		
			m_before_move_y = m_move_y;
		}
	}
	
	@Override
	public void on_point_up(float x, float y) {
		// Release starts the slide in UpdateButton from the offset the drag left in m_dir_y.
		m_end_y = y;
		m_button_up = true;
		m_move_on = false;
	}

	@Override
	public void on_point_down(float x, float y) {
		// A touch down stops any slide, and the knob holds still until the first move event,
		// because only on_point_move sets m_move_on.
		m_start_y = y;
		m_move_y = m_start_y;
		m_button_up = false;
		
		m_if_first_move_on = true;
	}
	
	@Override
	public void on_point_move(float x, float y) {
		m_move_y = y;
		m_move_on = true;
	}

	public void UpdateFlashSwitchOnOff() {
		// A knob exactly at the midpoint counts as down here.
		if(m_pos.y < m_avg_pos_y) {
			ms_gameApp.m_option.m_power_switch_up = true;
		} else {
			ms_gameApp.m_option.m_power_switch_up = false;
		}
	}
	
	@Override
	public UIView HitTest(float x, float y) {
		// With torch support only the knob rectangle takes touches; without it any point on the
		// screen does, edges included.
		if(true == RealFlashActi.ms_support_torch_mode) {
			if(x >= m_pos.x && x <= m_pos.x + m_size.x)
				if(y >= m_pos.y && y < m_pos.y + m_size.y)
					return this;
			
			return null;
		}
		
		// without torch support the whole screen acts as the switch
		if(x < 0.f || x > GameApp.ms_orgWidth)
			return null;
		if(y < 0.f || y > GameApp.ms_orgHeight)
			return null;
		
		return this;
	}
	
	// sound
	boolean m_set_load_power_sound_toggle;
	boolean m_when_start_on;
	int ms_power_sound_command = 0;
	public void UpdateSound() {
		// With sound off nothing is tracked, and the starting state is chosen on the first frame
		// that sound is on.
		if(!ms_gameApp.m_option.m_sound_on) {
			return;
		}
		
		// State 0 is chosen when y is at or below the midpoint and waits for y to exceed it; state
		// 1 waits for y to fall back to it.
		if(m_when_start_on) {
			if(m_pos.y <= m_avg_pos_y)
				ms_power_sound_command = 0;
			else
				ms_power_sound_command = 1;
			m_when_start_on = false;
		}
		
		// States 0 and 1 request the sound load once and retry each frame until it is loaded, then
		// play. After that, states 3 (y at or below the midpoint) and 4 (above it) swap on every
		// crossing and play the click each time.
		switch(ms_power_sound_command) {
		case 0:
			if(m_pos.y > m_avg_pos_y) {
				if(m_set_load_power_sound_toggle) {
					ms_gameApp.set_load_button_power_on_off_sound();
					m_set_load_power_sound_toggle = false;
				}
				if(ms_gameApp.m_button_power_on_off_sound_loaded) {
					ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
					ms_power_sound_command = 4;
				}
			}
			break;
		case 1:
			if(m_pos.y <= m_avg_pos_y) {
				if(m_set_load_power_sound_toggle) {
					ms_gameApp.set_load_button_power_on_off_sound();
					m_set_load_power_sound_toggle = false;
				}
				if(ms_gameApp.m_button_power_on_off_sound_loaded) {
					ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
					ms_power_sound_command = 3;
				}
			}
			break;
		case 3:
			if(m_pos.y > m_avg_pos_y) {
				ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
				ms_power_sound_command = 4;
			}
			break;
		case 4:
			if(m_pos.y <= m_avg_pos_y) {
				ms_gameApp.PlaySound(ms_gameApp.m_button_power_on_off_sound);
				ms_power_sound_command = 3;
			}
			break;
		}
	}
}
