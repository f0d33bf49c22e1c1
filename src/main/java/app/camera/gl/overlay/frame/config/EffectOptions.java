package app.camera.gl.overlay.frame.config;

import java.util.List;

/**
 * One overlay sequence: its frame files in playing order (count of them) looping every duration
 * ms, the frame size, its asset path and folder, and the anchors placing it.
 */
public class EffectOptions {
    /**
     * duration covers one whole loop. For example, 1500 ms over three files shows each file for
     * 500 ms.
     */
    public int duration;
    public int width;
    public int height;
    public int count;
    public String path;
    public String folder;
    public AnchorSet anchors;
    public List<String> files;
}
