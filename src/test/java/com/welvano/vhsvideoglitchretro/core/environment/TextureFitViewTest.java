package com.welvano.vhsvideoglitchretro.core.environment;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.core.render.view.ViewScale;

@RunWith(RobolectricTestRunner.class)
public class TextureFitViewTest {

    @Test
    public void centreCropCoversTheViewAndCropsTheLongerSide() {
        // fit takes the view's size, then the frame's, and gives x,y for bottom-left,
        // bottom-right, top-left and top-right; 1215 / 1080 = 1.125.
        TextureFitView view = new TextureFitView(RuntimeEnvironment.getApplication(), null);
        view.setScaleType(ViewScale.ScaleType.CENTER_CROP);
        // Portrait: a 720x1280 frame on 1080x2160 is scaled to 1215x2160, the sides cropped.
        assertArrayEquals(new float[]{-1.125f, -1, 1.125f, -1, -1.125f, 1, 1.125f, 1},
                view.fit(1080, 2160, 720, 1280), 0);
        // Landscape: the frame lies as 1280x720; on 2160x1080 it becomes 2160x1215, top and bottom cropped.
        view.setOrientationMode(1);
        // The ratio now falls on y: 1215 / 1080 = 1.125 beyond ±1.
        assertArrayEquals(new float[]{-1, -1.125f, 1, -1.125f, -1, 1.125f, 1, 1.125f},
                view.fit(2160, 1080, 720, 1280), 0);
    }
}
