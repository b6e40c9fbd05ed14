/*
 * Drives a 2D OpenGL renderer by forwarding surface, frame and touch events to a GameApp. The
 * GameApp outlives the renderer's context: MakeGameApp reuses the one stored on the application
 * object and re-binds it to the new context, creating one only on first use. Frames are skipped
 * while paused, which is the state right after construction, so nothing is drawn until
 * setPause(false). Each touch update passes one pointer id and position to updateTouchPos. A
 * trailing flag is false for the first finger down and for moves, and true for the other cases.
 */
package com.at.flashlight.torchlight.appData.flashlight;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.at.flashlight.torchlight.appData.flashlight.frame.GameApp;
import com.at.flashlight.torchlight.appData.flashlight.gl2drenderer.GL2DRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends GL2DRenderer {

    /**
     * Frames per second, computed by calc_fps from the gap between its last two calls.
     */
    float m_fps;
    long m_lastTick;
    boolean m_screen_lock;


    GameRenderer(Context context) {


        // Starts paused, so onDrawFrame returns at once until setPause(false) is called.
        m_bPaused = true;
        m_fps = 1;
        m_lastTick = 0;
        m_screen_lock = false;

        // MakeGameApp reads m_context, so the context has to be set before it runs.
        set_context(context);
        set_filter_mode();
        MakeGameApp();


    }

    public void ReInitContext(Context context) {
        set_context(context);
        set_filter_mode();
        MakeGameApp();
    }

    public void MakeGameApp() {
        RealFlashApp app = (RealFlashApp) (m_context.getApplicationContext());
        if (app.GetGameApp() != null) {
            m_gameApp = app.GetGameApp();
            m_gameApp.ReInitStatic(m_context, this);
        } else
            m_gameApp = new com.at.flashlight.torchlight.appData.flashlight.frame.GameApp(m_context, this);
        // Stored back in both cases, so the next renderer or view picks up this same instance.
        app.SetGameApp(m_gameApp);

    }

    public void SurfaceChanged(int w, int h) {
        // The size is set before OnSurfaceChanged so the callback can use the new resolution.
        m_gameApp.SetResolution(w, h);
        m_gameApp.OnSurfaceChanged();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        SurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (m_bPaused == true)
            return;

        super.onDrawFrame(gl);
        // The base class can veto a frame; update and draw run only when it does not.
        if (cancel_draw_frame() == false) {
            m_gameApp.update();
            m_gameApp.draw(this);
        }

    }

    public void calc_fps() {
        long new_time = System.currentTimeMillis();
        long elapsed_time = new_time - m_lastTick;

        // Example: 20 ms since the last call gives 1 / 0.02 = 50 fps. Two calls in the same
        // millisecond divide by zero and give Infinity, and the first call measures from time 0.
        m_fps = 1.0f / (elapsed_time / 1000.0f);

        m_lastTick = new_time;
    }

    public void set_filter_mode() {
    }


    /**
     * Checked first in every onDrawFrame call.
     */
    boolean m_bPaused;

    public void set_screen_lock(boolean bLock) {
        m_screen_lock = bLock;
    }

    @Override
    public boolean is_screen_lock() {
        return m_screen_lock;
    }

    public void setPause(boolean bPause) {
        m_bPaused = bPause;
    }

    public boolean getPause() {
        return m_bPaused;
    }

    GameApp m_gameApp;

    public GameApp GetGameApp() {
        return m_gameApp;
    }

    /**
     * Key events are reported as handled and otherwise ignored.
     */
    public boolean doKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public boolean doKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    public void onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // With a single pointer, the first pointer's id is used.
        int first_pointer_id = event.getPointerId(0);
        int pointer_id = first_pointer_id;
        int pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            // the id of the pointer at the index that the action names
            pointer_id = event.getPointerId((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        }
        // Returns -1 if the id is not in this event, and every branch below then skips the update.
        int pointer_index = event.findPointerIndex(pointer_id);

        // The switch matches the raw action with its index bits, so pointer down or up events for
        // index 3 or higher match no case and are dropped.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (-1 != pointer_index)
                    m_gameApp.updateTouchPos(event.getX(pointer_index), event.getY(pointer_index), action, pointer_id, false);
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:// = 5
            case MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):// = 261
            case MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):// = 517
            {
                if (-1 != pointer_index) {
                    m_gameApp.updateTouchPos(event.getX(pointer_index), event.getY(pointer_index), action, pointer_id, true);
                }

            }
            break;
            case MotionEvent.ACTION_UP: {
                if (-1 != pointer_index)
                    m_gameApp.updateTouchPos(event.getX(pointer_index), event.getY(pointer_index), action, pointer_id, true);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:// = 6
            case MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):// = 262
            case MotionEvent.ACTION_POINTER_UP | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):// = 518
            {
                if (-1 != pointer_index)
                    m_gameApp.updateTouchPos(event.getX(pointer_index), event.getY(pointer_index), action, pointer_id, true);

            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // A move event carries every active pointer, so each one is forwarded separately
                // with its own id.
                for(int i = 0 ; i < event.getPointerCount() ; i++ ) {
                    int ptr_id = event.getPointerId(i);
                    int ptr_idx = event.findPointerIndex(ptr_id);
                    if (-1 != ptr_idx)
                        m_gameApp.updateTouchPos(event.getX(ptr_idx), event.getY(ptr_idx), action, ptr_id, false);
                }
            }
            break;
        }

    }
}
