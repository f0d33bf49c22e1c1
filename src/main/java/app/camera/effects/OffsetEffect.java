package app.camera.effects;

/**
 * Disco: the red and blue channels slide apart sideways from green, swinging with time.
 */
public class OffsetEffect extends TimedEffect {

    public OffsetEffect() {
        // Red samples at +d and blue at -d, while green stays in place. d swings up to 0.02 across
        // and 0.01 down. At time 0, d = (0, 0.01).
        this.fragmentShaderSource = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float time;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec2 d = vec2(0.02 * sin(time * 4.0), 0.01 * cos(time * 3.0));\n" +
                "   vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
                "   c.r = texture2D(inputImageTexture, textureCoordinate + d).r;\n" +
                "   c.b = texture2D(inputImageTexture, textureCoordinate - d).b;\n" +
                "   gl_FragColor = c;\n" +
                "}\n";
    }
}
