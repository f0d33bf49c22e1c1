package app.camera.gl.overlay.frame.config;

import android.graphics.PointF;

/**
 * Two anchors on the drawing surface of width x height; points have y counted upwards, so the
 * top-left corner is (0, height). angle is in degrees, Integer.MAX_VALUE meaning none is fixed.
 */
public class AnchorPair extends AnchorSet {
    /**
     * The field is a float, so compare it against Integer.MAX_VALUE itself rather than a
     * written-out number.
     */
    public float angle = Integer.MAX_VALUE;

    @Override
    public PointF toPoint(Anchor anchor) {
        PointF point = super.toPoint(anchor);
        // This flips y. For example, (20, 50) on a surface 550 high becomes (20, 500).
        point.y = this.height - point.y;
        return point;
    }
}
