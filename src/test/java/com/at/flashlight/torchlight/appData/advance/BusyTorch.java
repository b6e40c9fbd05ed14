package com.at.flashlight.torchlight.appData.advance;

import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraManager;

/**
 * A device whose camera2 torch is refused as in use, so the app falls back to the legacy camera,
 * which, as on a device, opens once until it is released. Used as
 * {@code @Config(shadows = {BusyTorch.Torch2.class, BusyTorch.OneCamera.class})}.
 */
public final class BusyTorch {

    private BusyTorch() {
    }

    @Implements(CameraManager.class)
    public static class Torch2 extends ShadowCameraManager {
        @Implementation
        @Override
        protected void setTorchMode(String cameraId, boolean enabled) {
            BusyTorch.<RuntimeException>raise(new CameraAccessException(CameraAccessException.CAMERA_IN_USE));
        }
    }

    @Implements(Camera.class)
    public static class OneCamera extends ShadowCamera {
        static volatile Camera open;
        static volatile int opened;
        /** A device without torch mode refuses it in setParameters. */
        static volatile boolean noTorchMode;

        @Implementation
        protected static Camera open() {
            if (open != null) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            opened++;
            return open = ShadowCamera.open(0);
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            if (noTorchMode && Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        @Override
        protected void release() {
            super.release();
            open = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable checked) throws T {
        throw (T) checked;
    }

    static void reset() {
        OneCamera.open = null;
        OneCamera.opened = 0;
        OneCamera.noTorchMode = false;
    }

    /** The legacy torch: the open camera's flash mode. */
    static boolean on() {
        Camera camera = OneCamera.open;
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }
}
