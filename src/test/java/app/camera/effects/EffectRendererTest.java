/*
 * Checks on the camera screen that the noise effect layer picks its overlay frame by elapsed time,
 * loads that frame's bitmap into the shared cache, and deletes its files on release.
 */
package app.camera.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.core.render.RenderResult;
import app.camera.gl.overlay.frame.EffectFrame;
import app.gl.GlRenderer;
import app.gl.callback.BitmapCache;

import com.welvano.vhsvideoglitchretro.CameraActivity;
import com.welvano.vhsvideoglitchretro.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectRendererTest {

    @Test
    public void overlayDrawsTheShippedFrameForTheElapsedTime() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        // Sends app type 3 on the activity's local broadcast channel; once the looper runs, layer
        // 1 of the rebuilt pipeline is the EffectRenderer.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("custom-message").putExtra("apptype", 3));
        ShadowLooper.idleMainLooper();
        EffectRenderer noise = (EffectRenderer) activity.renderer.layers.get(1);
        EffectFrame frame = noise.effectFrames.get(0);
        BitmapCache cache = (BitmapCache) RenderResult.renderCallback;
        // Cleared so the bitmap looked up below can only come from this test's draws.
        cache.bitmaps.clear();
        GlRenderer source = (GlRenderer) activity.renderer.source;
        source.renderFrame();
        // At the start of the cycle the first frame, index 0, is drawn.
        assertEquals(0, frame.lastIndex);

        // 750 ms into the 1500 ms cycle of three frames is the middle one
        frame.startTime = System.currentTimeMillis() - 750;
        source.renderFrame();

        String path = activity.getFilesDir() + "/moviewiz/noise/de/noise_2.png";
        assertEquals(1, frame.lastIndex);
        assertEquals(path, frame.currentPath);
        Bitmap bitmap = cache.bitmaps.get(path);
        assertEquals(150, bitmap.getWidth());
        assertEquals(275, bitmap.getHeight());
        // The PNG is gone from disk after the draw, while the cache still holds its 150x275 bitmap
        // under that path.
        assertFalse(new File(path).exists());

        noise.release();
        // Release removes the noise folder under the app's files directory.
        assertFalse(new File(activity.getFilesDir(), "moviewiz/noise").exists());
    }
}
