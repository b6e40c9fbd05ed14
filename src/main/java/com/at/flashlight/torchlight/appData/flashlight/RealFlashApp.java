/*
 * Holds app-wide state shared by the flashlight activity and the game code: the GameOption data
 * saved to the private file gamedata.bin, plus links to the activity, the game app and the
 * renderer. LoadData and SaveData read and write that file. The On* and on_* methods forward game
 * requests to the activity, so SetActivity must have run before any of them is called.
 */
package com.at.flashlight.torchlight.appData.flashlight;

import android.app.Application;

import com.at.flashlight.torchlight.appData.advance.model.InstalledAppsData;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.frame.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class RealFlashApp extends Application
{
	RealFlashActi m_activity=null;
	GameApp m_gameApp=null;
	GameRenderer m_game_renderer=null;

	/**
	 * Created in the constructor, so it exists before LoadData fills it from the file.
	 */
	public GameOption m_option;
	public ArrayList<InstalledAppsData> getInstalledAppsList() {
		return installedAppsList;
	}

	public void setInstalledAppsList(ArrayList<InstalledAppsData> installedAppsList) {
		this.installedAppsList = installedAppsList;
	}

	ArrayList<InstalledAppsData> installedAppsList ;
	public RealFlashApp()
	{
		m_option=new GameOption();
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
	
	public void LoadData()
	{
		LoadGameSlot();
	}

	public void SaveData()
	{
		SaveGameSlot();
	}

	private void SaveGameSlot()
	{
		try
		{

			// Rewrites the file with the full option data; any failure is only logged.
			try (DataOutputStream dos = new DataOutputStream(openFileOutput("gamedata.bin", MODE_PRIVATE)))
			{
				m_option.save(dos);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void LoadGameSlot()
	{
		try
		{
			try (FileInputStream saveslot = openFileInput("gamedata.bin"))
			{
				// An empty file leaves the defaults in place. A missing file throws
				// FileNotFoundException, which is caught and logged with the same result.
				if (saveslot.available() != 0)
				{
					DataInputStream dis = new DataInputStream(saveslot);
					m_option.load(dis);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void SetGameApp(GameApp game_app)
	{
		m_gameApp=game_app;
	}
	
	public GameApp GetGameApp()
	{
		return m_gameApp;
	}
	
	public void SetGameRenderer(GameRenderer game_renderer)
	{
		m_game_renderer=game_renderer;
	}
	public GameRenderer GetGameRenderer()
	{
		return m_game_renderer;
	}
	public void SetActivity(RealFlashActi game_activity)
	{
		m_activity=game_activity;
	}
	
	public RealFlashActi GetActivity()
	{
		return m_activity;
	}
	
	/**
	 * These forwarders call m_activity directly, so they need the activity that RealFlashActi
	 * registers through SetActivity in its onCreate.
	 */
	public void OnShowAdView()
	{
		m_activity.OnShowAdView();
	}
	
	public void OnHideAdView()
	{
		m_activity.OnHideAdView();
	}
	
	public void OnActivateAdView()
	{
		m_activity.OnActivateAdView();
	}
	
	public void OnOpenGoogleMarket()
	{
		m_activity.OnOpenGoogleMarket();
	}
	
	public void OnTorchModeOn()
	{
		m_activity.OnTorchModeOn();
	}
	
	public void OnTorchModeOff()
	{
		m_activity.OnTorchModeOff();
	}
	
	public void on_lock_screen_power()
	{
		m_activity.on_lock_screen_power();
	}
	
	public void on_release_screen_power()
	{
		m_activity.on_release_screen_power();
	}
	
	public void on_restore_brightness()
	{
		m_activity.on_restore_brightness();
	}
	
	public void on_max_brightness()
	{
		m_activity.on_max_brightness();
	}	

	public void OnShowInterstitialAd()
	{
		m_activity.OnShowInsterstitialAd();
	}
}
