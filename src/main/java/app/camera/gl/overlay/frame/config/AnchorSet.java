package app.camera.gl.overlay.frame.config;

import android.graphics.PointF;

/**
 * Two anchors on a frame image of width x height; points are in image pixels, y counted downwards.
 */
public class AnchorSet {
    public Anchor start;
    public Anchor end;
    public int width;
    public int height;

    /**
     * The corners use width and height as they stand at call time, so set those before calling
     * this.
     */
    public PointF toPoint(Anchor anchor) {
        if (anchor.id == -1) {
            return new PointF(0, 0);
        }
        if (anchor.id == -2) {
            return new PointF(this.width, this.height);
        }
        return new PointF(anchor.x, anchor.y);
    }
}
