/*
 * Base render stage that draws a full-screen quad sampling one input texture, using a program
 * built from two shader source strings. renderFrame is the per-frame entry point. On its first
 * call it compiles the program, which needs a current GL context; it then handles a pending size
 * change, runs queued tasks before and after drawFrame, and updates the frame rate. Upstream
 * stages call onNewTexture to hand in a texture and their size. Subclasses change behavior through
 * the shader strings, applyUniforms and findUniformLocations.
 */
package app.gl;

import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class GlRenderer implements RenderTarget {
    public int height;
    public int width;
    public int vertexShaderId;
    public String vertexShaderSource;
    public int program;
    /**
     * Index 0 to 3 into textureBuffers, choosing which quarter turn of the input is drawn.
     */
    public int rotation;
    public int fragmentShaderId;
    public int positionHandle;
    public int fps;
    public int textureId;
    /**
     * When true, onNewTexture leaves width and height alone instead of copying the source's size.
     */
    public boolean sizeFixed;
    public int textureCoordHandle;
    public int frameCount;
    public FloatBuffer[] textureBuffers;
    public boolean initialized;
    public FloatBuffer vertexBuffer;
    /**
     * Tasks that run on the render thread just before and just after drawFrame.
     */
    public final Queue<Runnable> runOnDraw;
    public final Queue<Runnable> runOnDrawEnd;
    public boolean sizeChanged;
    public String fragmentShaderSource;
    public int inputTextureHandle;
    public long lastFpsTimeMillis;

    public GlRenderer() {
        this.vertexShaderSource = "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  textureCoordinate = inputTextureCoordinate;\n" +
                "   gl_Position = position;\n" +
                "}\n";
        this.fragmentShaderSource = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main(){\n" +
                "   gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
                "}\n";
        // The 32 bytes hold 8 floats: four x,y corners ordered bottom-left, bottom-right,
        // top-left, top-right, which a triangle strip turns into a quad covering the viewport.
        this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f}).position(0);
        // Index 0 maps the quad straight onto the texture. Index 1 is a quarter turn that sends
        // each (u,v) to (1-v,u), index 2 is a half turn, and index 3 is the opposite quarter turn.
        this.textureBuffers = new FloatBuffer[4];
        this.textureBuffers[0] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffers[0].put(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f}).position(0);
        this.textureBuffers[1] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffers[1].put(new float[]{1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f}).position(0);
        this.textureBuffers[2] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffers[2].put(new float[]{1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f}).position(0);
        this.textureBuffers[3] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffers[3].put(new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f}).position(0);
        this.runOnDraw = new LinkedList<>();
        this.runOnDrawEnd = new LinkedList<>();
    }

    @Override
    public void onNewTexture(int textureId, GlRenderer source) {
        this.textureId = textureId;
        int width = source.width;
        if (!this.sizeFixed && this.width != width) {
            this.width = width;
            this.sizeChanged = true;
        }
        int height = source.height;
        if (!this.sizeFixed && this.height != height) {
            this.height = height;
            this.sizeChanged = true;
        }
        renderFrame();
    }

    public void applyUniforms() {
        setVertexAttributes();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
    }

    public void initResources() {
        String vertShader = this.vertexShaderSource;
        String fragShader = this.fragmentShaderSource;
        // If either shader source is empty, nothing is compiled, but the uniform lookup still runs
        // against the current program.
        if (!TextUtils.isEmpty(vertShader) && !TextUtils.isEmpty(fragShader)) {
            this.vertexShaderId = GlHelper.loadShader(vertShader, GLES20.GL_VERTEX_SHADER);
            this.fragmentShaderId = GlHelper.loadShader(fragShader, GLES20.GL_FRAGMENT_SHADER);
            int vertexShaderId = this.vertexShaderId;
            int fragmentShaderId = this.fragmentShaderId;
            int program = 0;
            String[] strArr = {"position", "inputTextureCoordinate"};
            int glCreateProgram = GLES20.glCreateProgram();
            if (glCreateProgram != 0) {
                GLES20.glAttachShader(glCreateProgram, vertexShaderId);
                GLES20.glAttachShader(glCreateProgram, fragmentShaderId);
                // Binding position to 0 and inputTextureCoordinate to 1 before linking fixes those
                // attribute locations.
                for (int i = 0; i < strArr.length; i++) {
                    GLES20.glBindAttribLocation(glCreateProgram, i, strArr[i]);
                }
                GLES20.glLinkProgram(glCreateProgram);
                int[] iArr = new int[1];
                GLES20.glGetProgramiv(glCreateProgram, GLES20.GL_LINK_STATUS, iArr, 0);
                if (iArr[0] != 0) {
                    program = glCreateProgram;
                } else {
                    GLES20.glDeleteProgram(glCreateProgram);
                }
            }
            // A failed link deletes the program and ends in a RuntimeException, so renderFrame
            // never marks the stage initialized.
            if (program != 0) {
                this.program = program;
            } else {
                throw new RuntimeException("failed to link program.");
            }
        }
        findUniformLocations();
    }

    public void renderFrame() {
        // Resources are built before the size check, so the first frame both compiles the program
        // and applies a pending size.
        if (!this.initialized) {
            initResources();
            this.initialized = true;
        }
        if (this.sizeChanged) {
            onOutputSizeChanged();
        }
        runPending(this.runOnDraw);
        drawFrame();
        runPending(this.runOnDrawEnd);
        this.sizeChanged = false;
        // The first call starts the clock. Frames are counted, and once 1000 ms have passed the
        // count becomes fps and restarts, so 30 calls in that second give fps 30.
        if (this.lastFpsTimeMillis == 0) {
            this.lastFpsTimeMillis = System.currentTimeMillis();
        }
        this.frameCount++;
        if (System.currentTimeMillis() - this.lastFpsTimeMillis >= 1000) {
            this.lastFpsTimeMillis = System.currentTimeMillis();
            this.fps = this.frameCount;
            this.frameCount = 0;
        }
    }

    public void setVertexAttributes() {
        // The buffer position is reset because the attribute pointer is read from it; a stride of
        // 8 bytes is one x,y pair of floats.
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        this.textureBuffers[this.rotation].position(0);
        GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffers[this.rotation]);
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
    }

    public void release() {
        // Clearing initialized makes the next renderFrame recompile from the shader sources.
        this.initialized = false;
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
        if (this.vertexShaderId != 0) {
            GLES20.glDeleteShader(this.vertexShaderId);
            this.vertexShaderId = 0;
        }
        if (this.fragmentShaderId != 0) {
            GLES20.glDeleteShader(this.fragmentShaderId);
            this.fragmentShaderId = 0;
        }
    }

    public void drawFrame() {
        // Nothing is drawn until an input texture arrives; a zero size keeps the previous
        // viewport.
        if (this.textureId != 0) {
            if (!(this.width == 0 || this.height == 0)) {
                GLES20.glViewport(0, 0, this.width, this.height);
            }
            GLES20.glUseProgram(this.program);
            // Clears to transparent black before drawing the four-vertex strip.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            applyUniforms();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    public void findUniformLocations() {
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
    }

    public void onOutputSizeChanged() {
    }

    public void runPending(Queue<Runnable> queue) {
        // Drains the queue under its lock, running the tasks in the order they were added.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                ((Runnable) queue.poll()).run();
            }
        }
    }

    public void setRotation(int i) {
        // The turn is relative to the current rotation. Negative steps are lifted into range
        // first, so from rotation 3, setRotation(-1) makes i 3 and rotation (3+3)%4 = 2.
        while (i < 0) {
            i += 4;
        }
        this.rotation = (this.rotation + i) % 4;
    }

    @Override
    public String toString() {
        return super.toString() + "[" + this.width + "x" + this.height + "]";
    }
}
