package app.camera.effects;

import android.opengl.GLES20;

import app.gl.BaseLayer;

/**
 * A shader layer that moves: its fragment shader reads the seconds since the layer was made as the
 * uniform "time", which starts again from 0 every 100 seconds to keep it precise.
 */
public class TimedEffect extends BaseLayer {
    public float elapsedTime;
    public int location;
    public long startTime = System.currentTimeMillis();

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.location, this.elapsedTime);
    }

    @Override
    public void findUniformLocations() {
        super.findUniformLocations();
        this.location = GLES20.glGetUniformLocation(this.program, "time");
    }

    @Override
    public void advanceTime() {
        // The milliseconds wrap at 100000 before the division, so time runs from 0 up to 99.999
        // and then drops back to 0. For example, 123456 ms gives 23.456.
        this.elapsedTime = (System.currentTimeMillis() - this.startTime) % 100000 / 1000.0f;
        super.advanceTime();
    }
}
