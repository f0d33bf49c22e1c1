package app.camera.gl.overlay.frame.config;

import java.util.List;

/**
 * The overlay sequences one effect draws.
 */
public class EffectConfig {
    /**
     * Each entry is one sequence with its own files, timing and anchors.
     */
    public List<EffectOptions> options;
}
