/*
 * Maps a fixed logical drawing area onto the device window and drives the active mode each frame.
 * It also owns the sound pool and forwards ad, torch, brightness and screen-power requests to the
 * application object reached through the context. Construction computes a layout, registers this
 * instance and its bitmap manager in Entity's statics, and creates the MainMode that receives
 * update, draw and touch calls. set_screen_res picks the logical size into the static ms_orgWidth
 * and ms_orgHeight, and SetResolution fits that size into the window with centered bars. Sounds
 * can play only after set_sound_on(true) has created the pool and a sample's load has completed.
 */
package com.at.flashlight.torchlight.appData.flashlight.frame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashApp;
import com.at.flashlight.torchlight.appData.flashlight.bitmapmgr.BitmapMgr;
import com.at.flashlight.torchlight.appData.flashlight.object.Entity;

public class GameApp
{
	/**
	 * Chosen by set_resolution_mode from the screen's height-to-width ratio; the 720 mode uses a
	 * 720-wide logical area, the two 1080 modes a 1080-wide one.
	 */
	public static enum RESOLUTION_MODE
	{
		MODE_1080A, MODE_1080B, MODE_720A
	};

	/**
	 * Per-user switches; m_sound_on is written by set_sound_on, which also decides whether the
	 * SoundPool is created.
	 */
	public class Option
	{
		public boolean m_power_switch_up;
		public boolean m_sound_on;
	}

	/**
	 * Pixel size from set_screen_res; set_resolution_mode then overwrites it with the logical
	 * size, and the touch-mapping half of SetResolution reads it.
	 */
	float m_screen_width;
	float m_screen_height;
	/**
	 * Logical canvas size shared by all instances; MainMode paints its background over exactly
	 * this area.
	 */
	public static float ms_orgWidth;
	public static float ms_orgHeight;

	boolean m_ad_load_success = false;
	boolean m_ad_view_is_visible = false;

	public Context m_context;

	public boolean m_allow_app_var_init = false;

	boolean m_bOneTimeResolution = true;
	long m_lastTick;
	/**
	 * Window size given to SetResolution; m_adjHeight is the height of the scaled logical area
	 * inside that window.
	 */
	public float m_width, m_height, m_adjHeight;
	public MainMode m_mainMode;

	Mode m_mode;

	public RESOLUTION_MODE m_resolution_mode;
	public BitmapMgr m_bitmap_mgr = new BitmapMgr();
	public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();
	public SoundPool m_soundPool;
	public int m_button_power_on_off_sound = -1;
	public boolean m_button_power_on_off_sound_loaded = false;

	public int m_button_strobe_min_max_sound = -1;
	public boolean m_button_strobe_min_max_sound_loaded = false;

	public int m_button_strobe_on_sound = -1;
	public boolean m_button_strobe_on_sound_loaded = false;

	/**
	 * Logical-to-window scale; both axes get the same value in SetResolution because the aspect
	 * ratio is kept.
	 */
	public float m_heightRatio = 1.0f;
	public float m_heightRatio_no_ad = 1.0f;
	boolean m_init_game = false;
	boolean m_inter_ad_load_finished = false;
	boolean m_inter_ad_load_success = false;

	public boolean m_led_on = false;

	boolean m_load_sound = true;

	public static boolean ms_show_debug = false;

	/**
	 * Window position of the logical area's top-left corner; after SetResolution at least one of
	 * m_offsetX and m_offsetY is zero.
	 */
	public float m_offsetX = 0.0f;
	/**
	 * These offsets and the *_for_point reverse ratios convert raw touch positions into logical
	 * coordinates; the Y offset includes half the status bar height.
	 */
	public float m_offsetX_for_point = 0.0f;
	public float m_offsetX_no_ad = 0.0f;
	public float m_offsetY = 0.0f;
	public float m_offsetY_for_point = 0.0f;
	public float m_offsetY_no_ad = 0.0f;

	boolean m_onetime_quit_game = true;

	public Option m_option = new Option();

	boolean m_quit_game = false;
	/**
	 * Window-to-logical scale, the inverse of m_widthRatio and m_heightRatio.
	 */
	public float m_reverseHeightRatio = 1.0f;
	public float m_reverseHeightRatio_for_point = 1.0f;

	public float m_reverseWidthRatio = 1.0f;
	public float m_reverseWidthRatio_for_point = 1.0f;

	public float m_status_bar_height = 0.0f;
	public float m_widthRatio = 1.0f;
	public float m_widthRatio_no_ad = 1.0f;

	/**
	 * InitVars must come before ShowAdView, which reads m_context to reach the application.
	 * SetResolution gets the static logical size as the window size, which gives zero offsets and
	 * unit ratios when that size is nonzero; m_status_bar_height is still zero at that point
	 * because InitVars runs afterwards.
	 */
	public GameApp(Context context, GameRenderer renderer)
	{
		SetResolution(GameApp.ms_orgWidth, GameApp.ms_orgHeight);

		InitVars(context);
		SetRenderer(renderer);

		InitTick();
		InitLogo();

		ShowAdView();
	}

	public int get_current_strobe()
	{
		return m_mainMode.get_current_strobe();
	}

	/**
	 * Points Entity's statics at this instance so MainMode and other entities can reach the app
	 * and the bitmap manager; ReInitStatic calls it again to re-point them.
	 */
	public void InitVars(Context context)
	{
		m_context = context;
		m_bitmap_mgr.set_res(m_context.getResources());
		m_status_bar_height = getStatusBarHeight();

		Entity.ms_gameApp = this;
		Entity.ms_bitmap_mgr = m_bitmap_mgr;
	}

	public int getStatusBarHeight()
	{
		int result = 0;
		// Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
		// the height stays 0.
		int resourceId = m_context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = m_context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void ReInitStatic(Context context, GameRenderer renderer)
	{
		InitVars(context);
		SetRenderer(renderer);
	}

	public void SetRenderer(GameRenderer renderer)
	{
		m_bitmap_mgr.SetRenderer(renderer);
	}

	public void InitTick()
	{
		m_lastTick = System.currentTimeMillis();
		// Bitmaps decoded with this option keep their pixel size instead of being scaled for
		// screen density.
		m_bmpOption.inScaled = false;
	}

	public void InitLogo()
	{
		m_mode = m_mainMode = new MainMode();
	}

	/**
	 * Does its work once, and later calls return at once; MainMode calls it on each startup frame
	 * from the second onward until its bitmaps are confirmed.
	 */
	public void InitGame()
	{
		if (!m_init_game)
		{
			m_init_game = true;

			m_bitmap_mgr.LoadImageFileSize();
			m_bitmap_mgr.LoadBmp();
		}
	}

	/**
	 * Returns the seconds since the previous call, clamped to 0–45 ms, so a long pause or a clock
	 * set backward cannot produce a large or negative step; for example a 120 ms gap returns
	 * 0.045. Each call resets m_lastTick, so every call uses up the interval.
	 */
	public float GetElapsedSecond()
	{
		long curTick = System.currentTimeMillis();
		long nTick = curTick - m_lastTick;
		if (nTick > 45)
			nTick = 45;
		if (nTick < 0)
			nTick = 0;
		float elapsedTime = nTick * 0.001f;
		m_lastTick = curTick;
		return elapsedTime;
	}

	public long GetCurTick()
	{
		return System.currentTimeMillis();
	}

	public void update()
	{
		m_mode.update(GetElapsedSecond());
	}

	public void draw(GameRenderer s)
	{
		m_mode.draw(s);
	}

	public void updateTouchPos(float x, float y, int p, int zzz,
			boolean key_down_for_mouse)
	{
		m_mode.updateTouchPos(x, y, p, zzz, key_down_for_mouse);
	}

	/**
	 * Only the first call reaches the mode; later surface changes are ignored.
	 */
	public void OnSurfaceChanged()
	{
		if (m_bOneTimeResolution)
		{
			m_bOneTimeResolution = false;

			if (m_mode != null)
			{
				m_mode.OnSurfaceChanged();
			}
		}
	}

	/**
	 * The pool is created on the first call with on set to true and is never recreated; it allows
	 * up to 10 simultaneous streams on the music stream. Turning sound off only clears the flag.
	 */
	public void set_sound_on(boolean on)
	{
		m_option.m_sound_on = on;
		if (m_option.m_sound_on && m_load_sound)
		{
			m_soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

			set_listener_for_callback();
			m_load_sound = false;
		}
	}

	/**
	 * Needs the pool from set_sound_on(true); the returned sample ID is what the load listener
	 * matches to set the loaded flag, and the two load methods below work the same way.
	 */
	public void set_load_button_power_on_off_sound()
	{
		m_button_power_on_off_sound = m_soundPool.load(m_context,
				R.raw.button_power_on_off, 1);
	}

	public void set_load_strobe_on_sound()
	{
		m_button_strobe_on_sound = m_soundPool.load(m_context,
				R.raw.button_strobe_on, 1);
	}

	public void set_load_strobe_min_max_sound()
	{
		m_button_strobe_min_max_sound = m_soundPool.load(m_context,
				R.raw.button_strobe_min_max, 1);
	}

	private void set_listener_for_callback()
	{
		m_soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
				{
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status)
					{
						// A nonzero status means the load failed, so the matching loaded flag
						// stays false.
						if (status != 0)
							return;

						// Sample IDs start at -1, so nothing matches until a load call has
						// returned an ID.
						if (m_button_power_on_off_sound == sampleId)
						{
							m_button_power_on_off_sound_loaded = true;
						}
						else if (m_button_strobe_on_sound == sampleId)
						{
							m_button_strobe_on_sound_loaded = true;
						}
						else if (m_button_strobe_min_max_sound == sampleId)
						{
							m_button_strobe_min_max_sound_loaded = true;
						}
					}
				});
	}

	public void PlaySound(int sound_id)
	{
		// Plays at full volume on both channels with priority 0, no looping and normal speed; the
		// returned stream ID is discarded.
		m_soundPool.play(sound_id, 1.0f, 1.0f, 0, 0, 1.0f);
	}

	// Game End
	public void Quit()
	{
		m_quit_game = true;
	}

	public boolean is_quit_game()
	{
		return m_quit_game;
	}

	public boolean GetEnableSensor()
	{
		return true;
	}

	/**
	 * Examples: 1080x2340 has ratio 2.17, giving MODE_1080B and a 1080x2340 logical size;
	 * 1080x2000 (ratio 1.85) gives MODE_1080A and 1080x2000; 1080x1920 (ratio 1.78) gives
	 * MODE_720A and 720x1280. The logical height always keeps the screen's ratio.
	 */
	public void set_resolution_mode()
	{
		float ratio = m_screen_height / m_screen_width;

		if (ratio >= 1.98f)
		{
			m_resolution_mode = RESOLUTION_MODE.MODE_1080B;

			GameApp.ms_orgWidth = 1080.0f;
			GameApp.ms_orgHeight = m_screen_height
					* (GameApp.ms_orgWidth / m_screen_width);
		}
		else if (ratio >= 1.98f || ratio <= 1.8f)
		{
			m_resolution_mode = RESOLUTION_MODE.MODE_720A;

			GameApp.ms_orgWidth = 720.0f;
			GameApp.ms_orgHeight = m_screen_height
					* (GameApp.ms_orgWidth / m_screen_width);
		}
		else
		{
			m_resolution_mode = RESOLUTION_MODE.MODE_1080A;

			GameApp.ms_orgWidth = 1080.0f;
			GameApp.ms_orgHeight = m_screen_height
					* (GameApp.ms_orgWidth / m_screen_width);
		}

		m_width = GameApp.ms_orgWidth;
		m_height = GameApp.ms_orgHeight;
		m_adjHeight = GameApp.ms_orgHeight;
		// m_screen_* now hold the logical size, and the second half of SetResolution reads them.
		m_screen_width = m_width;
		m_screen_height = m_height;
	}

	public void set_screen_res(int width, int height)
	{
		m_screen_width = width;
		m_screen_height = height;

		set_resolution_mode();
	}

	/**
	 * Fits the logical area into a w by h window while keeping its aspect ratio, and centers it
	 * with bars either on the sides or above and below.
	 */
	public void SetResolution(float w, float h)
	{
		m_width = w;
		m_height = h;

		float orgRatio = GameApp.ms_orgHeight / GameApp.ms_orgWidth;
		float winRatio = m_height / m_width;
		// Here the window is relatively wider than the logical area, so the area fills the full
		// height with bars left and right. For example, 720x1280 in 1600x2000 gives adjWidth 1125,
		// offsetX 237.5 and both ratios 1.5625.
		if (winRatio < orgRatio)
		{
			m_adjHeight = m_height;
			float adjWidth = m_height * GameApp.ms_orgWidth
					/ GameApp.ms_orgHeight;
			m_offsetX = 0.5f * (m_width - adjWidth);
			m_offsetY = 0;

			m_widthRatio = adjWidth / GameApp.ms_orgWidth;
			m_heightRatio = m_height / GameApp.ms_orgHeight;

			m_reverseWidthRatio = GameApp.ms_orgWidth / adjWidth;
			m_reverseHeightRatio = GameApp.ms_orgHeight / m_height;
		}
		else
		{
			// Here the window is relatively taller, so the area fills the full width with bars
			// above and below. For example, 720x1280 in 1080x2340 gives adjHeight 1920, offsetY
			// 210 and both ratios 1.5.
			float adjHeight = m_width * GameApp.ms_orgHeight
					/ GameApp.ms_orgWidth;
			m_adjHeight = adjHeight;

			m_offsetX = 0;
			m_offsetY = 0.5f * (m_height - adjHeight);

			m_widthRatio = m_width / GameApp.ms_orgWidth;
			m_heightRatio = adjHeight / GameApp.ms_orgHeight;

			m_reverseWidthRatio = GameApp.ms_orgWidth / m_width;
			m_reverseHeightRatio = GameApp.ms_orgHeight / adjHeight;
		}

		// Repeats the fit for the screen size to map touches; it keeps only the reverse ratios and
		// adds half the status bar height to the Y offset. When m_screen_* were last set by
		// set_resolution_mode they equal the logical size, so the else branch gives X offset 0 and
		// reverse ratios of 1.
		winRatio = m_screen_height / m_screen_width;
		if (winRatio < orgRatio)
		{
			float adjWidth = m_screen_height * GameApp.ms_orgWidth
					/ GameApp.ms_orgHeight;
			m_offsetX_for_point = 0.5f * (m_screen_width - adjWidth);
			m_offsetY_for_point = 0.5f * m_status_bar_height;

			m_reverseWidthRatio_for_point = GameApp.ms_orgWidth / adjWidth;
			m_reverseHeightRatio_for_point = GameApp.ms_orgHeight
					/ m_screen_height;
		}
		else
		{
			float adjHeight = m_screen_width * GameApp.ms_orgHeight
					/ GameApp.ms_orgWidth;

			m_offsetX_for_point = 0;
			m_offsetY_for_point = 0.5f * (m_screen_height - adjHeight);
			m_offsetY_for_point += 0.5f * m_status_bar_height;

			m_reverseWidthRatio_for_point = GameApp.ms_orgWidth / m_screen_width;
			m_reverseHeightRatio_for_point = GameApp.ms_orgHeight
					/ adjHeight;
		}
	}

	public void do_quit_game()
	{
		if (m_onetime_quit_game)
		{
			m_onetime_quit_game = false;
		}
	}

	public void PlayAndroidClickSound()
	{
		GetActivity().OnPlayAndroidClickSound();
	}

	/**
	 * Casts the application context to RealFlashApp; every forwarding method below relies on the
	 * same cast.
	 */
	public RealFlashActi GetActivity()
	{
		return ((RealFlashApp) m_context.getApplicationContext())
				.GetActivity();
	}

	public void request_show_ad_view()
	{
		ShowAdView();
	}

	/**
	 * m_ad_view_is_visible stops repeated show calls from reaching the application twice;
	 * HideAdView mirrors this guard.
	 */
	public void ShowAdView()
	{
		if (m_ad_view_is_visible)
			return;
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnShowAdView();
		m_ad_view_is_visible = true;
	}

	public void HideAdView()
	{
		if (!m_ad_view_is_visible)
			return;
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnHideAdView();
		m_ad_view_is_visible = false;
	}

	public void ActivateAdView()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnActivateAdView();
	}

	/**
	 * Hides and then re-shows so the application redisplays a view that is already showing; it
	 * does nothing while the view is hidden. OnAdShowSuccess calls it.
	 */
	public void ForceShowIfAdViewIsVisible()
	{
		if (m_ad_view_is_visible)
		{
			RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
			app.OnHideAdView();
			app.OnShowAdView();
		}
	}

	public void OpenGoogleMarket()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnOpenGoogleMarket();
	}

	public void OnShowPreference()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.GetActivity().OnShowOption();
	}

	public boolean OnShowKeepScreenOn()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		return app.GetActivity().OnShowKeepScreenOn();
	}

	public void init_screen_flash_toggle_var()
	{
		m_mainMode.init_screen_flash_toggle_var();
	}

	public void OnGoToTorchModeOn()
	{
		m_led_on = true;

		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnTorchModeOn();
	}

	public void OnGoToTorchModeOff()
	{
		m_led_on = false;

		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnTorchModeOff();
	}

	/**
	 * Screen-light mode also sets MainMode's white overlay alpha, while the Alpha variants below
	 * change only m_led_on.
	 */
	public void OnGoToScreenModeOn()
	{
		m_led_on = true;

		m_mainMode.m_white_screen_alpha = 1.0f;
	}

	public void OnGoToScreenModeOff()
	{
		m_led_on = false;

		m_mainMode.m_white_screen_alpha = 0.0f;
	}

	public void OnGoToScreenModeOnAlpha()
	{
		m_led_on = true;
	}

	public void OnGoToScreenModeOffAlpha()
	{
		m_led_on = false;
	}

	public void restore_brightness()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.on_restore_brightness();
	}

	public void max_brightness()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.on_max_brightness();
	}

	public void lock_screen_power()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.on_lock_screen_power();
	}

	public void release_screen_power()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.on_release_screen_power();
	}

	public void OnAdShowSuccess()
	{
		m_ad_load_success = true;
		ForceShowIfAdViewIsVisible();
	}

	public void OnAdShowFail()
	{
		m_ad_load_success = false;
	}

	public void init_switch_var()
	{
		m_mainMode.init_switch_var();
	}

	public void OnInterAdLoadSuccess()
	{
		m_inter_ad_load_finished = true;
		m_inter_ad_load_success = true;
	}

	public void OnInterAdLoadFail()
	{
		m_inter_ad_load_finished = true;
		m_inter_ad_load_success = false;
	}

	public boolean get_inter_ad_load_success()
	{
		return m_inter_ad_load_success;
	}

	public void reset_ad()
	{
		m_mainMode.reset_ad();
	}

	/**
	 * Clears both interstitial flags, so get_inter_ad_load_success reports false until
	 * OnInterAdLoadSuccess runs again.
	 */
	public void ShowInterAd()
	{
		RealFlashApp app = (RealFlashApp) m_context.getApplicationContext();
		app.OnShowInterstitialAd();
		m_inter_ad_load_finished = false;
		m_inter_ad_load_success = false;
	}
}
