/*
 * Feeds camera preview frames into the GL chain as its first stage. initResources creates a
 * texture, wraps it in a SurfaceTexture sized to the preview, attaches that to the camera and
 * starts the preview. Each new camera frame only pings the GlPreviewView; the later drawFrame call
 * latches the newest image. It then draws the image into this stage's framebuffer for its targets,
 * through a vertex shader that applies the SurfaceTexture transform to the texture coordinates.
 */
package app.camera.core.pipeline;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

import app.camera.core.render.EffectSource;
import app.gl.FboRenderer;
import app.gl.view.GlPreviewView;
import app.gl.view.PreviewView;

public class SurfaceSource extends FboRenderer implements SurfaceTexture.OnFrameAvailableListener, EffectSource {
    public Camera camera;
    public Camera.Size previewSize;
    public PreviewView target;
    public int textureMatrixHandle;
    public SurfaceTexture surfaceTexture;
    public float[] transformMatrix = new float[16];


    public SurfaceSource(PreviewView previewView, Camera camera, Camera.Size size) {
        target = previewView;
        this.camera = camera;
        previewSize = size;
        // The vertex shader pads each texture coordinate to a vec4 and multiplies it by u_Matrix,
        // so the transform reported by the SurfaceTexture is applied on every frame.
        String str = "uniform mat4 u_Matrix;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   vec4 texPos = u_Matrix * vec4(inputTextureCoordinate, 1, 1);\n" +
                "   textureCoordinate = texPos.xy;\n" +
                "   gl_Position = position;\n" +
                "}\n";
        this.vertexShaderSource = str;
        this.fragmentShaderSource = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n";
    }

    @Override
    public void initResources() {
        // Compiles the two shader strings set in the constructor; this also calls the
        // findUniformLocations override below, so u_Matrix is looked up here.
        super.initResources();
        int i = this.textureId;
        // Any texture left from an earlier initialization is deleted before a new one is made, so
        // each re-initialization holds only one texture.
        if (i != 0) {
            GLES20.glDeleteTextures(1, new int[]{i}, 0);
            this.textureId = 0;
        }
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(36197, iArr[0]);
        GLES20.glTexParameterf(36197, 10241, 9729.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        this.textureId = iArr[0];
        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
        if (surfaceTexture2 != null) {
            surfaceTexture2.release();
            this.surfaceTexture = null;
        }
        // The SurfaceTexture has to be built after the texture above because it wraps that texture
        // id.
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        // A failure here is only printed; initialization still completes, but no frames will
        // arrive.
        try {
            this.camera.setPreviewTexture(this.surfaceTexture);
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Width and height are swapped from the preview size, so a 1280x720 preview gives a
        // 720x1280 stage. sizeFixed stops onNewTexture from overwriting them, and sizeChanged
        // makes renderFrame build the framebuffer at this size right after this method returns.
        this.width = this.previewSize.height;
        this.height = this.previewSize.width;
        this.sizeFixed = true;
        this.sizeChanged = true;
    }

    @Override
    public void applyUniforms() {
        super.setVertexAttributes();
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, this.textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
        // The transform is fetched every frame because updateTexImage can change it.
        this.surfaceTexture.getTransformMatrix(this.transformMatrix);
        GLES20.glUniformMatrix4fv(this.textureMatrixHandle, 1, false, this.transformMatrix, 0);
    }

    @Override
    public void release() {
        super.release();
        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
        if (surfaceTexture2 != null) {
            surfaceTexture2.release();
            this.surfaceTexture = null;
        }
        int i = this.textureId;
        if (i != 0) {
            GLES20.glDeleteTextures(1, new int[]{i}, 0);
            this.textureId = 0;
        }
    }

    @Override
    public void drawFrame() {
        try {
            // Latches the newest camera image; if this fails, the previous image is drawn again.
            this.surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.drawFrame();
    }

    @Override
    public void findUniformLocations() {
        super.findUniformLocations();
        this.textureMatrixHandle = GLES20.glGetUniformLocation(this.program, "u_Matrix");
    }

    /**
     * Only notifies the view, since the texture update itself happens in drawFrame; target has to
     * be a GlPreviewView for this cast to work.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture2) {
        ((GlPreviewView) this.target).notifyFrameAvailable();
    }
}
