/*
 * Keeps one vertical camera in static state, shared by every caller. update(dt) moves ms_posY
 * toward a destination set by set_dest_pos_y. The target speed grows with distance, clamped to
 * 10..510 units per second, and the current speed eases toward it at rate 5 per second. Once the
 * destination is reached, a one-second stop countdown runs, and after it the camera drifts
 * downward at ms_idle_speed, carrying the destination along. reset sets the idle speed to 10,
 * while the static initializer starts it at 60.
 */
package com.at.flashlight.torchlight.appData.flashlight.object;

public class Camera {

	public static final float ms_initial_idle_speed = 10.0f;
	public static final float ms_max_add_idle_speed = 45.0f;

	private static float ms_posX;
	private static float ms_posY;

	private static float ms_dest_y;
	private static float ms_idle_speed = 60.0f;

	private static float ms_scroll_stop_count = 1.0f;
	private static final float ms_max_scroll_stop_count = 1.0f;
	private static final float ms_camera_speed = 510.0f;
	static float ms_cur_camera_speed;

	public static float pos_x() {
		return ms_posX;
	}

	public static float pos_y() {
		return ms_posY;
	}

	public static void reset() {
		ms_posX = 0.0f;
		ms_posY = 0.0f;
		ms_dest_y = 0.0f;
		ms_idle_speed = ms_initial_idle_speed;
		ms_scroll_stop_count = ms_max_scroll_stop_count;
		ms_cur_camera_speed = 0;
	}

	public static void set_idle_speed(float value) {
		ms_idle_speed = value;
	}

	public static void update(float dt) {

		float distance = ms_dest_y - ms_posY;

		if (distance > 0) {

			// Example: distance 50 gives 50*510/100 = 255, distance 200 gives 1020 and is clamped
			// to 510, distance 1 gives 5.1 and is raised to 10.
			float target_speed = distance * ms_camera_speed / 100;

			if (target_speed > ms_camera_speed) {
				target_speed = ms_camera_speed;
			} else if (target_speed < 10.0f) {
				target_speed = 10.0f;
			}

			if (ms_cur_camera_speed > target_speed) {
				// Closes 5*dt of the gap each frame (8% at dt 0.016). The clamp stops an overshoot
				// once 5*dt exceeds 1, that is dt above 0.2.
				ms_cur_camera_speed -= (ms_cur_camera_speed - target_speed) * 5.0f * dt;
				if (ms_cur_camera_speed < target_speed) {
					ms_cur_camera_speed = target_speed;
				}
			} else if (ms_cur_camera_speed < target_speed) {
				ms_cur_camera_speed += (target_speed - ms_cur_camera_speed) * 5.0f * dt;
				if (ms_cur_camera_speed > target_speed) {
					ms_cur_camera_speed = target_speed;
				}
			}

			float td = ms_cur_camera_speed * dt;
			// Snaps exactly onto the destination when the next step would pass it, so distance
			// becomes 0 and the idle branch takes over.
			if (distance >= td) {
				ms_posY = ms_posY + td;
			} else {
				ms_posY = ms_dest_y;
			}

		} else if (distance < 0) {

			// Mirror of the upward case with negative values: target speed lies between -510 and
			// -10.
			float target_speed = distance * ms_camera_speed / 100;

			if (target_speed < -ms_camera_speed) {
				target_speed = -ms_camera_speed;
			} else if (target_speed > -10.0f) {
				target_speed = -10.0f;
			}

			if (ms_cur_camera_speed > target_speed) {
				ms_cur_camera_speed -= (ms_cur_camera_speed - target_speed) * 5.0f * dt;
				if (ms_cur_camera_speed < target_speed) {
					ms_cur_camera_speed = target_speed;
				}
			} else if (ms_cur_camera_speed < target_speed) {
				ms_cur_camera_speed += (target_speed - ms_cur_camera_speed) * 5.0f * dt;
				if (ms_cur_camera_speed > target_speed) {
					ms_cur_camera_speed = target_speed;
				}
			}

			float td = ms_cur_camera_speed * dt;
			// Both values are negative here, so distance <= td means the remaining gap is at least
			// as large as this step.
			if (distance <= td) {
				ms_posY = ms_posY + td;
			} else {
				ms_posY = ms_dest_y;

			}

		} else {
			// The countdown restarts at 1 second on each set_dest_pos_y and on reset, so idle
			// drift begins one second of frames after arrival.
			if (ms_scroll_stop_count > 0f) {
				ms_scroll_stop_count -= dt;
			}

			// 정지 카운트가 남아있는 동안 스크롤속도 0 (카메라를 움직이지 않는다.)
			if (ms_scroll_stop_count > 0f) {
				ms_cur_camera_speed = 0;
			} else {
				float idle = ms_idle_speed;
				// set_pos_y also moves the destination, so distance stays 0 on the next frame and
				// drift continues every frame until a new destination is set.
				set_pos_y(ms_posY - idle * dt);
				ms_dest_y = ms_posY;
				ms_cur_camera_speed = -idle;
			}
		}

	}

	public static void set_pos(float x, float y) {
		ms_posX = x;
		ms_posY = y;
		ms_dest_y = y;
	}

	public static void set_pos_x(float x) {
		ms_posX = x;
	}

	public static void set_dest_pos_y(float y) {
		ms_dest_y = y;
		ms_scroll_stop_count = ms_max_scroll_stop_count;
	}

	public static void set_pos_y(float y) {
		ms_posY = y;
		ms_dest_y = y;
	}

	public static float get_dest_y() {
		return ms_dest_y;
	}

}
