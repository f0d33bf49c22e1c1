package app.camera.effects;

import app.gl.BaseLayer;

/**
 * Second mirror: like SpiralOffsetEffect, across the other axis of the picture.
 */
public class ShaderSourceLoader extends BaseLayer {

    public ShaderSourceLoader() {
        // Folds y about 0.5: y = 0.8 reads from 0.2, so the half below 0.5 is repeated, mirrored,
        // above it.
        this.fragmentShaderSource = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec2 p = textureCoordinate;\n" +
                "   p.y = 0.5 - abs(p.y - 0.5);\n" +
                "   gl_FragColor = texture2D(inputImageTexture, p);\n" +
                "}\n";
    }
}
