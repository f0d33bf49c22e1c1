package app.camera.core.render;

import app.gl.BaseLayer;
import app.gl.callback.BitmapCache;
import app.gl.callback.RenderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A built pipeline: the camera source and the layers it feeds, in drawing order.
 */
public class RenderResult {
    /**
     * One cache that every layer added through the options shares.
     */
    public static RenderCallback renderCallback = new BitmapCache();

    /**
     * Held as EffectSource. build() sets it to the SurfaceSource it made.
     */
    public EffectSource source;
    /**
     * Effects first, then the recorder if one was asked for. The screen renderer is not in this
     * list.
     */
    public List<BaseLayer> layers = new ArrayList<>();

    /**
     * What to build: the effect layers in order, and the recording output path with its track flags.
     */
    public static class Options {
        public List<BaseLayer> targets = new ArrayList<>();
        public String outputPath;
        public boolean recordVideo;
        public boolean recordAudio;
    }
}
