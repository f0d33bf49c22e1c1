package app.camera.effects;

import app.gl.BaseLayer;

/**
 * Mirror: the first half of the picture across its width is shown again, reflected, in the second.
 */
public class SpiralOffsetEffect extends BaseLayer {

    public SpiralOffsetEffect() {
        // Folds x about 0.5: x = 0.75 reads from 0.25, so everything past the middle mirrors the
        // left half.
        this.fragmentShaderSource = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec2 p = textureCoordinate;\n" +
                "   p.x = 0.5 - abs(p.x - 0.5);\n" +
                "   gl_FragColor = texture2D(inputImageTexture, p);\n" +
                "}\n";
    }
}
