/*
 * Gathers touch events from any thread through updateTouchPos into a concurrent queue, and drains
 * them on the update pass in process_touch_event. Each event is mapped into UI coordinates, one
 * pointer at a time can capture one view, and later moves and the release go to that view.
 * mode_update then updates every view, or only the white screen in NO_UPDATE_MODE. The switch,
 * button and white-screen fields are assigned by a subclass and read here without null checks, so
 * they need to be set before the first update.
 */
package com.at.flashlight.torchlight.appData.flashlight.uimgr;

import android.view.MotionEvent;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIFrame12;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIFrame34;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIPowerSwitch;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIStrobeSwitch;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIWhiteScreen;
import com.at.flashlight.torchlight.appData.flashlight.button.UIButtonAD;
import com.at.flashlight.torchlight.appData.flashlight.button.UIButtonSetting;
import com.at.flashlight.torchlight.appData.flashlight.core.UIView;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIMgrCore extends Entity {
	public enum MODE_CHANGE {
		DEFAULT_MODE, NO_UPDATE_MODE
	}

	/**
	 * Static, so the mode is shared by all instances and is not reset by clear_ui.
	 */
	public static MODE_CHANGE ms_mode_change = MODE_CHANGE.DEFAULT_MODE;

	UIFrame12 m_frame12 = null;
	UIFrame34 m_frame34 = null;
	UIStrobeSwitch m_strobe_switch = null;
	UIPowerSwitch m_power_switch = null;
	UIButtonSetting m_setting_button = null;
	UIButtonAD m_ad_button = null;
	UIWhiteScreen m_white_screen = null;

	/**
	 * Set and cleared together with m_pointerId, so it is non-null exactly while a pointer is
	 * captured.
	 */
	UIView m_captured_view = null;

	protected ConcurrentLinkedQueue<TouchEvent> m_event_queue = new ConcurrentLinkedQueue<TouchEvent>();

	LinkedList<UIView> m_uiList = new LinkedList<UIView>();

	public void clear_ui() {
		m_uiList.clear();
		m_event_queue.clear();
		m_captured_view = null;

		// Freeing the pointer lets the next down event capture a view again.
		m_pointerId = -1;

	}

	// 스위치, 설정버튼, 광고버튼 업데이트 막음 체크
	private void check_can_NO_update() {
		if (m_captured_view != null) {
			return;
		}

		// NO_UPDATE_MODE is entered only when no gesture is held, the power switch rests at either
		// end of its travel, and the strobe switch x equals -1228.5f exactly (exact float
		// compare).
		if (m_power_switch.m_pos.y == m_power_switch.m_min_pos_y || m_power_switch.m_pos.y == m_power_switch.m_max_pos_y) {
			if (m_strobe_switch.m_pos.x == -1228.5f) {
				ms_mode_change = MODE_CHANGE.NO_UPDATE_MODE;

			}
		}

	}

	// 스위치, 설정버튼, 광고버튼 업데이트 활성화 체크
	private void check_can_DO_update() {
		if (m_captured_view != null) {
			// Touches are still processed before this check, so a capture in NO_UPDATE_MODE
			// restores the default mode on the same update.
			ms_mode_change = MODE_CHANGE.DEFAULT_MODE;
		}
	}

	public void mode_update(float dt) {
		switch (ms_mode_change) {
		case DEFAULT_MODE:
			check_can_NO_update();
			for (UIView uiView : m_uiList) {
				uiView.update(dt);
			}

			break;

		case NO_UPDATE_MODE:
			check_can_DO_update();
			// Only the white screen is updated, while draw still draws every view in the list.
			m_white_screen.update(dt);
			break;
		}
	}

	// UI갱신
	public void update(float dt) {
		process_touch_event();
		mode_update(dt);

	}

	// 이미지 그리기
	public void draw(GameRenderer renderer) {
		for (UIView uiView : m_uiList) {
			uiView.draw(renderer);
		}
	}

	class TouchEvent {
		float x;
		float y;
		int action;
		int pointerId;
		boolean bPointerUp;

		TouchEvent(float vx, float vy, int a, int pId, boolean up) {
			x = vx;
			y = vy;
			action = a;
			pointerId = pId;
			bPointerUp = up;
		}
	}

	/**
	 * -1 means no pointer owns a view.
	 */
	int m_pointerId = -1;

	// UI객체들에 대한 터치 이벤트 처리
	public void process_touch_event() {

		TouchEvent p = null;
		// 이벤트 큐가 빌 때까지 처리 (UI가 터치를 잡으면 중단)
		while ((p = m_event_queue.poll()) != null) {
			float after_x;
			float after_y;
			// Converts screen pixels into UI space as (x - offset) * ratio, for example (300 -
			// 100) * 0.5 = 100.
			after_x = (p.x - ms_gameApp.m_offsetX) * ms_gameApp.m_reverseWidthRatio;
			after_y = (p.y - ms_gameApp.m_offsetY) * ms_gameApp.m_reverseHeightRatio;

			if (!p.bPointerUp)
			{
				// 한번에 하나만 터치되도록 한다
				if (m_pointerId == -1) {
					// Buttons are hit-tested only on down actions, but the switches below are
					// tested for any non-up event, MOVE included, so a finger sliding onto a
					// switch can capture it.
					if (p.action == MotionEvent.ACTION_DOWN || p.action == MotionEvent.ACTION_POINTER_DOWN
							|| p.action == 0x105/* 두개째 손가락 다운 */|| p.action == 0x205/* 세번째 손가락 다운 */) {
						if (m_setting_button.HitTest(after_x, after_y) != null) {
							m_setting_button.on_point_down(after_x, after_y);
							m_captured_view = m_setting_button;
							m_pointerId = p.pointerId;
							// Returning leaves any remaining queued events for the next update.
							return;
						} else if (m_ad_button.HitTest(after_x, after_y) != null) {
							m_ad_button.on_point_down(after_x, after_y);
							m_captured_view = m_ad_button;
							m_pointerId = p.pointerId;
							return;
						}

					}

					if (m_strobe_switch.HitTest(after_x, after_y) != null) {
						m_strobe_switch.on_point_down(after_x, after_y);
						m_captured_view = m_strobe_switch;
						m_pointerId = p.pointerId;
						return;
					} else if (m_power_switch.HitTest(after_x, after_y) != null) {
						m_power_switch.on_point_down(after_x, after_y);
						m_captured_view = m_power_switch;
						m_pointerId = p.pointerId;
						return;
					}

				}

				// 다운되었던 포인터아이디만 처리
				if (m_pointerId == p.pointerId) {
					// Only MOVE is forwarded, so other actions from the captured pointer are
					// dropped.
					if (p.action == MotionEvent.ACTION_MOVE) {
						m_captured_view.on_point_move(after_x, after_y);
					}
				}

			}

			else {
				// 다운되었던 포인터아이디만 처리
				if (m_pointerId == p.pointerId) {
					// A release from any other pointer is ignored, and the pointer is freed before
					// the view's callback runs.
					m_pointerId = -1;
					m_captured_view.on_point_up(after_x, after_y);
					m_captured_view = null;

				}

			}

		}

	}

	// 터치 이벤트를 큐에 저장만 한다
	public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp) {
		// The concurrent queue lets the input thread add events while the update thread polls
		// them.
		m_event_queue.add(new TouchEvent(x, y, action, pointerId, bPointerUp));
	}

}
