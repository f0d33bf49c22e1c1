package app.camera.effects;

/**
 * Waves: the picture ripples as if seen through moving water.
 */
public class SliderEffect extends TimedEffect {

    public SliderEffect() {
        // Offsets reach 0.015 either way, so edge pixels can sample just outside 0..1 and get
        // whatever the texture's wrap mode gives.
        this.fragmentShaderSource = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float time;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec2 p = textureCoordinate;\n" +
                "   p += 0.015 * vec2(sin(p.y * 20.0 + time * 2.0), cos(p.x * 20.0 + time * 2.0));\n" +
                "   gl_FragColor = texture2D(inputImageTexture, p);\n" +
                "}\n";
    }
}
