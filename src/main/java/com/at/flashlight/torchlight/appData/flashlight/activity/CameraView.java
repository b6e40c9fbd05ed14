/*
 * Shows a live camera preview on a surface. The camera is handed in through setCamera. The surface
 * callbacks registered in the constructor then attach it to the holder, choose the smallest
 * preview size the camera supports, and start the preview when the surface changes. They stop the
 * preview when the surface goes away. setCamera has to run before these callbacks fire, since each
 * one does nothing while the camera is null.
 */
package com.at.flashlight.torchlight.appData.flashlight.activity;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    RealFlashActi m_activity = null;
    int m_height = 800;
    int m_width = 480;
    public SurfaceHolder m_holder;
    Camera m_camera;
    List<Camera.Size> m_supportedPreviewSizes;

    @SuppressWarnings("deprecation")
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_holder = getHolder();
        // Registering this view as its own callback is what makes surfaceCreated, surfaceChanged
        // and surfaceDestroyed below run.
        m_holder.addCallback(this);
        m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void set_activity(RealFlashActi in_act) {
        m_activity = in_act;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (m_camera != null) {
            try {
                m_camera.setPreviewDisplay(m_holder);

            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (m_camera != null) {
            m_camera.stopPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        m_width = w;
        m_height = h;
        try {
            if (m_camera != null) {
                m_supportedPreviewSizes = m_camera.getParameters()
                        .getSupportedPreviewSizes();
                Camera.Parameters parameters = m_camera.getParameters();
                if (m_supportedPreviewSizes == null) {
                    parameters.setPreviewSize(w, h);
                } else {
                    // pick the smallest supported preview size
                    int min_size = 9900 * 10000;
                    // The start value 99,000,000 is an upper bound, so a size of that area or more
                    // is never chosen; with sizes 1920x1080, 640x480 and 176x144 the loop keeps
                    // 176x144 (area 25,344).
                    Camera.Size min_size_ins = null;
                    for (Camera.Size size : m_supportedPreviewSizes) {
                        int size_curr = size.width * size.height;
                        if (min_size > size_curr) {
                            min_size = size_curr;
                            min_size_ins = size;
                        }
                    }

                    // An empty size list leaves nothing chosen, so the surface's own width and
                    // height are used instead.
                    if (min_size_ins == null) {
                        parameters.setPreviewSize(w, h);
                    } else {
                        parameters.setPreviewSize(min_size_ins.width, min_size_ins.height);
                    }
                }

                requestLayout();

                // Parameters are applied before startPreview; any exception from the camera is
                // only printed, so the preview can stay off without notice.
                m_camera.setParameters(parameters);
                m_camera.startPreview();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCamera(Camera camera) {
        m_camera = camera;
        requestLayout();
    }
}
