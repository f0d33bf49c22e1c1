package com.welvano.vhsvideoglitchretro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's part of a run: the device's two cameras (0 back, 1 front) and the three permissions.
 */
public final class TestDevice {
    public static void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // With the front sensor at 270, the camera screen sets a display orientation of 90 in
        // portrait.
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Only ids 0 and 1, which match the two infos added above.
        for (int id = 0; id < 2; id++) {
            // Both sensors list 1280x720, the size the camera screen asks for.
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            shadowOf(parameters).addSupportedPreviewSize(1280, 720);
            // Picture sizes are a comma-separated list; appending keeps the sizes already there.
            parameters.set("picture-size-values", parameters.get("picture-size-values") + ",1280x720");
            camera.release();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The camera screen, created and resumed as the launcher path leaves it. */
    public static ActivityController<CameraActivity> cameraScreen() {
        setUp();
        return Robolectric.buildActivity(CameraActivity.class).setup();
    }
}
