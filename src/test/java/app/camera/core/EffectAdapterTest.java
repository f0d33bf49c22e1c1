/*
 * Robolectric test that taps the fourth icon in the effect list on the camera screen and checks
 * how the activity rebuilds its render pipeline: the app type, the order of the layers and the
 * camera index.
 */
package app.camera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.core.media.encoder.VideoRecorder;
import app.camera.effects.EffectRenderer;
import app.camera.effects.WaveEffect;
import app.gl.BaseLayer;

import com.welvano.vhsvideoglitchretro.CameraActivity;
import com.welvano.vhsvideoglitchretro.R;
import com.welvano.vhsvideoglitchretro.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectAdapterTest {

    @Test
    public void tappingAnIconRebuildsThePipelineWithItsLayers() {
        CameraActivity activity = TestDevice.cameraScreen().get();
        RecyclerView icons = activity.findViewById(R.id.recycle1);
        // Position 3 is the fourth holder; it must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        icons.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Runs the queued main-thread work, so the rebuild the click starts has finished before
        // the asserts.
        ShadowLooper.idleMainLooper();

        assertEquals(3, (int) activity.appType);
        List<BaseLayer> layers = activity.renderer.layers;
        assertEquals(3, layers.size());
        assertTrue(layers.get(0) instanceof WaveEffect);
        assertTrue(layers.get(1) instanceof EffectRenderer);
        assertTrue(layers.get(2) instanceof VideoRecorder);
        assertEquals(1, activity.cameraId);
    }
}
