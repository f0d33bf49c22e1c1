package app.camera.effects;

/**
 * VHS tape: lines wobble sideways in a slow rolling wave, colours bleed a little and scanlines
 * darken every other row.
 */
public class WaveEffect extends TimedEffect {

    public WaveEffect() {
        // The shader shifts x by a small fast sine plus a larger wave. The step(0.97, ...) term
        // lets the larger wave through only near the peaks of a third sine. Red and blue are
        // sampled 0.004 to either side.
        this.fragmentShaderSource = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float time;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec2 p = textureCoordinate;\n" +
                "   p.x += 0.006 * sin(p.y * 40.0 + time * 5.0) + 0.02 * sin(p.y * 3.0 - time) * step(0.97, sin(p.y * 5.0 + time * 2.0));\n" +
                "   vec4 c = texture2D(inputImageTexture, p);\n" +
                "   c.r = texture2D(inputImageTexture, p + vec2(0.004, 0.0)).r;\n" +
                "   c.b = texture2D(inputImageTexture, p - vec2(0.004, 0.0)).b;\n" +
                "   c.rgb *= 0.9 + 0.1 * sin(p.y * 800.0);\n" +
                "   gl_FragColor = c;\n" +
                "}\n";
    }
}
