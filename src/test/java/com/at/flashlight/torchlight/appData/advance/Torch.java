package com.at.flashlight.torchlight.appData.advance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.function.BooleanSupplier;

/** A device with a camera: the back camera's torch as ShadowCameraManager keeps it, and a watch over its blinks. */
final class Torch {

    private final CameraManager cameras;

    Torch(Context context) {
        cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    boolean on() {
        try {
            return shadowOf(cameras).getTorchMode("0");
        } catch (NullPointerException neverSet) {
            return false;
        }
    }

    /**
     * Counts the times the light goes on within the given time, taking it as off at the start, as
     * it is before the action that the caller watches (which may light it before the first look).
     */
    static int flashes(BooleanSupplier light, long millis) {
        int flashes = 0;
        boolean last = false;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            boolean now = light.getAsBoolean();
            if (now && !last) {
                flashes++;
            }
            last = now;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return flashes;
    }

    int flashes(long millis) {
        return flashes(this::on, millis);
    }
}
