package app.camera.gl.overlay.frame.config;

/**
 * A point of an area: id -1 is its top-left corner, -2 its bottom-right corner, any other id the
 * point (x, y) counted from the top-left.
 */
public class Anchor {
    /**
     * x and y are not read for ids -1 and -2.
     */
    public int id;
    public int x;
    public int y;

    public Anchor(int id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
