/*
 * Runs the flashlight screen: it hosts the OpenGL game view, finds the device flash and switches
 * it as a torch, and keeps the screen awake and bright on request. Calls from the game code arrive
 * through the On* and on_* methods, which post a message code to a static Handler that later calls
 * the matching activity method. On Android M and later the torch is switched through CameraManager
 * torch mode; before M it uses the old Camera API by setting the torch flash mode and starting the
 * preview. onResume checks the flash, loads saved data and preferences, then applies them. onPause
 * turns the light off unless it should stay lit, and it drops the wake lock.
 */
package com.at.flashlight.torchlight.appData.flashlight;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.flashlight.activity.CameraView;
import com.at.flashlight.torchlight.appData.flashlight.activity.PreferenceActivi;
import com.at.flashlight.torchlight.appData.flashlight.activity.UIStrobeSwitch;
import com.at.flashlight.torchlight.appData.flashlight.uimgr.UIMgrCore;

import java.util.List;

public class RealFlashActi extends Activity
{
	/**
	 * Static so it outlives the activity: onDestroy sets it, and the next onResume consumes it
	 * once through init_switch_var to reset the game app's switch state.
	 */
	static boolean ms_init_switch_var=false;
	/**
	 * Last created instance, set in onCreate; both static handlers call through it, so they act on
	 * whichever instance was created most recently.
	 */
	static RealFlashActi realFlashActivi_this;
	/**
	 * True means the device flash is the light source. It is set false only by the OK button of
	 * the no-flash dialog, and set back to true on every pause so the next resume checks again.
	 */
	public static boolean ms_support_torch_mode=true;		// -- support flash mode
	RealFlashApp m_app;
	CameraView m_cameraView;										//cameraView
	Camera m_camera=null;													//old version : using camera flash
	/**
	 * Back-facing camera with a flash, found by get_camera_id; while it is null, torch calls on
	 * Android M and later do nothing.
	 */
	private String m_camera_id;										//new version : using camera flash
	private CameraManager m_camera_manager;				//new version : using camera flash
	
	/**
	 * Filled from the default shared preferences by read_preference on each resume.
	 */
	class GlflashOption
	{
		boolean m_power_switch_up;
		boolean m_sound_on;
		boolean m_keep_screen_on;
		boolean m_light_on_when_pause;
	}
	private GameView m_gameView=null;
	/**
	 * Set by onPause; when true, load_setting restores the UI from the current strobe instead of
	 * applying the power-switch preference.
	 */
	boolean m_if_app_is_paused=false;
	
	GlflashOption m_option=new GlflashOption();
	/**
	 * Copied from the system brightness setting on each resume, on the 0–255 scale setBrightness
	 * expects; it stays 255 until the first read.
	 */
	int m_prevUserBrightness=255;
	
	/**
	 * Single screen-bright wake lock shared by KeepScreenOn and LockScreenPower. It is null
	 * whenever no lock is held, which is how each method avoids acquiring a second one.
	 */
	PowerManager.WakeLock m_wl=null;
	
	private static final Handler ms_ad_handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				break;
			case 10:
				realFlashActivi_this.show_option();
				break;
			case 11:
				realFlashActivi_this.play_android_click_sound();
				break;
			case 12:
				realFlashActivi_this.go_to_torch_mode_on();
				break;
			case 13:
				realFlashActivi_this.go_to_torch_mode_off();
				break;
			case 14:
				realFlashActivi_this.LockScreenPower();
				break;
			case 15:
				realFlashActivi_this.ReleaseScreenPower();
				break;
			case 16:
				realFlashActivi_this.go_to_restore_brightness();
				break;
			case 17:
				realFlashActivi_this.go_to_max_brightness();
				break;
			default:
				break;
			}
		}
	};

	private static final int RATE_DIALOG=1;
	private static final int NO_FLASH_DIALOG=2;
	
	/**
	 * Code 0 opens the rate dialog and code 1 the no-flash dialog; these codes are separate from
	 * the dialog ids RATE_DIALOG and NO_FLASH_DIALOG that are passed to showDialog.
	 */
	private static final Handler ms_show_dialog_handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				realFlashActivi_this.show_rate_dialog();
				break;
			case 1:
				realFlashActivi_this.show_attention_dialog();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		realFlashActivi_this=this;
		
		// -- initialize application
		m_app=((RealFlashApp)getApplicationContext());
		m_app.SetActivity(this);
		
		// -- initialize view
		setContentView(R.layout.main);
		m_gameView=findViewById(R.id.game_view);
		
		// Needs m_gameView from the line above; passes the display size in pixels to the game app.
		set_screen_res();

		// From M on, the flash is reached through CameraManager and the camera view is not looked
		// up. Before M, the camera view works with the old Camera API and is brought to the front
		// of the layout.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			m_camera_manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
			get_camera_id();
		}			
		else
		{
			m_cameraView=findViewById(R.id.camera_view);
			BringToFront(m_cameraView);
		}
	}
	
	/*------------------------ -------- support flash mode now --------------------------*/
	@TargetApi(Build.VERSION_CODES.M)
	public void get_camera_id()
	{
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			// Skips the search once an id has been found; while it is still null, each call
			// searches again.
			if (m_camera_id==null)
			{
				try
				{
					String[] camera_id_list=m_camera_manager.getCameraIdList();
					for (String id : camera_id_list)
					{
						CameraCharacteristics cc=m_camera_manager.getCameraCharacteristics(id);
						
						Boolean has_flash=cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
						Integer facing=cc.get(CameraCharacteristics.LENS_FACING);
						// Cameras that do not report flash availability are skipped, and the first
						// back-facing camera with a flash wins. For example, ids "0" (back, flash)
						// and "1" (front) give "0".
						if (has_flash==null)
							continue;
						if (has_flash==true && facing!=null && facing==CameraCharacteristics.LENS_FACING_BACK)
						{
							m_camera_id=id;
							break;
						}
					}
				}catch (Exception e)
				{
					// Any camera-service error leaves no id, so later torch calls do nothing.
					m_camera_id=null;
				}
			}
		}
	}
	/*------------------------ -------- support flash mode now --------------------------*/
	
	// -- bring view to front
	public void BringToFront(View view)
	{
		view.bringToFront();
		// bringToFront changes the child order, so a layout pass and a redraw are requested for
		// the change to show.
		view.requestLayout();
		view.invalidate();
	}
	
	// -- get the opengl view
	public GameView GetGameView()
	{
		return m_gameView;
	}
	
	public void set_screen_res()
	{
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		m_gameView.GetRenderer().m_gameApp.set_screen_res(metrics.widthPixels, metrics.heightPixels);		
	}

	public void KeepScreenOn()
	{
		// Acquires the lock only when the keep-screen-on preference is set and no lock is already
		// held. read_preference must run first, and onPause releases the lock.
		if (m_option.m_keep_screen_on==false)
			return;
		
		if (m_wl!=null)
			return;
		
		PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
		if (pm==null)
			return;
		m_wl=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame");
		if (m_wl!=null)
			m_wl.acquire();
	}
	
	private void setBrightness(int brightness)
	{
		// set the window brightness using the brightness variable value
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Maps 0–255 onto the window's 0..1 scale: 255 gives 1.0 and 128 about 0.502. The -1
		// fallback from RestoreOriginalBrigntness gives a value below 0, which the window treats
		// as no override, leaving the system brightness in place.
		layout.screenBrightness = brightness / (float)255;
		getWindow().setAttributes(layout);
	}
	
	public void RestoreOriginalBrigntness()
	{
		// Only reads and stores the current setting, falling back to -1 if it is missing;
		// go_to_restore_brightness applies it later.
		m_prevUserBrightness=Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}
	
	/*------------------------ -------- support flash mode now --------------------------*/
	private void chk_if_has_flash()
	{
		// Before M the camera is opened here so that both the check and later torch switching can
		// use it. When no flash is found, the no-flash dialog is posted; its OK sets
		// ms_support_torch_mode false.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
		{
			open_camera();
			if (chk_flash_in_old_os()==true)
				ms_support_torch_mode=true;
			else
				OnRequestScreenFlashDialog();
		}
		else
		{
			if (chk_flash_in_new_os()==true)
				ms_support_torch_mode=true;
			else
				OnRequestScreenFlashDialog();
		}
	}

	private boolean chk_flash_in_new_os()
	{
		if (m_camera_manager==null)
			return false;
		
		// Only checks that the device declares a camera flash; torch calls still need the id
		// chosen by get_camera_id.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
			return true;
		else
			return false;		
	}

	private boolean chk_flash_in_old_os()
	{
		if (m_camera==null)
			return false;
		
		Camera.Parameters parameters=m_camera.getParameters();
		// A null flash mode means the camera offers no flash control.
		if (parameters.getFlashMode()==null)
			return false;
		
		List <String> supportedFlashModes=parameters.getSupportedFlashModes();
		// A flash that supports only off counts as none: ["off"] gives false, while ["off",
		// "torch"] gives true.
		if (supportedFlashModes==null || supportedFlashModes.isEmpty() || supportedFlashModes.size()==1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))
			return false;
		else
			return true;		
	}
	
	private void open_camera()
	{
		// Detach the view before release so it never holds a released Camera. Camera.open()
		// returns null without a back-facing camera, and a camera held by another app is left
		// null too; chk_flash_in_old_os treats either as no flash.
		m_cameraView.setCamera(null);
		release_camera();
		try
		{
			m_camera=Camera.open();
		} catch (RuntimeException e)
		{
			m_camera=null;
		}
		m_cameraView.setCamera(m_camera);
	}
	/*------------------------ -------- support flash mode now --------------------------*/

	private void light_status_in_pause()
	{
		// Leaves the torch lit only when it is on, the current strobe is 1 and the keep-light-on
		// preference is set; in every other lit case it is switched off.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			if (m_gameView.GetRenderer().m_gameApp.m_led_on==false)
				return;
			
			if (get_current_strobe()!=1)
				go_to_torch_mode_off();
			else if (m_option.m_light_on_when_pause==false)
				go_to_torch_mode_off();
		}
		else
		{
			// Before M the camera is also released unless the torch stays lit, and open_camera
			// reopens it on the next resume.
			if (m_gameView.GetRenderer().m_gameApp.m_led_on==false)
			{
				m_cameraView.setCamera(null);
				release_camera();
			}
			else if (get_current_strobe()!=1)
			{
				go_to_torch_mode_off();
				m_cameraView.setCamera(null);
				release_camera();
			}
			else if (m_option.m_light_on_when_pause==false)
			{
				go_to_torch_mode_off();
				m_cameraView.setCamera(null);
				release_camera();
			}
		}		
	}
	
	private void init_switch_var()
	{
		// Runs at most once per onDestroy, because the static flag is cleared before the call.
		if (ms_init_switch_var==true)
		{
			ms_init_switch_var=false;
			m_gameView.GetRenderer().m_gameApp.init_switch_var();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Unpauses the renderer before the GL view resumes.
		m_gameView.GetRenderer().setPause(false);		
		m_gameView.onResume();
		// Order matters here. The flash check opens the camera before load_setting may switch the
		// torch on, and read_preference fills m_option before load_setting and KeepScreenOn read
		// it.
		chk_if_has_flash();
		RestoreOriginalBrigntness();
		load_option();
		read_preference();
		load_setting();
		init_switch_var();
		KeepScreenOn();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		m_gameView.GetRenderer().setPause(true);	
		m_gameView.onPause();
		
		// Decides the torch state before the flags below change.
		light_status_in_pause();
		
		// Reset so the check on the next resume decides again whether the flash or the screen
		// provides the light.
		ms_support_torch_mode=true;
		m_if_app_is_paused=true;
		
		// Drops any wake lock taken by KeepScreenOn or LockScreenPower, so the screen may sleep in
		// the background.
		ReleaseScreenPower();
	}
	
	@Override
	public void onStop()
	{
	    super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		m_if_app_is_paused=false;
		
		// Tells the next instance's onResume to reset the game app's switch state.
		ms_init_switch_var=true;
		
		// Turns the torch off before the camera or manager is dropped.
		delete_camera();
		
		reset_ad();
		
		// Each destroy counts as one run; show_rate_condition reads this count.
		inc_run_count_and_save_data();
	    super.onDestroy();
	}
	
	/*------------------------ -------- support flash mode now --------------------------*/	
	private void delete_camera()
	{
		go_to_torch_mode_off();
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
			m_camera_manager=null;
		else
		{
			m_cameraView.setCamera(null);
			release_camera();
		}
	}	
	/*------------------------ -------- support flash mode now --------------------------*/
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/*------------------------ -------- support flash mode now --------------------------*/
	public void release_camera()
	{
		// Does nothing when no camera is held, so it may be called more than once.
		if (m_camera!=null)
		{
			m_camera.release();
			m_camera=null;
		}
	}
	/*------------------------ -------- support flash mode now --------------------------*/
	
	public void reset_ad()
	{
		m_gameView.GetRenderer().m_gameApp.reset_ad();
	}
		
	/*-------------------------------- flash mode control -----------------------------------*/
	public void go_to_torch_mode_on()
	{
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			if (m_camera_manager!=null && m_camera_id!=null)
			{
				try
				{
					// Camera-service errors are swallowed: a failed switch leaves the torch as it
					// was, and the caller gets no signal.
					m_camera_manager.setTorchMode(m_camera_id, true);
				}catch (Exception e)
				{
				}
			}
		}
		else
		{
			// With no camera held, either never opened or released on pause, this does nothing.
			if (m_camera!=null)
			{
				Camera.Parameters parameters=m_camera.getParameters();
				if (parameters.getSupportedFlashModes()!=null)
				{
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					m_camera.setParameters(parameters);
					m_camera.startPreview();
				}
			}
		}
	}
	
	public void go_to_torch_mode_off()
	{
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			if (m_camera_manager!=null && m_camera_id!=null)
			{
				try
				{
					m_camera_manager.setTorchMode(m_camera_id, false);
				}catch (Exception e)
				{
				}
			}
		}
		else
		{
			if (m_camera!=null)
			{
				Camera.Parameters parameters=m_camera.getParameters();
				if (parameters.getSupportedFlashModes()!=null)
				{
					// Changes the flash mode only; the camera stays held until release_camera.
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					m_camera.setParameters(parameters);
				}
			}
		}
	}
	/*-------------------------------- flash mode control -----------------------------------*/
	private int get_current_strobe()
	{
		return m_gameView.GetRenderer().m_gameApp.get_current_strobe();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
        // Back keeps the default handling; every other key goes to the renderer, and its result is
        // returned.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        	return(super.onKeyUp(keyCode, event));
        return(m_gameView.GetRenderer().doKeyUp(keyCode, event));
    }

	// Volume buttons adjust the music stream volume
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Volume keys step the music stream by one, clamped to its range: at 15 of 15, up stays
        // 15, and at 0, down stays 0. Back goes to the default handling, and any other key is
        // consumed without reaching the superclass.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
           int currVolume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
           int maxVolume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
           currVolume++;
           if(currVolume > maxVolume)
        	   currVolume = maxVolume;
           ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, AudioManager.FLAG_SHOW_UI);
           return(true);
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            int currVolume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
            currVolume--;
            if(currVolume < 0)
            	currVolume = 0;
            ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, AudioManager.FLAG_SHOW_UI);
            return(true);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	return(super.onKeyDown(keyCode, event));
        }
        return true;
    }
	
	/*------------------------ event listening ---------------------------*/
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// The renderer sees every touch first; the default handling then supplies the return
		// value.
		m_gameView.GetRenderer().onTouchEvent(event);
		return(super.onTouchEvent(event));
	}
	/*------------------------ event listening ---------------------------*/
	
	/*--------------------------------- rate dialog ---------------------------------*/
	public boolean show_rate_condition()
	{
		// Returns true only when the rate dialog should be shown. In every other case it performs
		// the default back action itself and returns false.
		if (m_app.m_option.m_rate_message_shown==true)
			super.onBackPressed();
		else
		{
			// Run counts 1, 4 and 9 ask. From 11 on, a count asks when it is one less than a
			// multiple of 5, such as 14, 19 or 24.
			if (m_app.m_option.m_app_run_count==1 || m_app.m_option.m_app_run_count==4 || m_app.m_option.m_app_run_count==9)
				return true;
			if (m_app.m_option.m_app_run_count>10 && (m_app.m_option.m_app_run_count+1)%5==0)
				return true;
			
			super.onBackPressed();
		}
		return false;
	}
	/*--------------------------------- rate dialog ---------------------------------*/
	
	/*------------------------------------ preference ---------------------------------*/
	public void show_option()
	{
		startActivity(new Intent().setClass(this, PreferenceActivi.class));
	}
		
	private void inc_run_count_and_save_data()
	{
		// The count lives in the shared GameOption and is written to the data file at once.
		m_app.m_option.m_app_run_count++;
		m_app.SaveData();
	}
	
	private void load_option()
	{
		m_app.LoadData();
	}
	
	private void read_preference()
	{
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		
		// Each missing key defaults to true.
		m_option.m_power_switch_up=prefs.getBoolean("light_on", true);
		m_option.m_sound_on=prefs.getBoolean("sound_on", true);
		m_option.m_keep_screen_on=prefs.getBoolean("keep_screen_on", true);
		m_option.m_light_on_when_pause=prefs.getBoolean("keep_light_on", true);
	}
	
	private void load_setting()
	{
		// After a pause the light is left as it is, and only the torch toggle is synced to the
		// strobe, so strobe 1 sets it true. On a fresh start the power-switch preference decides
		// whether the torch starts on.
		if (m_if_app_is_paused==true)
		{
			UIMgrCore.ms_mode_change=UIMgrCore.MODE_CHANGE.DEFAULT_MODE;
			if (get_current_strobe()==1)
				UIStrobeSwitch.ms_torch_toggle=true;
			else
				UIStrobeSwitch.ms_torch_toggle=false;
		}
		else
		{
			if (m_option.m_power_switch_up==true)
			{
				go_to_torch_mode_on();
				m_gameView.GetRenderer().m_gameApp.m_led_on=true;
				m_gameView.GetRenderer().m_gameApp.m_option.m_power_switch_up=true;
				UIStrobeSwitch.ms_torch_toggle=false;
			}
			else
			{
				m_gameView.GetRenderer().m_gameApp.m_led_on=false;
				m_gameView.GetRenderer().m_gameApp.m_option.m_power_switch_up=false;
				UIStrobeSwitch.ms_torch_toggle=true;
			}
		}
		
		// Applied in both branches.
		m_gameView.GetRenderer().m_gameApp.set_sound_on(m_option.m_sound_on);
		m_gameView.GetRenderer().m_gameApp.init_screen_flash_toggle_var();
	}
	/*------------------------------------ preference ---------------------------------*/
	
	/*------------------------------------view ad--------------------------------------*/
	public boolean OnShowKeepScreenOn()
	{
		return m_option.m_keep_screen_on;
	}
	
	@SuppressLint("Wakelock")
	public void LockScreenPower()
	{
		// Unlike KeepScreenOn, this ignores the keep-screen-on preference.
		if (m_wl!=null)
			return;
		
		PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
		if (pm!=null)
		{
			m_wl=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame");
			if (m_wl!=null)
				m_wl.acquire();
		}
		
	}

	public void ReleaseScreenPower()
	{
		if (m_wl!=null)
		{
			m_wl.release();
			m_wl=null;
		}
	}
	
	public void go_to_restore_brightness()
	{
		setBrightness(m_prevUserBrightness);
	}
	
	public void go_to_max_brightness()
	{
		setBrightness(255);
	}
	
	public void OnShowAdView()
	{
		ms_ad_handler.sendEmptyMessage(0);
	}
	
	public void OnHideAdView()
	{
		ms_ad_handler.sendEmptyMessage(1);
	}
	
	public void OnActivateAdView()
	{
		ms_ad_handler.sendEmptyMessage(2);
	}
	
	public void OnRemoveAdView()
	{
		ms_ad_handler.sendEmptyMessage(3);
	}
	
	public void OnOpenGoogleMarket()
	{
		ms_ad_handler.sendEmptyMessage(4);
	}
	
	public void OnShowInsterstitialAd()
	{
		ms_ad_handler.sendEmptyMessage(5);
	}
	
	public void OnShowOption()
	{
		ms_ad_handler.sendEmptyMessage(10);		
	}
	
	public void OnPlayAndroidClickSound()
	{
		ms_ad_handler.sendEmptyMessage(11);
	}

	public void OnTorchModeOn()
	{
		ms_ad_handler.sendEmptyMessage(12);
	}
	
	public void OnTorchModeOff()
	{
		ms_ad_handler.sendEmptyMessage(13);
	}
	
	public void on_lock_screen_power()
	{
		ms_ad_handler.sendEmptyMessage(14);
	}
	
	public void on_release_screen_power()
	{
		ms_ad_handler.sendEmptyMessage(15);
	}
	
	public void on_restore_brightness()
	{
		ms_ad_handler.sendEmptyMessage(16);
	}
	
	public void on_max_brightness()
	{
		ms_ad_handler.sendEmptyMessage(17);
	}	
	
	public void play_android_click_sound()
	{
		// Plays through the game view set in onCreate.
		GetGameView().playSoundEffect(SoundEffectConstants.CLICK);
	}
	/*------------------------------------view ad--------------------------------------*/
	
	/*------------------------------------dialog--------------------------------------*/
	public void OnRequestShowRateDialog()
	{
		ms_show_dialog_handler.sendEmptyMessage(0);
	}
	
	public void OnRequestScreenFlashDialog()
	{
		ms_show_dialog_handler.sendEmptyMessage(1);
	}
	
	public void show_rate_dialog()
	{
		try
		{
			// Does not show the dialog while the activity is finishing; exceptions from showDialog
			// are only logged.
			if (isFinishing()==false)
				showDialog(RATE_DIALOG);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void show_attention_dialog()
	{
		try
		{
			if (isFinishing()==false)
				showDialog(NO_FLASH_DIALOG);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The no-flash dialog: its OK switches the light to the screen, so the white screen and the
	 * white bars stand in for the torch.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only the no-flash dialog is built here, and other ids go to the default. It cannot be
		// cancelled, so OK is the only way to close it.
		if (id==NO_FLASH_DIALOG)
		{
			return new AlertDialog.Builder(this)
				.setTitle(R.string.no_flash_title)
				.setMessage(R.string.no_flash_message)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ms_support_torch_mode=false;
					}
				})
				.create();
		}
		return super.onCreateDialog(id);
	}

	public void open_google_market()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.example.lampapp"));
		startActivity(intent);
	}
	/*------------------------------------dialog--------------------------------------*/
}
