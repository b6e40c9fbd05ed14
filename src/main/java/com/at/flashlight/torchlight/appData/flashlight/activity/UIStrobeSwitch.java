/*
 * Implements a horizontal slide switch that picks one of eleven light modes, 0 to 10, and drives
 * the light for the picked mode on every frame. The touch callbacks only record finger positions
 * and flags. Once per frame, update turns them into a knob position through the
 * resolution-specific UpdateButton and CheckMinMax pair. SelectStrobeNumber then maps the knob's
 * band to a mode number and runs that mode's timer: mode 0 plays a short-long-short flash pattern,
 * mode 1 keeps the light steady, and modes 2 to 10 blink with equal on and off times that shrink
 * as the number grows. The static ms_torch_toggle is shared by the three light routines and makes
 * their power-switch on and off calls happen once per change rather than every frame. Only the
 * 720A, 1080A and 1080B resolution modes are handled; for any other mode, update and draw do
 * nothing.
 */
package com.at.flashlight.torchlight.appData.flashlight.activity;

import com.at.flashlight.torchlight.appData.flashlight.GameRenderer;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.appData.flashlight.core.UIView;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;

public class UIStrobeSwitch extends UIView
{	
	/**
	 * Finger x seen in the previous frame of a drag; CheckMinMax compares it with m_move_x to tell
	 * which way the finger is going after the knob hits an end.
	 */
	float m_before_move_x;
	float m_end_x;
	/**
	 * Latest finger x from on_point_move; during a drag the knob offset is m_move_x minus
	 * m_start_x.
	 */
	float m_move_x;
	/**
	 * Finger x that the drag offset is measured from: the touch-down x, or the previous-frame x
	 * once the finger turns back from a clamped end.
	 */
	float m_start_x;
	
	
    /**
     * Edge flag shared by the three light routines. It is set after a power-down off call and
     * whenever mode 1 is picked. It is cleared by update_strobe_0's on call and on every powered
     * frame of the timed modes. The off branches run only while it is clear, and update_strobe_0's
     * on branch runs only while it is set.
     */
    public static boolean ms_torch_toggle;
    
    
    /**
     * The blink gaps below are built from this value as m_xx*n+0.03 when each instance is created,
     * so a later change to this static does not alter instances already built.
     */
    static float m_xx = 0.05f;
	/**
	 * Mode 0 timings in seconds: the pause before each pattern (tested with a strict
	 * greater-than), the long on-time, and the short value used both for short on-times and for
	 * every gap.
	 */
	final float m_num_intro = 1.0f;
    final float m_num_o_sec = 1.07670010f;
    final float m_num_off_sec = 0.2425f;
    final float m_num_s_sec = 0.2425f;

    final float m_s1 = 0.48576003f;
    final float m_s2 = 1.1280478f;
    
	/**
	 * Lets CheckMinMax ask the app to load the end-stop sound only once per instance; nothing
	 * resets it, not even init_strobe_var.
	 */
	boolean m_set_load_min_max_sound_toggle = true;
	
	/**
	 * Half-period in seconds for modes 10 down to 2: 0.05*1+0.03 = 0.08 for mode 10, rising by 0.1
	 * per step to 0.05*17+0.03 = 0.88 for mode 2.
	 */
	final float m_num_90_gab = m_xx*1+0.03f;
	final float m_num_80_gab = m_xx*3+0.03f;
	final float m_num_70_gab = m_xx*5+0.03f;
	final float m_num_60_gab = m_xx*7+0.03f;
	final float m_num_50_gab = m_xx*9+0.03f;
	final float m_num_40_gab = m_xx*11+0.03f;
	final float m_num_30_gab = m_xx*13+0.03f;
	final float m_num_20_gab = m_xx*15+0.03f;
	final float m_num_10_gab = m_xx*17+0.03f;
	
	/**
	 * HitTest stretches the accepted y range to 1.22 times the bitmap height, so points beyond
	 * pos.y + height, up to that limit, still grab the knob.
	 */
	final float m_ToAddBelowBlankBitmapForHitTest = 1.22f;
	
	/**
	 * Half-slot band the knob lies in, 0 to 21, recomputed only while a finger drags. Band 2k lies
	 * just left of slot k; band 2k+1 runs from slot k to the midpoint toward slot k+1.
	 */
	int m_index = 3;
	
	/**
	 * Selected mode, 0 to 10. m_before_strobe holds last frame's value, so a change can reset the
	 * light timer and play the click.
	 */
	int m_current_strobe = 1;
	int m_before_strobe = 1;
	
	/**
	 * Gates the drag branch of UpdateButton: m_dir_x follows the finger only while this is true.
	 * The release slide clears it and sets it again when the knob arrives.
	 */
	boolean m_when_not_auto_move = true;
	
	/**
	 * Set on each touch-down so that the first move frame seeds m_before_move_x and clears the end
	 * flags before any reversal check.
	 */
	boolean m_if_first_move_on = true;
	
	/**
	 * Seconds accumulated in the current step of the active light timer; init_strobe_cmd_and_sec
	 * zeroes it.
	 */
	float m_elapsed_second_strobe = -0.150f;
	
	/**
	 * Step number of the active light timer: 0 to 19 for mode 0, and 0 to 2 for modes 2 to 10.
	 */
	int m_command_strobe = 0;
	
	/**
	 * Band from the previous frame; SelectStrobeNumber compares it with m_index to learn the drag
	 * direction.
	 */
	int m_before_index = 3;
		
	/**
	 * m_button_up starts the release slide and stays set after the knob settles. m_move_on is true
	 * from the first move of a touch until release.
	 */
	boolean m_button_up = false;
	boolean m_move_on = false;
	
	/**
	 * Set by CheckMinMax when the knob is clamped at the left or right end, and cleared once the
	 * finger turns back.
	 */
	boolean m_reached_to_min = false;
	boolean m_reached_to_max = false;
	
	int m_sound_cmd = 0;	
	/**
	 * Arm the end-stop sound so it plays once per arrival. The max one is re-armed when the knob
	 * is back at or left of the last slot; the min one is re-armed when a drag enters band 1.
	 */
	boolean m_reached_max_sound_toggle = true;
	boolean m_reached_min_sound_toggle = true;
	
	/**
	 * Offset added to m_current_strobe_pos_x to give m_pos.x: the finger displacement during a
	 * drag, or the slide distance so far after release.
	 */
	float m_dir_x = 0.0f;
	
	/**
	 * Click-sound state: the load request is sent at most once until init_strobe_var runs, and the
	 * click is played directly only after the first loaded play has happened.
	 */
	boolean m_set_load_strobe_on_sound_toggle = true;
	boolean m_loaded_and_played_strobe_on_sound = false;

	/**
	 * Eleven slot positions, each stored twice so that band 2k and band 2k+1 both index slot k. In
	 * 1080 mode the slots are 124 apart, from -1352.5 to -112.5; in 720 mode they are about 82.667
	 * apart, from -901.6657 to -74.99992.
	 */
	final float[] m_min_max;
	
	/**
	 * Fixed y of the knob. Because it is final, every constructor branch, the default one
	 * included, has to assign it.
	 */
	final float STROBE_POS_Y;
	
	GL2DRenderer.GLTexture m_button_strobe_bitmap;
    GL2DRenderer.GLTexture m_strobe_numbers_bitmap;
    /**
     * Knob x at rest: the touch-down position during a drag, or the slot or end the knob last
     * snapped or was clamped to.
     */
    float m_current_strobe_pos_x;
    
    /**
     * Extra offsets from the knob's draw position to the number strip, set per resolution.
     */
    float m_AddedPositionForNumberBitmapX;
    float m_AddedPositionForNumberBitmapY;
    
    /**
     * Picks the slot table, bitmaps, start position and number-strip offsets for the current
     * resolution mode. The knob starts on slot 1 (m_min_max[3]), which matches the initial band 3
     * and mode 1.
     */
    public UIStrobeSwitch()
	{    	
		switch(ms_gameApp.m_resolution_mode)
		{
	        case MODE_720A:
				m_min_max = new float[]{-901.6657f, -901.6657f, -818.99915f, -818.99915f, -736.3326f, -736.3326f, -653.66595f, -653.66595f,
						-570.9994f, -570.9994f, -488.33282f, -488.33282f, -405.66623f, -405.66623f, -322.99966f, -322.99966f,
						-240.33308f, -240.33308f, -157.6665f, -157.6665f, -74.99992f, -74.99992f};
				
				m_button_strobe_bitmap = ms_bitmap_mgr.get_bitmap("tex/strobe_switch_button_720a.png");
		        m_strobe_numbers_bitmap = ms_bitmap_mgr.get_bitmap("tex/strobe_numbers_720a.png");
		        
		        m_current_strobe_pos_x = m_min_max[3];
		        
		        STROBE_POS_Y = 11.999988f;
		        
		        m_pos.Set(m_current_strobe_pos_x, STROBE_POS_Y);
		        
		        m_AddedPositionForNumberBitmapX = -1.9999979f;
		        m_AddedPositionForNumberBitmapY = 233.99974f;
		        
		        // Both hit testing and the draw position use this size, which is taken from the
		        // button bitmap.
		        m_size.Set(m_button_strobe_bitmap.getWidth(), m_button_strobe_bitmap.getHeight());
		        
		        break;
	        case MODE_1080A:
	        case MODE_1080B:
	        	m_min_max = new float[]{-1352.5f, -1352.5f, -1228.5f, -1228.5f, -1104.5f, -1104.5f, -980.5f, -980.5f,
						-856.5f, -856.5f, -732.5f, -732.5f, -608.5f, -608.5f, -484.5f, -484.5f,
						-360.5f, -360.5f, -236.5f, -236.5f, -112.5f, -112.5f};
	        	
	        	m_button_strobe_bitmap = ms_bitmap_mgr.get_bitmap("tex/strobe_switch_button_1080a.png");
		        m_strobe_numbers_bitmap = ms_bitmap_mgr.get_bitmap("tex/strobe_numbers_1080a.png");
		        
		        m_current_strobe_pos_x = m_min_max[3];
		        
		        STROBE_POS_Y = 18.0f;
		        
		        m_pos.Set(m_current_strobe_pos_x, STROBE_POS_Y);
		        
		        m_AddedPositionForNumberBitmapX = 133.0f;
		        m_AddedPositionForNumberBitmapY = 392.0f;
		        
		        m_size.Set(m_button_strobe_bitmap.getWidth(), m_button_strobe_bitmap.getHeight());
		        
		        break;
	        // Other modes get an empty table and leave the bitmaps unset. update, draw and
	        // init_strobe_var skip these modes, so the table is never indexed.
	        default:
	        		STROBE_POS_Y = 0;
	        		
	        		m_min_max = new float[]{};
		}       
		    
	}
    
    
    /**
     * Puts the switch back to its starting state: band 3, mode 1, knob on slot 1, no drag or slide
     * in progress, and the light timer at step 0.
     */
    public void init_strobe_var()
    {
    	m_index = 3;
    	
    	m_current_strobe = 1;
    	m_before_strobe = 1;
    	
    	m_when_not_auto_move = true;
    	
    	m_if_first_move_on = true;
    	
    	m_elapsed_second_strobe = -0.150f;
    	
    	m_command_strobe = 0;
    	
    	m_before_index = 3;
    		
    	m_button_up = false;
    	m_move_on = false;
    	
    	m_reached_to_min = false;
    	m_reached_to_max = false;
    	
    	m_sound_cmd = 0;	
    	m_reached_max_sound_toggle = true;
    	m_reached_min_sound_toggle = true;
    	
    	m_dir_x = 0.0f;
    	
    	m_set_load_strobe_on_sound_toggle = true;
    	m_loaded_and_played_strobe_on_sound = false;
    	
        switch(ms_gameApp.m_resolution_mode)
        {    	
	        case MODE_720A:
		        m_current_strobe_pos_x = m_min_max[3];
		        m_pos.Set(m_current_strobe_pos_x, STROBE_POS_Y);
		        break;
	        case MODE_1080A:
	        case MODE_1080B:
	        	m_current_strobe_pos_x = m_min_max[3];
	        	m_pos.Set(m_current_strobe_pos_x, STROBE_POS_Y);
		        break;
	        default:
		}
        
    }
	

	/**
	 * Each frame runs the position update, then the clamp, then mode selection, in that order. The
	 * clamp must correct m_pos.x before SelectStrobeNumber tests it against a slot, and the
	 * clamp's reversal check changes m_start_x for the next frame's drag offset.
	 */
	@Override
	public boolean update(float dt)
	{
		switch(ms_gameApp.m_resolution_mode)
        {	
	        case MODE_720A:
	        {
	        	UpdateButton_720a(dt);
				CheckMinMax_720a();
				
				SelectStrobeNumber(dt);
				break;
				
	        }
	        case MODE_1080A:
	        case MODE_1080B:
	        {
	        	UpdateButton_1080a(dt);
				CheckMinMax_1080a();
				
				SelectStrobeNumber(dt);
				break;
	        
	        }
	        default:
	        		
		}
		
		return false;
	}
	
	
	/**
	 * Draws the knob and the number strip from the same x base, so the numbers slide with the
	 * knob. Only the 720A branch also adds the extra x shift to the strip, and 1080A and 1080B
	 * differ only in the strip's y adjustment (-7 versus -2).
	 */
	@Override
	public void draw(GameRenderer R)
	{
		switch(ms_gameApp.m_resolution_mode)
        {	
	        case MODE_720A:
	        {
	     
		    	// The added x, 82.66658, is within 0.0001 of the 720 slot spacing; the 1080
		    	// branches add 124, which equals their slot spacing.
		    	drawBitmap(R, m_button_strobe_bitmap, 
		    			m_pos.x+m_size.x/2+82.66658f, m_pos.y+m_size.y/2, 
		    			1, 1, 0);
		    	
		    	drawBitmap(R, m_strobe_numbers_bitmap, 
		    			m_pos.x+m_size.x/2+m_AddedPositionForNumberBitmapX+82.66658f, 
		    			m_pos.y+m_size.y/2+m_AddedPositionForNumberBitmapY+11.999988f, 
		    			1, 1, 0);
	        	
		    	break;
	        }
	        case MODE_1080A:
	        {        	
		    	drawBitmap(R, m_button_strobe_bitmap, 
		    			m_pos.x+m_size.x/2+124.0f, m_pos.y+m_size.y/2, 
		    			1, 1, 0);
		    	
		    	drawBitmap(R, m_strobe_numbers_bitmap, 
		    			m_pos.x+m_size.x/2+m_AddedPositionForNumberBitmapX, 
		    			m_pos.y+m_size.y/2+m_AddedPositionForNumberBitmapY-7, 
		    			1, 1, 0);
	        	
		    	break;
		    	
	        }
	        
	        case MODE_1080B:
	        {
	        	drawBitmap(R, m_button_strobe_bitmap, 
		    			m_pos.x+m_size.x/2+124.0f, m_pos.y+m_size.y/2, 
		    			1, 1, 0);
		    	
		    	drawBitmap(R, m_strobe_numbers_bitmap, 
		    			m_pos.x+m_size.x/2+m_AddedPositionForNumberBitmapX, 
		    			m_pos.y+m_size.y/2+m_AddedPositionForNumberBitmapY-2, 
		    			1, 1, 0);
		    	
		    	break;
	        	
	        }
	        default:
	        		
		}
	}
	
	
	/**
	 * Mode 0 is the flash pattern, mode 1 is steady light, and modes 2 to 10 blink from slowest to
	 * fastest.
	 */
	public int get_current_strobe()
	{
		return m_current_strobe;
	}
	
	
	/**
	 * Moves the 1080 knob. While dragging, it sets m_dir_x from the finger and finds the band.
	 * After release, it slides toward the slot of the band held at release. Either way it ends by
	 * writing m_current_strobe_pos_x + m_dir_x into m_pos.x.
	 */
	public void UpdateButton_1080a(float dt)
	{
		// The band is read from m_pos.x as the previous frame left it, before this frame's move is
		// applied, so it lags the finger by one frame.
		if(m_move_on == true)
		{
			if(m_when_not_auto_move == true)
			{
				m_dir_x = m_move_x - m_start_x;
			}
			
			// Bands are 62 units wide, half the slot spacing; for example, x = -1300 falls in
			// [-1352.5, -1290.5), band 1, the right half of slot 0. A position outside -1414.5 to
			// -50.5 matches no band and keeps the old index, but CheckMinMax clamps every frame,
			// so the value read here stays inside.
			if(m_pos.x >= -1414.5f && m_pos.x <  -1352.5f)
			{
				m_index = 0;
			}
			else if(m_pos.x >= -1352.5f && m_pos.x < -1290.5f)
			{
				m_index = 1;
				// Re-arms the left-end sound once the knob is dragged into band 1.
				m_reached_min_sound_toggle = true;
			}
			else if(m_pos.x >= -1290.5f && m_pos.x < -1228.5f)
			{
				m_index = 2;
			}
			else if(m_pos.x >= -1228.5f && m_pos.x < -1166.5f)
			{
				m_index = 3;
			}
			else if(m_pos.x >= -1166.5f && m_pos.x < -1104.5f)
			{
				m_index = 4;
			}
			else if(m_pos.x >= -1104.5f && m_pos.x < -1042.5f)
			{
				m_index = 5;
			}
			else if(m_pos.x >= -1042.5f && m_pos.x < -980.5f)
			{
				m_index = 6;
			}
			else if(m_pos.x >= -980.5f && m_pos.x < -918.5f)
			{
				m_index = 7;
			}
			else if(m_pos.x >= -918.5f && m_pos.x < -856.5f)
			{
				m_index = 8;
			}
			else if(m_pos.x >= -856.5f && m_pos.x < -794.5f)
			{
				m_index = 9;
			}
			else if(m_pos.x >= -794.5f && m_pos.x < -732.5)
			{
				m_index = 10;
			}
			else if(m_pos.x >= -732.5f && m_pos.x < -670.5f)
			{
				m_index = 11;
			}
			else if(m_pos.x >= -670.5f && m_pos.x < -608.5f)
			{
				m_index = 12;
			}
			else if(m_pos.x >= -608.5f && m_pos.x < -546.5f)
			{
				m_index = 13;
			}
			else if(m_pos.x >= -546.5f && m_pos.x < -484.5f)
			{
				m_index = 14;
			}
			else if(m_pos.x >= -484.5f && m_pos.x < -422.5f)
			{
				m_index = 15;
			}
			else if(m_pos.x >= -422.5f && m_pos.x < -360.5f)
			{
				m_index = 16;
			}
			else if(m_pos.x >= -360.5f && m_pos.x < -298.5f)
			{
				m_index = 17;
			}
			else if(m_pos.x >= -298.5f && m_pos.x < -236.5f)
			{
				m_index = 18;
			}
			else if(m_pos.x >= -236.5f && m_pos.x < -174.5f)
			{
				m_index = 19;
			}
			else if(m_pos.x >= -174.5f && m_pos.x < -112.5f)
			{
				m_index = 20;
			}
			else if(m_pos.x >= -112.5f && m_pos.x <= -50.5f)
			{
				m_index = 21;
			}		
		}
		
		// Release slide: even bands lie left of their slot and move right, and odd bands move
		// left, so the knob goes to the nearest slot. This branch also runs after the knob has
		// settled; it nudges m_dir_x and resets it in the same frame, so the knob holds still.
		if(m_button_up == true)
		{
			switch(m_index)
			{			
			    case 0:
			    case 2:
			    case 4:
			    case 6:
			    case 8:
			    case 10:
			    case 12:
			    case 14:
			    case 16:
			    case 18:
			    case 20:
			    {
			    	// Slides at 1000 units per second, which is 16 units per frame at dt = 0.016.
			    	m_dir_x += 1000*dt;
			    	
			    	m_when_not_auto_move = false;

				    
			    	// The test uses the previous frame's m_pos.x, so the knob can be drawn past
			    	// its slot for one frame. Released at -1300 and moving 16 units a frame, it
			    	// shows -1316, -1332, -1348 and then -1364 before the next frame snaps it to
			    	// -1352.5.
			    	if(m_pos.x >= m_min_max[m_index])
			    	{
			    	   	m_pos.x = m_min_max[m_index];
			    	   	
			    	   	m_current_strobe_pos_x = m_min_max[m_index];
			    	    
			    	   	m_dir_x = 0.0f;
			    	   	
			    	   	m_when_not_auto_move = true;
			    	}
			    	
			    	break;
			    }
			    case 1:			    
			    case 3:
			    case 5:
			    case 7:
			    case 9:
			    case 11:
			    case 13:
			    case 15:
			    case 17:
			    case 19:
			    case 21:
			    {
			    	m_dir_x -= 1000*dt;
			    	
			    	m_when_not_auto_move = false;
			    	
			    	if(m_pos.x <= m_min_max[m_index])
			    	{
			    	   	m_pos.x = m_min_max[m_index];
			    	   	
			    	   	m_current_strobe_pos_x = m_min_max[m_index];
			    	    
			    	   	m_dir_x = 0.0f;
			    	   	
			    	   	m_when_not_auto_move = true;
			    	}			    
			    	
			    	break;
			    }
			    default:		    		    
			}			
		}
		
		// During a drag, this moves the knob by the full finger displacement since m_start_x.
		// After a snap m_dir_x is 0, so the knob sits exactly on the table value.
		m_pos.x = m_current_strobe_pos_x + m_dir_x;
	}
	
	
	/**
	 * Same logic as UpdateButton_1080a, using the 720 table: bands are about 41.333 wide, and the
	 * reachable range is -942.999 to -33.66663.
	 */
	public void UpdateButton_720a(float dt)
	{
		if(m_move_on == true)
		{
			if(m_when_not_auto_move == true)
			{
				m_dir_x = m_move_x - m_start_x;
			}
			
			if(m_pos.x >= -942.999f && m_pos.x < -901.6657f)
			{
				m_index = 0;
			}
			else if(m_pos.x >= -901.6657f && m_pos.x < -860.33246f)
			{
				m_index = 1;
				m_reached_min_sound_toggle = true;
			}
			else if(m_pos.x >= -860.33246f && m_pos.x < -818.99915f)
			{
				m_index = 2;
			}
			else if(m_pos.x >= -818.99915f && m_pos.x < -777.66583f)
			{
				m_index = 3;
			}
			else if(m_pos.x >= -777.66583f && m_pos.x < -736.3326f)
			{
				m_index = 4;
			}
			else if(m_pos.x >= -736.3326f && m_pos.x < -694.99927f)
			{
				m_index = 5;
			}
			else if(m_pos.x >= -694.99927f && m_pos.x < -653.66595f)
			{
				m_index = 6;
			}
			else if(m_pos.x >= -653.66595f && m_pos.x < -612.3327f)
			{
				m_index = 7;
			}
			else if(m_pos.x >= -612.3327f && m_pos.x < -570.9994f)
			{
				m_index = 8;
			}
			else if(m_pos.x >= -570.9994f && m_pos.x < -529.66614f)
			{
				m_index = 9;
			}
			else if(m_pos.x >= -529.66614f && m_pos.x < -488.33282f)
			{
				m_index = 10;
			}
			else if(m_pos.x >= -488.33282f && m_pos.x < -446.99954f)
			{
				m_index = 11;
			}
			else if(m_pos.x >= -446.99954f && m_pos.x < -405.66623f)
			{
				m_index = 12;
			}
			else if(m_pos.x >= -405.66623f && m_pos.x < -364.33295f)
			{
				m_index = 13;
			}
			else if(m_pos.x >= -364.33295f && m_pos.x < -322.99966f)
			{
				m_index = 14;
			}
			else if(m_pos.x >= -322.99966f && m_pos.x < -281.66638f)
			{
				m_index = 15;
			}
			else if(m_pos.x >= -281.66638f && m_pos.x < -240.33308f)
			{
				m_index = 16;
			}
			else if(m_pos.x >= -240.33308f && m_pos.x < -198.99979f)
			{
				m_index = 17;
			}
			else if(m_pos.x >= -198.99979f && m_pos.x < -157.6665f)
			{
				m_index = 18;
			}
			else if(m_pos.x >= -157.6665f && m_pos.x < -116.33321f)
			{
				m_index = 19;
			}
			else if(m_pos.x >= -116.33321f && m_pos.x < -74.99992f)
			{
				m_index = 20;
			}
			else if(m_pos.x >= -74.99992f && m_pos.x <= -33.66663f)
			{
				m_index = 21;
			}		
		}
		
		if(m_button_up == true)
		{
			switch(m_index)
			{			
			    case 0:
			    case 2:
			    case 4:
			    case 6:
			    case 8:
			    case 10:
			    case 12:
			    case 14:
			    case 16:
			    case 18:
			    case 20:
			    {
			    	m_dir_x += 1000*dt;
			    	
			    	m_when_not_auto_move = false;

				    
			    	if(m_pos.x >= m_min_max[m_index])
			    	{
			    	   	m_pos.x = m_min_max[m_index];
			    	   	
			    	   	m_current_strobe_pos_x = m_min_max[m_index];
			    	    
			    	   	m_dir_x = 0.0f;
			    	   	
			    	   	m_when_not_auto_move = true;
			    	}
			    	
			    	break;
			    }
			    case 1:			    
			    case 3:
			    case 5:
			    case 7:
			    case 9:
			    case 11:
			    case 13:
			    case 15:
			    case 17:
			    case 19:
			    case 21:
			    {
			    	m_dir_x -= 1000*dt;
			    	
			    	m_when_not_auto_move = false;
			    	
			    	if(m_pos.x <= m_min_max[m_index])
			    	{
			    	   	m_pos.x = m_min_max[m_index];
			    	   	
			    	   	m_current_strobe_pos_x = m_min_max[m_index];
			    	    
			    	   	m_dir_x = 0.0f;
			    	   	
			    	   	m_when_not_auto_move = true;
			    	}			    
			    	
			    	break;
			    }
			    default:		    		    
			}			
		}
		
		m_pos.x = m_current_strobe_pos_x + m_dir_x;
	}
	
	
	/**
	 * Clamps the 1080 knob to [-1414.5, -50.5], with each end 62 units beyond the outer slots. It
	 * plays the end-stop sound on arrival and rebases the drag when the finger turns back from an
	 * end.
	 */
	public void CheckMinMax_1080a()
	{
		if(m_pos.x >= -50.5f)
		{
			// Moving the base to the limit with a zero offset lets the rebase below start the knob
			// moving from the end as soon as the finger turns back.
			m_pos.x = -50.5f;
			
			m_current_strobe_pos_x = -50.5f;
			
			m_dir_x = 0.0f;
			
			m_reached_to_max = true;
			
			// If the sound is not loaded yet, the first arrival only asks the app to load it and
			// plays nothing.
			if(ms_gameApp.m_option.m_sound_on == true)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded == true)
				{
					if(m_reached_max_sound_toggle == true)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_max_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle == true)
					{						
						ms_gameApp.set_load_strobe_min_max_sound();
						
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
		}
		
		if(m_pos.x <= (-1352.5f-62.0f))
		{
			m_pos.x = (-1352.5f-62.0f);
			
			m_current_strobe_pos_x = m_pos.x;
			
			m_dir_x = 0.0f;
			
			m_reached_to_min = true;		
			
			if(ms_gameApp.m_option.m_sound_on == true)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded == true)
				{
					if(m_reached_min_sound_toggle == true)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_min_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle == true)
					{						
						ms_gameApp.set_load_strobe_min_max_sound();
						
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
		}
		
		// Re-arms the right-end sound once the knob is at or left of the last slot, -112.5.
		if(m_pos.x <= -112.5f)
		{
			m_reached_max_sound_toggle = true;
		}
		
		// Rebases the drag after an end clamp. While the finger keeps pushing past an end,
		// m_start_x stays put and each frame clamps again. On the first frame the finger moves
		// back or holds still, m_start_x becomes last frame's finger x. From then on the knob
		// leaves the end by the finger's new movement alone, instead of first making up the
		// overshoot.
		if(m_move_on == true)
		{
			// The first move frame of each touch seeds the previous x and clears end flags left
			// from an earlier touch.
			if(m_if_first_move_on == true)
			{
				m_before_move_x = m_move_x;
				m_reached_to_min = false;
				m_reached_to_max = false;
				
				m_if_first_move_on = false;
			}
			
			if(m_reached_to_min == true)
			{
				if(m_move_x - m_before_move_x >= 0.0f)
				{
					m_start_x = m_before_move_x;
					
					m_reached_to_min = false;
				}
			}
			
			if(m_reached_to_max == true)
			{
				if(m_move_x - m_before_move_x <= 0.0f)
				{
					m_start_x = m_before_move_x;
					
					m_reached_to_max = false;
				}
			}
			
			m_before_move_x = m_move_x;			
		}	
	}
	
	
	/**
	 * Same as CheckMinMax_1080a, using the 720 limits -942.999 and -33.66663 (each about 41.333
	 * beyond the outer slots) and -74.99992 as the re-arm point for the right-end sound.
	 */
	public void CheckMinMax_720a()
	{
		if(m_pos.x >= -33.66663f)
		{
			m_pos.x = -33.66663f;
			
			m_current_strobe_pos_x = -33.66663f;
			
			m_dir_x = 0.0f;
			
			m_reached_to_max = true;
			
			if(ms_gameApp.m_option.m_sound_on == true)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded == true)
				{
					if(m_reached_max_sound_toggle == true)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_max_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle == true)
					{						
						ms_gameApp.set_load_strobe_min_max_sound();
						
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
		}
		
		if(m_pos.x <= -942.999f)
		{
			m_pos.x = -942.999f;
			
			m_current_strobe_pos_x = m_pos.x;
			
			m_dir_x = 0.0f;
			
			m_reached_to_min = true;		
			
			if(ms_gameApp.m_option.m_sound_on == true)
			{
				if(ms_gameApp.m_button_strobe_min_max_sound_loaded == true)
				{
					if(m_reached_min_sound_toggle == true)
					{
						ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_min_max_sound);
						m_reached_min_sound_toggle = false;
					}
				}
				else
				{
					if(m_set_load_min_max_sound_toggle == true)
					{						
						ms_gameApp.set_load_strobe_min_max_sound();
						
						m_set_load_min_max_sound_toggle = false;
					}
				}
			}
		}
		
		if(m_pos.x <= -74.99992f)
		{
			m_reached_max_sound_toggle = true;
		}
		
		if(m_move_on == true)
		{
			if(m_if_first_move_on == true)
			{
				m_before_move_x = m_move_x;
				m_reached_to_min = false;
				m_reached_to_max = false;
				
				m_if_first_move_on = false;
			}
			
			if(m_reached_to_min == true)
			{
				if(m_move_x - m_before_move_x >= 0.0f)
				{
					m_start_x = m_before_move_x;
					
					m_reached_to_min = false;
				}
			}
			
			if(m_reached_to_max == true)
			{
				if(m_move_x - m_before_move_x <= 0.0f)
				{
					m_start_x = m_before_move_x;
					
					m_reached_to_max = false;
				}
			}
			
			m_before_move_x = m_move_x;			
		}	
	}
	
	/**
	 * Restarts the light timer at step 0 with no elapsed time. SelectStrobeNumber calls it on
	 * every mode change, and the light routines call it when the power switch goes down.
	 */
	public void init_strobe_cmd_and_sec()
	{
		if(m_current_strobe == 1)
		{
			// With mode 1 picked, the flag set here makes update_strobe_0 issue its on call on the
			// next powered frame, whatever state the previous mode left the light in.
			ms_torch_toggle = true;		//배터리 출력 없는 상태로 한다.
		}
		
		m_command_strobe = 0;
		
		m_elapsed_second_strobe = 0.0f;
	}
	
	
	/**
	 * Turns band movement into a mode number, reacts to a change, then runs the picked mode's
	 * light routine for this frame. The number follows the last slot the knob crossed. Moving
	 * right into band 2k+1 (onto or past slot k) picks k, moving left into band 2k (below slot k)
	 * picks k, and a settled knob picks its own slot.
	 */
	public void SelectStrobeNumber(float dt)
	{
		// A positive difference means the band number fell, so the knob moved left; a negative one
		// means it moved right; 0 means no band change this frame.
		switch(m_before_index - m_index)
		{
			case 0:
			{
				// Index unchanged: select the strobe once the button has snapped onto its slot
				switch(m_index)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					{
						// Exact float equality holds only after a snap, which copies the table
						// value into m_pos.x. Both bands of slot k hold the same value, so index /
						// 2 gives k from either side.
						if(m_pos.x == m_min_max[m_index])
						{
							m_current_strobe = m_index / 2;
						}
						
						break;
					}
					default:
						
						break;
				}
				
				break;
			}
			
			// Moving left, band 2k picks k. An odd band 2k+1 picks k+1 only after a band jump of 2
			// or more, filling in for the even band that was skipped; for example, a jump from 5
			// to 3 skips band 4, so band 3 picks 2.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			{
				switch(m_index)
				{
					case 0:
					{
						m_current_strobe = 0;
						
						break;
					}
					case 1:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 1;
							
							break;
						}
						
						break;
					}
					case 2:
					{
						m_current_strobe = 1;
						
						break;
					}
					case 3:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 2;
							
							break;
						}
						
						break;
					}
					case 4:
					{
						m_current_strobe = 2;
						
						break;
					}
					case 5:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 3;
							
							break;
						}
						
						break;
					}
					case 6:
					{
						m_current_strobe = 3;
						
						break;
					}
					case 7:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 4;
							
							break;
						}
						
						break;
					}
					case 8:
					{
						m_current_strobe = 4;
						
						break;
					}
					case 9:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 5;
							
							break;
						}
						
						break;
					}
					case 10:
					{
						m_current_strobe = 5;
						
						break;
					}
					case 11:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 6;
							
							break;
						}
						
						break;
					}
					case 12:
					{
						m_current_strobe = 6;
						
						break;
					}
					case 13:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 7;
							
							break;
						}
						
						break;
					}
					case 14:
					{
						m_current_strobe = 7;
						
						break;
					}
					case 15:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 8;
							
							break;
						}
						
						break;
					}
					case 16:
					{
						m_current_strobe = 8;
						
						break;
					}
					case 17:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 9;
							
							break;
						}
						
						break;
					}
					case 18:
					{
						m_current_strobe = 9;
						
						break;
					}
					case 19:
					{
						if(m_before_index - m_index >= 2)
						{
							m_current_strobe = 10;
							
							break;
						}
						
						break;
					}
					case 20:
					{
						m_current_strobe = 10;
						
						break;
					}
					default:
						
						break;
				}
				
				break;
			}
			
			// Moving right, including any jump the listed cases miss such as 0 to 21, band 2k+1
			// picks k. An even band 2k picks k-1 only after a jump of 2 or more; for example, a
			// jump from 1 to 4 skips band 3, so band 4 picks 1.
			case -1:
			case -2:
			case -3:
			case -4:
			case -5:
			case -6:
			case -7:
			case -8:
			case -9:
			case -10:
			case -11:
			case -12:
			case -13:
			case -14:
			case -15:
			case -16:
			case -17:
			case -18:
			case -19:
			case -20:
			default:
			{
				switch(m_index)
				{
					case 1:
					{
						m_current_strobe = 0;
						
						break;
					}
					case 2:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 0;
							
							break;
						}
						
						break;
					}
					case 3:
					{
						m_current_strobe = 1;
						
						break;
					}
					case 4:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 1;
							
							break;
						}
						
						break;
					}
					case 5:
					{
						m_current_strobe = 2;
						
						break;
					}
					case 6:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 2;
							
							break;
						}
						
						break;
					}
					case 7:
					{
						m_current_strobe = 3;
						
						break;
					}
					case 8:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 3;
							
							break;
						}
						
						break;
					}
					case 9:
					{
						m_current_strobe = 4;
						
						break;
					}
					case 10:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 4;
							
							break;
						}
						
						break;
					}
					case 11:
					{
						m_current_strobe = 5;
						
						break;
					}
					case 12:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 5;
							
							break;
						}
						
						break;
					}
					case 13:
					{
						m_current_strobe = 6;
						
						break;
					}
					case 14:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 6;
							
							break;
						}
						
						break;
					}
					case 15:
					{
						m_current_strobe = 7;
						
						break;
					}
					case 16:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 7;
							
							break;
						}
						
						break;
					}
					case 17:
					{
						m_current_strobe = 8;
						
						break;
					}
					case 18:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 8;
							
							break;
						}
						
						break;
					}
					case 19:
					{
						m_current_strobe = 9;
						
						break;
					}
					case 20:
					{
						if(m_before_index - m_index <= -2)
						{
							m_current_strobe = 9;
							
							break;
						}
						
						break;
					}
					case 21:
					{
						m_current_strobe = 10;
						
						break;
					}
					default:
						
						break;
				}
				
				break;
			}
				
		}
		
		// Stored after the switch so that the next frame's direction is measured against this
		// band.
		m_before_index = m_index;
		
		
		// A new mode restarts the timer and plays the click if it is ready; otherwise it asks once
		// for the click to be loaded.
		if(m_before_strobe != m_current_strobe)
		{	
			init_strobe_cmd_and_sec();
			
			if(ms_gameApp.m_option.m_sound_on == true)
			{
				// This flag turns true only in the block below, so a change made before the click
				// has played once plays nothing here.
				if(m_loaded_and_played_strobe_on_sound == true)
			    {
			    	ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_on_sound);
			    }
			    else
			    {
				    if(m_set_load_strobe_on_sound_toggle == true)
					{							
						ms_gameApp.set_load_strobe_on_sound();
						
						m_set_load_strobe_on_sound_toggle = false;
					}
			    }
			}			
		}
		
		// This runs every frame until the app reports the click loaded. The first time it does,
		// with sound on, the click plays here; later changes play it from the branch above.
		if(m_loaded_and_played_strobe_on_sound == false)
	    {
	    	if(ms_gameApp.m_button_strobe_on_sound_loaded == true && ms_gameApp.m_option.m_sound_on == true)
	    	{
	    		//처음으로 한번만 play한다.
	    		ms_gameApp.PlaySound(ms_gameApp.m_button_strobe_on_sound);
	    		
	    		m_loaded_and_played_strobe_on_sound = true;
	    	}   	
		}	
	    
	
		
		m_before_strobe = m_current_strobe;
		
		// Runs the picked mode's routine every frame. Each routine checks the power switch itself,
		// so a powered-down switch still gets its one off call from here.
		switch(m_current_strobe)
		{
			case 0:
				update_strobe_sos(dt);
				break;
			case 1:
				update_strobe_0();
				break;
			case 2:
				update_strobe_of(m_num_10_gab, dt);
				break;
			case 3:
				update_strobe_of(m_num_20_gab, dt);
				break;
			case 4:
				update_strobe_of(m_num_30_gab, dt);
				break;
			case 5:
				update_strobe_of(m_num_40_gab, dt);
				break;
			case 6:
				update_strobe_of(m_num_50_gab, dt);
				break;
			case 7:
				update_strobe_of(m_num_60_gab, dt);
				break;
			case 8:
				update_strobe_of(m_num_70_gab, dt);
				break;
			case 9:
				update_strobe_of(m_num_80_gab, dt);
				break;
			case 10:
				update_strobe_of(m_num_90_gab, dt);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Ends the drag and starts the release slide; the slide uses the band found on the last drag
	 * frame.
	 */
	@Override
	public void on_point_up(float x, float y)
	{
		m_end_x = x;
		
		m_button_up = true;
		m_move_on = false;
	}

	/**
	 * Starts a touch. The drag offset is measured from this x, and the reversal logic is re-seeded
	 * on the first move.
	 */
	@Override
	public void on_point_down(float x, float y)
	{
		m_start_x = x;
		m_move_x = x;
		
		m_button_up = false;
		
		m_if_first_move_on = true;
		
		// A touch during the release slide takes the knob over where it stands.
		m_when_not_auto_move = true;
		m_current_strobe_pos_x = m_pos.x;
		m_dir_x = 0.0f;
	}
	
	/**
	 * Only records the finger position; the knob moves in the next update.
	 */
	@Override
	public void on_point_move(float x, float y)
	{
		m_move_x = x;
		
		m_move_on = true;
	}
	
	/**
	 * Mode 0 light routine. With the power switch up, it steps through a 20-state timer: state 0
	 * waits over m_num_intro seconds, then the light gives three short flashes, three long flashes
	 * and three short flashes, separated by m_num_s_sec gaps. With the switch down, it makes one
	 * off call and resets the timer.
	 */
	public void update_strobe_sos(float dt)
	{
		if(ms_gameApp.m_option.m_power_switch_up == true)
		{
			// Cleared on every powered frame so the power-down branch knows an off call is still
			// owed.
			ms_torch_toggle = false;
			
		    switch(m_command_strobe)
		    {
		       case 0:
		    	{
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe > m_num_intro)
				   {
					   m_command_strobe = 1;					   
				   }
				   
				   break;
		    	}
		       // State 1 has no wait: it turns the light on in the frame after the opening pause
		       // ends.
		       case 1:
		       {
		    	  if(RealFlashActi.ms_support_torch_mode == true)
			      {
			    	  ms_gameApp.OnGoToTorchModeOn();
			      }
			      else
			      {
					  ms_gameApp.OnGoToScreenModeOn();
			      }

				  m_elapsed_second_strobe = 0.0f;

				  m_command_strobe = 2;

				  break;
		       }
		       case 2:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 3;				   
				   }  

				   break;
		       }		       
		       case 3:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 4;				   
				   }  

				   break;
		       }
		       case 4:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 5;				   
				   }  

			       break;
		       }
		       case 5:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 6;				   
				   }  

				   break;
		       }
		       case 6:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 7;				   
				   }  

				   break;    		   
		       }
		       case 7:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 8;				   
				   }  

				   break; 
		       }
		       // Long flash: the light stays on for m_num_o_sec, about 1.08 s, instead of the
		       // short 0.2425 s.
		       case 8:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_o_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 9;	
				   }  

				   break;
		       }
		       case 9:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 10;				   
				   }  

				   break;
		       }
		       case 10:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_o_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 11;	
				   }

				   break;
		       }

		       case 11:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 12;				   
				   }  

				   break;
		       }
		       case 12:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_o_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 13;	
				   }

				   break;
		       }
		       case 13:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 14;				   
				   }  

				   break;
		       }
		       case 14:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 15;				   
				   }  

				   break;
		       }
		       case 15:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 16;				   
				   }  

			       break;
		       }
		       case 16:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 17;				   
				   }  

				   break;
		       }
		       case 17:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOn();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOn();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 18;				   
				   }  

				   break; 
		       }
		       case 18:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 19;	
				   }  

				   break;
		       }
		       // Closes the cycle. After one more m_num_s_sec, the light is switched off again (it
		       // already is) and the timer returns to the opening pause, so the light stays off
		       // for at least 1.2425 s between cycles.
		       case 19:
		       {
		    	   m_elapsed_second_strobe += dt;

				   if(m_elapsed_second_strobe >= m_num_s_sec)
				   {
					   if(RealFlashActi.ms_support_torch_mode == true)
					   {
						   ms_gameApp.OnGoToTorchModeOff();
					   }
					   else
					   {					   
						   ms_gameApp.OnGoToScreenModeOff();
					   }

					   m_elapsed_second_strobe = 0.0f;

					   m_command_strobe = 0;				   
				   }  

				   break;
		       }
		       default:			      
		    }			
		}
		else
		{
			// Power down: only the first such frame makes the off call (the screen path uses the
			// Alpha variant) and resets the timer; setting the flag afterwards stops repeats.
			if(ms_torch_toggle == false)
			{
				if(RealFlashActi.ms_support_torch_mode == true)
				{
					ms_gameApp.OnGoToTorchModeOff();
				}
				else
				{
					ms_gameApp.OnGoToScreenModeOffAlpha();
				}
				
				init_strobe_cmd_and_sec();
				ms_torch_toggle = true;
			}
		}	
	}
	
	
	/**
	 * Mode 1 light routine: steady light. The flag makes the on and off calls edge-triggered, with
	 * one call per power switch change and one on call after mode 1 is picked.
	 */
	public void update_strobe_0()
	{
		if(ms_gameApp.m_option.m_power_switch_up == true)
		{
			if(ms_torch_toggle == true)
			{
				if(RealFlashActi.ms_support_torch_mode == true)
				{
					ms_gameApp.OnGoToTorchModeOn();
				}
				else
				{
					ms_gameApp.OnGoToScreenModeOnAlpha();
				}
				
				ms_torch_toggle = false;
			}
		}
		else
		{
			if(ms_torch_toggle == false)
			{
				if(RealFlashActi.ms_support_torch_mode == true)
				{
					ms_gameApp.OnGoToTorchModeOff();
				}
				else
				{
					ms_gameApp.OnGoToScreenModeOffAlpha();
				}
				
				init_strobe_cmd_and_sec();
				ms_torch_toggle = true;
			}
		}
	}
	
	
	/**
	 * Blink routine for modes 2 to 10, with equal on and off times of max_sec. For example, mode 2
	 * passes 0.88, giving 0.88 s on and 0.88 s off, a 1.76 s period; mode 10 passes 0.08, a 0.16 s
	 * period.
	 */
	public void update_strobe_of(float max_sec, float dt)
	{
		if(ms_gameApp.m_option.m_power_switch_up == true)
		{
			ms_torch_toggle = false;
			
			switch(m_command_strobe)
			{	
			    case 0:
			    {
			    	if(RealFlashActi.ms_support_torch_mode == true)
					{
			    		ms_gameApp.OnGoToTorchModeOn();
					}
					else
					{
						ms_gameApp.OnGoToScreenModeOn();
					}
		
	    		    m_command_strobe = 1;
				   
	    		    // falls through: the off-timer starts in the same frame
			    }
				case 1:
				{
				   m_elapsed_second_strobe += dt;
		
				   // A phase ends only on a frame boundary and the counter restarts at 0, so each
				   // half lasts at least max_sec and less than one extra frame.
				   if(m_elapsed_second_strobe >= max_sec)
				   {
						if(RealFlashActi.ms_support_torch_mode == true)
						{
				    		  ms_gameApp.OnGoToTorchModeOff();
						}
						else
						{
							  ms_gameApp.OnGoToScreenModeOff();
						}
		
						m_elapsed_second_strobe = 0.0f;
		
						m_command_strobe = 2;
				   } 
		
				   break;
				}
				// The off phase ends: the light turns on again and the timer returns to state 1,
				// so states 1 and 2 alternate.
				case 2:
				{
				   m_elapsed_second_strobe += dt;
		
				   if(m_elapsed_second_strobe >= max_sec)
				   {
						if(RealFlashActi.ms_support_torch_mode == true)
						{
				    		  ms_gameApp.OnGoToTorchModeOn();
						}
						else
						{
							  ms_gameApp.OnGoToScreenModeOn();
						}
						
						m_elapsed_second_strobe = 0.0f;

						m_command_strobe = 1;
				   }  
		
				   break;
				}
				default:	    		   
			}		
		}
		else
		{
			if(ms_torch_toggle == false)
			{
				if(RealFlashActi.ms_support_torch_mode == true)
				{
					ms_gameApp.OnGoToTorchModeOff();
				}
				else
				{
					ms_gameApp.OnGoToScreenModeOffAlpha();
				}
				
				init_strobe_cmd_and_sec();
				ms_torch_toggle = true;
			}
		}
	}


	/**
	 * Accepts points with x from m_pos.x to m_pos.x + width, both inclusive, and y from m_pos.y up
	 * to but not including m_pos.y + 1.22 * height; any other point returns null.
	 */
	@Override
	public UIView HitTest(float x, float y)
	{
        if(x >= m_pos.x && x <= (m_pos.x + m_size.x))
        	if(y >= m_pos.y && y < (m_pos.y + m_size.y*m_ToAddBelowBlankBitmapForHitTest))
        		return this;
		return null;
	}
}
