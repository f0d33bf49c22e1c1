/*
 * Tests how the camera screen opens and rebuilds its pipeline: the camera and preview size it
 * picks, the display orientation, the source and layers of the RenderResult, the texture hand-off
 * from the source through each layer to the screen renderer, and the release of a replaced chain
 * at the next draw.
 */
package com.welvano.vhsvideoglitchretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

import app.camera.core.media.encoder.VideoRecorder;
import app.camera.core.pipeline.SurfaceSource;
import app.camera.core.render.RenderResult;
import app.gl.BaseLayer;
import app.gl.FboRenderer;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void openingTheScreenBuildsSourceRecorderAndViewOnCameraOne() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        // The default test device opens camera 1 with a 1280x720 preview.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        assertEquals(1280, size.width);
        assertEquals(720, size.height);
        // Front sensor at 270 in portrait: 360 - 270.
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());
        assertEquals(0, activity.renderView.orientationMode);
        // The source wraps the same Camera object the activity opened.
        assertSame(activity.camera, ((SurfaceSource) activity.renderer.source).camera);
        // With no effect picked, the only layer is the activity's recorder.
        assertEquals(1, activity.renderer.layers.size());
        assertTrue(activity.renderer.layers.get(0) instanceof VideoRecorder);
        assertSame(activity.recorder, activity.renderer.layers.get(0));
    }

    @Test
    public void switchCameraCyclesTheIndexAndRebuildsOnTheNewCamera() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        RenderResult first = activity.renderer;
        // Switching goes from camera 1 to camera 0 and then back to 1, each time with a new
        // RenderResult whose source holds the newly opened camera.
        activity.findViewById(R.id.switch_camera).performClick();
        assertEquals(0, activity.cameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotSame(first, activity.renderer);
        assertSame(activity.camera, ((SurfaceSource) activity.renderer.source).camera);
        activity.findViewById(R.id.switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // A plain pick (-3) is rebuilt as the plain pipeline on the next switch.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("custom-message").putExtra("apptype", -3));
        // Lets the broadcast receiver run before the next switch.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.switch_camera).performClick();
        assertSame(activity.camera, ((SurfaceSource) activity.renderer.source).camera);
    }

    @Test
    public void aSingleCameraWithoutHdSizesOpensAtItsOwnSize() {
        // Replaces the device with one camera whose only preview and picture size is 640x480, then
        // grants the three permissions the screen needs.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera only = Camera.open(0);
        Camera.Parameters own = only.getParameters();
        own.set("preview-size-values", "640x480");
        own.set("picture-size-values", "640x480");
        own.setPreviewSize(640, 480);
        own.setPictureSize(640, 480);
        // Released so that the activity can open camera 0 itself.
        only.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, activity.cameraId);
        assertEquals(640, activity.camera.getParameters().getPreviewSize().width);
        assertEquals(640, activity.camera.getParameters().getPictureSize().width);
    }

    @Test
    public void aFrameFlowsFromTheSourceThroughEveryLayerToTheScreen() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        // Restarting with 1 as the second argument gives a two-layer pipeline.
        activity.startCamera(activity.cameraId, 1);
        List<BaseLayer> layers = activity.renderer.layers;
        assertEquals(2, layers.size());
        FboRenderer previous = (SurfaceSource) activity.renderer.source;
        // After one render pass from the source, each layer's input texture must equal the
        // previous stage's first output texture, and the screen renderer must receive the last
        // layer's texture.
        previous.renderFrame();
        for (BaseLayer layer : layers) {
            assertEquals(previous.textures[0], layer.textureId);
            previous = layer;
        }
        assertEquals(previous.textures[0], activity.renderView.screen.textureId);
    }

    @Test
    public void theNextDrawAfterARebuildReleasesTheOldChain() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        RenderResult old = activity.renderer;
        SurfaceSource oldSource = (SurfaceSource) old.source;
        // Renders once so the old source has GL state to release.
        oldSource.renderFrame();
        activity.findViewById(R.id.switch_camera).performClick();
        // The switch alone frees nothing; the old source stays initialized until the view draws.
        assertTrue(oldSource.initialized);

        // This draw releases the retired chain: the old source's surface texture and the old
        // recorder's textures become null, while the new source stays initialized.
        activity.renderView.onDrawFrame(null);
        assertFalse(oldSource.initialized);
        assertNull(oldSource.surfaceTexture);
        assertNull(old.layers.get(0).textures);
        assertTrue(((SurfaceSource) activity.renderer.source).initialized);
    }
}
