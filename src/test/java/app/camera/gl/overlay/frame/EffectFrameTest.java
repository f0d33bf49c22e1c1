/*
 * Checks the geometry helpers behind overlay frames: how anchors map to points on an image and on
 * a surface, and EffectFrame's rotation, GL normalisation and distance.
 */
package app.camera.gl.overlay.frame;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import app.camera.gl.overlay.frame.config.Anchor;
import app.camera.gl.overlay.frame.config.AnchorPair;
import app.camera.gl.overlay.frame.config.AnchorSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectFrameTest {

    static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 1e-4f);
        assertEquals(y, p.y, 1e-4f);
    }

    @Test
    public void anchorsCountYDownOnTheImageAndUpOnTheSurface() {
        AnchorSet image = new AnchorSet();
        AnchorPair surface = new AnchorPair();
        image.width = surface.width = 300;
        image.height = surface.height = 550;
        // On the image, kind -1 gives the origin, -2 the far corner (width, height), and 0 the
        // anchor's own point.
        assertPoint(0, 0, image.toPoint(new Anchor(-1, 0, 0)));
        assertPoint(300, 550, image.toPoint(new Anchor(-2, 0, 0)));
        assertPoint(20, 50, image.toPoint(new Anchor(0, 20, 50)));
        // The surface counts y upward: 550 - 50 = 500, so -1 lands at (0, 550) and -2 lands at
        // (300, 0).
        assertPoint(0, 550, surface.toPoint(new Anchor(-1, 0, 0)));
        assertPoint(300, 0, surface.toPoint(new Anchor(-2, 0, 0)));
        assertPoint(20, 500, surface.toPoint(new Anchor(0, 20, 50)));
    }

    @Test
    public void rotateTurnsCounterClockwiseAndNormalizeMapsToGl() {
        EffectFrame frame = new EffectFrame(null, null);
        // Rotating (20, 20) about (10, 20) by a quarter turn gives (10, 30), which is
        // counter-clockwise with y up; a half turn gives (0, 20).
        assertPoint(10, 30, frame.rotate(new PointF(20, 20), new PointF(10, 20), Math.PI / 2));
        assertPoint(0, 20, frame.rotate(new PointF(20, 20), new PointF(10, 20), Math.PI));
        // normalize computes x*2/720 - 1 and y*2/1280 - 1, so (0, 1280) gives (-1, 1) and (360,
        // 320) gives (0, -0.5).
        assertPoint(-1, 1, frame.normalize(new PointF(0, 1280), 720, 1280));
        assertPoint(0, -0.5f, frame.normalize(new PointF(360, 320), 720, 1280));
        // A 3-4-5 triangle: from (1, 1) to (4, 5) the distance is 5.
        assertEquals(5, frame.distance(new PointF(1, 1), new PointF(4, 5)), 1e-4f);
    }
}
