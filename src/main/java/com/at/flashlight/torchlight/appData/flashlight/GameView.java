/*
 * Hosts the OpenGL surface and attaches the single GameRenderer kept on the application object.
 * The renderer is created only the first time, so it and its GameApp survive re-creation of the
 * view. Both constructors choose an RGBA 8-8-8-8 config with no depth or stencil buffer before
 * setRenderer, since GLSurfaceView needs its config chooser set first. When the window loses
 * focus, the view records on the renderer whether the keyguard is showing.
 */
package com.at.flashlight.torchlight.appData.flashlight;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GameView extends GLSurfaceView {

    GameRenderer m_renderer;
    boolean m_make_z_buffer;

    public GameView(Context context) {
        super(context);

        m_make_z_buffer = false;

        // The next call replaces this chooser, so the final config has no depth buffer.
        setEGLConfigChooser(false);
        setEGLConfigChooser(8 , 8, 8, 8, 0, 0);

        MakeRenderer(context);


    }


    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_make_z_buffer = false;

        setEGLConfigChooser(false);
        setEGLConfigChooser(8 , 8, 8, 8, 0, 0);

        MakeRenderer(context);



    }

    public void MakeRenderer(Context context) {
        RealFlashApp app = (RealFlashApp) (context.getApplicationContext());
        if (app.GetGameRenderer() != null) {
            m_renderer = app.GetGameRenderer();
            m_renderer.ReInitContext(context);
        } else {
            m_renderer = new GameRenderer(context);
            app.SetGameRenderer(m_renderer);
        }
        setRenderer(m_renderer);
    }

    public GameRenderer GetRenderer() {
        return m_renderer;
    }

    public void ReInitContext(Context context) {
        m_renderer.ReInitContext(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(!hasFocus) {
            m_renderer.set_screen_lock(is_screen_lock());
        }
    }

    public boolean is_screen_lock() {
        // The keyguard service is looked up through the GameApp's context rather than the view's
        // own context.
        KeyguardManager kmgr = (KeyguardManager)m_renderer.m_gameApp.m_context.getSystemService(Context.KEYGUARD_SERVICE);
        if (kmgr.inKeyguardRestrictedInputMode()) return true;
        return false;
    }
}
