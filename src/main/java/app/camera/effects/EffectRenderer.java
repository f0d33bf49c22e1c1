/*
 * Draws an animated overlay effect made from a sequence of images on top of the GL output. The
 * constructor maps an effect name to an asset folder, a cycle duration and a frame size. It lists
 * and sorts that folder's frame files and wraps the options in EffectFrame objects. On each
 * advanceTime call, every frame object maps its source anchors onto the shared anchorPoints with
 * scaling and rotation. It then picks the image for the current time, decrypts it from assets to a
 * file and decodes it through the BitmapCache held in the filter callback. It uploads the image as
 * a texture when the frame index changed and draws a blended quad. onOutputSizeChanged keeps the
 * anchor pair sized to the output, setFilter must supply a BitmapCache callback before drawing,
 * and release frees textures and decrypted files.
 */
package app.camera.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.gl.BaseLayer;
import app.gl.callback.BitmapCache;
import app.gl.callback.RenderCallback;
import app.videolist.CipherConfig;
import app.gl.GlHelper;
import app.camera.gl.layer.source.SourceType;
import app.camera.gl.overlay.frame.EffectFrame;
import app.camera.gl.overlay.frame.config.Anchor;
import app.camera.gl.overlay.frame.config.AnchorPair;
import app.camera.gl.overlay.frame.config.AnchorSet;
import app.camera.gl.overlay.frame.config.EffectConfig;
import app.camera.gl.overlay.frame.config.EffectOptions;
import app.common.base.core.shared.util.EffectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Relies on BaseLayer for the program handles, width, height, texture buffers and the filter
 * callback that advanceTime and setFilter use.
 */
public class EffectRenderer extends BaseLayer {
    /**
     * Shared by every EffectFrame: advanceTime assigns it to each frame before placing it, and
     * onOutputSizeChanged writes the output size into it.
     */
    public AnchorPair anchorPoints;
    public Context context;
    public EffectConfig effectConfig;
    public int sampleCount;
    /**
     * Holds one EffectFrame per EffectOptions entry of effectConfig; the constructor creates a
     * single option, so it holds one frame.
     */
    public List<EffectFrame> effectFrames = new ArrayList();

    /**
     * name selects the effect case-insensitively; an empty or unrecognised name keeps the default
     * folder with a 5000 ms cycle, and a null name throws from equalsIgnoreCase.
     */
    public EffectRenderer(Context context, String name) {
        this.context = context;
        this.sampleCount = 2;
        EffectConfig config = new EffectConfig();
        config.options = new ArrayList<>();
        EffectOptions effectOptions = new EffectOptions();
        effectOptions.duration = 5000;
        effectOptions.width = 300;
        effectOptions.height = 550;
        effectOptions.path = "default";
        effectOptions.folder = "default";
        AnchorSet anchors = new AnchorSet();
        // These source anchors get the option's width and height below, which every case leaves at
        // 300 by 550.
        anchors.start = new Anchor(-1, 0, 0);
        anchors.end = new Anchor(-2, 0, 0);
        if (name.equalsIgnoreCase("")) {
            effectOptions.path = "default";
        } else if (name.equalsIgnoreCase("noise")) {
            effectOptions.path = "noise";
            effectOptions.folder = "noise";
            effectOptions.duration = 1500;
        } else if (name.equalsIgnoreCase("bubble")) {
            effectOptions.path = "bubble";
            effectOptions.folder = "bubble";
            effectOptions.duration = 1500;
        } else if (name.equalsIgnoreCase("butterfly")) {
            effectOptions.path = "butterfly";
            effectOptions.folder = "butterfly";
            effectOptions.duration = 1000;
        } else if (name.equalsIgnoreCase("neon")) {
            effectOptions.path = "neon";
            effectOptions.folder = "neon";
            effectOptions.duration = 6000;
        }
        anchors.width = effectOptions.width;
        anchors.height = effectOptions.height;
        effectOptions.anchors = anchors;
        // The option is added before its path and files are finished; the later assignments still
        // reach it because the list holds the same object.
        config.options.add(effectOptions);
        effectOptions.path = "file:///android_asset/effectsfolder/" + effectOptions.path;
        String[] names;
        if (SourceType.ASSETS.matches(effectOptions.path)) {
            try {
                // Asset listing needs the path without its scheme; an IOException leaves names
                // null, which yields an empty file list.
                names = context.getAssets().list(SourceType.ASSETS.stripScheme(effectOptions.path));
            } catch (IOException e) {
                e.printStackTrace();
                names = null;
            }
        } else {
            names = (SourceType.FILE.matches(effectOptions.path)
                    ? new File(SourceType.FILE.stripScheme(effectOptions.path))
                    : new File(effectOptions.path)).list();
        }
        List<String> files = new ArrayList<>();
        if (names != null) {
            for (String fileName : names) {
                // Skip desktop metadata files that may end up in the effect folders
                if (!fileName.toLowerCase().contains(".DS_Store".toLowerCase())
                        && !fileName.toLowerCase().contains("Thumbs.db".toLowerCase())) {
                    // Each entry keeps the full prefixed path, so advanceTime can take the text
                    // after the last slash as the asset file name.
                    files.add(effectOptions.path + "/" + fileName);
                }
            }
        }
        // count is the frame total that advanceTime uses to scale elapsed time into an index; it
        // is 0 when the folder could not be listed.
        effectOptions.count = files.size();
        // Sorting fixes the playback order, since advanceTime indexes files directly by frame
        // number.
        Collections.sort(files, EffectUtils::compareFileNames);
        effectOptions.files = files;
        this.effectConfig = config;
        this.effectFrames.clear();
        for (EffectOptions option : this.effectConfig.options) {
            EffectFrame effectFrame = new EffectFrame(this.context, option);
            // Frames copy the callback that is current at construction; setFilter later replaces
            // it on every frame.
            effectFrame.callback = this.filter;
            this.effectFrames.add(effectFrame);
        }
        // Default anchors for drawing; width and height are filled in by onOutputSizeChanged.
        AnchorPair anchorPair = new AnchorPair();
        anchorPair.start = new Anchor(-1, 0, 0);
        anchorPair.end = new Anchor(-2, 0, 0);
        this.anchorPoints = anchorPair;
    }

    @Override
    public void release() {
        // Runs GL deletes, so it needs the GL context that created the textures; textureId is
        // reset to 0 so that advanceTime and a second release skip it.
        super.release();
        for (EffectFrame effectFrame : this.effectFrames) {
            int textureId = effectFrame.textureId;
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                effectFrame.textureId = 0;
            }
            try {
                // Removes the per-folder directory where advanceTime writes decrypted frames; a
                // failure is only logged.
                effectFrame.deleteRecursive(new File(effectFrame.context.getFilesDir() + "/moviewiz/" + effectFrame.option.folder));
            } catch (IOException e) {
                Log.d("camapp", "ex=" + e);
            }
        }
    }

    @Override
    public void onOutputSizeChanged() {
        // Writes the output size into the shared anchor pair before advanceTime converts its
        // anchors to points; a null pair is skipped.
        super.onOutputSizeChanged();
        AnchorPair anchorPair = this.anchorPoints;
        if (anchorPair != null) {
            anchorPair.width = this.width;
            anchorPair.height = this.height;
        }
    }

    @Override
    public void advanceTime() {
        super.advanceTime();
        // Enables blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA, which expects colors already
        // multiplied by alpha; blending is disabled again after the loop.
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        for (EffectFrame effectFrame : this.effectFrames) {
            // Every frame is placed from the same anchor pair, so all frames follow one set of
            // target points.
            effectFrame.anchorPair = this.anchorPoints;
            int viewWidth = this.width;
            int viewHeight = this.height;
            PointF start = effectFrame.anchorPair.toPoint(effectFrame.anchorPair.start);
            PointF end = effectFrame.anchorPair.toPoint(effectFrame.anchorPair.end);
            PointF sourceStart = effectFrame.option.anchors.toPoint(effectFrame.option.anchors.start);
            PointF sourceEnd = effectFrame.option.anchors.toPoint(effectFrame.option.anchors.end);
            EffectOptions effectOptions = effectFrame.option;
            float frameWidth = effectOptions.width;
            float frameHeight = effectOptions.height;
            // Scale is the ratio of the target anchor distance to the source anchor distance; for
            // example, a target distance of 200 over a source distance of 100 gives 2, so the 300
            // by 550 frame becomes 600 by 1100.
            float scale = effectFrame.distance(start, end) / effectFrame.distance(sourceStart, sourceEnd);
            sourceStart.x *= scale;
            sourceStart.y *= scale;
            sourceEnd.x *= scale;
            sourceEnd.y *= scale;
            // The scaled source start anchor is moved onto the target start; y grows upward here,
            // so the bottom edge is the top minus the scaled height.
            PointF topLeft = new PointF(start.x - sourceStart.x, start.y + sourceStart.y);
            PointF bottomLeft = new PointF(topLeft.x, topLeft.y - (frameHeight * scale));
            PointF topRight = new PointF(topLeft.x + (frameWidth * scale), topLeft.y);
            PointF bottomRight = new PointF(topRight.x, bottomLeft.y);
            float angle = effectFrame.anchorPair.angle;
            double radians;
            // The angle is compared exactly with this float value; any other value is treated as a
            // fixed angle in degrees.
            if (angle == 2.1474836E9f) {
                // No fixed angle: derive the rotation from the anchors with the law of cosines
                PointF mappedEnd = new PointF(topLeft.x + sourceEnd.x, topLeft.y - sourceEnd.y);
                float toMappedEnd = effectFrame.distance(start, mappedEnd);
                float toEnd = effectFrame.distance(start, end);
                float between = effectFrame.distance(mappedEnd, end);
                // Gets the angle at start between mappedEnd and end from the law of cosines; equal
                // distances with between at 0 give acos(1) = 0, so no rotation.
                radians = Math.acos((toEnd * toEnd + toMappedEnd * toMappedEnd - between * between) / (toMappedEnd * 2.0f * toEnd));
                // acos only returns 0 to π, so the sign is flipped when end lies left of mappedEnd
                // and below the mirror of mappedEnd's y about start.
                if (end.x < mappedEnd.x && end.y < start.y * 2.0f - mappedEnd.y) {
                    radians = -radians;
                }
            } else {
                // Converts a fixed angle in degrees to radians through 3.14; 180 gives 0 and 90
                // gives 1.57.
                radians = 3.14d * ((180.0d - angle) / 180.0d);
            }
            // All four corners turn around the target start point, so that anchor stays in place.
            PointF rotatedTopLeft = effectFrame.rotate(topLeft, start, radians);
            PointF rotatedBottomLeft = effectFrame.rotate(bottomLeft, start, radians);
            PointF rotatedTopRight = effectFrame.rotate(topRight, start, radians);
            PointF rotatedBottomRight = effectFrame.rotate(bottomRight, start, radians);
            float surfaceWidth = viewWidth;
            float surfaceHeight = viewHeight;
            PointF normalTopLeft = effectFrame.normalize(rotatedTopLeft, surfaceWidth, surfaceHeight);
            PointF normalBottomLeft = effectFrame.normalize(rotatedBottomLeft, surfaceWidth, surfaceHeight);
            PointF normalTopRight = effectFrame.normalize(rotatedTopRight, surfaceWidth, surfaceHeight);
            PointF normalBottomRight = effectFrame.normalize(rotatedBottomRight, surfaceWidth, surfaceHeight);
            effectFrame.vertexBuffer.clear();
            // The corner order bottom right, bottom left, top right, top left forms the triangle
            // strip drawn below, and each pair lines up with a vertex in textureBuffers[2].
            effectFrame.vertexBuffer.put(new float[]{normalBottomRight.x, normalBottomRight.y, normalBottomLeft.x, normalBottomLeft.y, normalTopRight.x, normalTopRight.y, normalTopLeft.x, normalTopLeft.y});
            int textureHandle = this.inputTextureHandle;
            int positionHandle = this.positionHandle;
            int texCoordHandle = this.textureCoordHandle;
            FloatBuffer texCoords = this.textureBuffers[2];
            // Both buffers are rewound because glVertexAttribPointer reads from each buffer's
            // current position.
            effectFrame.vertexBuffer.position(0);
            texCoords.position(0);
            // A startTime of -1 is replaced by the current time, so the animation starts from
            // frame 0 on its first draw.
            if (effectFrame.startTime == -1) {
                effectFrame.startTime = System.currentTimeMillis();
            }
            // Pick the animation frame from the time elapsed within the current cycle
            long elapsed = System.currentTimeMillis() - effectFrame.startTime;
            EffectOptions effectOptions2 = effectFrame.option;
            int duration = effectOptions2.duration;
            // Maps the position inside the cycle onto 0 to count - 1; with count 30, duration 1500
            // and elapsed 2000, elapsed % duration is 500, and 29 / 1500 * 500 ≈ 9.67 rounds to
            // 10.
            int frameIndex = Math.round((effectOptions2.count - 1) * 1.0f / duration * (elapsed % duration));
            String framePath = effectFrame.option.files.get(frameIndex);
            effectFrame.currentName = framePath;
            String fileName = framePath.substring(framePath.lastIndexOf("/") + 1);
            String folder = effectFrame.option.folder;
            Context frameContext = effectFrame.context;
            // The key string is rebuilt from GlHelper.keySeed for each frame and stored statically
            // in CipherConfig.
            CipherConfig.cipherKey = GlHelper.keySeed + "1";
            // Decrypt the frame asset into the app's files directory
            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(CipherConfig.cipherKey.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                // Mode 2 is Cipher.DECRYPT_MODE; plain "AES" uses the provider's default mode and
                // padding.
                cipher.init(2, secretKeySpec);
                // Both streams are closed on failure too.
                try (InputStream encrypted = frameContext.getAssets().open("effectsfolder/" + folder + "/" + fileName)) {
                    // The whole asset is read in one call sized by available(), and doFinal
                    // decrypts it in one pass.
                    byte[] data = new byte[encrypted.available()];
                    encrypted.read(data);
                    byte[] decrypted = cipher.doFinal(data);
                    // Decrypted frames go under the app's files directory so the decoder below can
                    // read them by path; release deletes this folder.
                    File outputDir = new File(frameContext.getFilesDir() + "/moviewiz/" + folder + "/de/");
                    if (!outputDir.exists()) {
                        outputDir.mkdirs();
                    }
                    // The decrypted path is stored statically; if decryption fails it keeps the
                    // previous frame's path, and this frame is skipped below.
                    CipherConfig.decryptedPath = frameContext.getFilesDir() + "/moviewiz/" + folder + "/de/" + fileName;
                    try (FileOutputStream output = new FileOutputStream(CipherConfig.decryptedPath)) {
                        output.write(decrypted);
                    }
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException e) {
                Log.d("camapp", "ex=" + e);
                // A frame that cannot be decrypted is not drawn, like one that cannot be decoded.
                continue;
            }
            // From here the frame uses the path just written, which is also the key in the
            // BitmapCache.
            String path = CipherConfig.decryptedPath;
            effectFrame.currentPath = path;
            // The callback must be a BitmapCache because it is cast here; setFilter supplies it.
            Bitmap bitmap = ((BitmapCache) effectFrame.callback).bitmaps.get(path);
            if (bitmap == null || bitmap.isRecycled()) {
                Context loadContext = effectFrame.context;
                EffectOptions effectOptions3 = effectFrame.option;
                // The option's size bounds the decode, so large frames are downsampled to near 300
                // by 550.
                int maxWidth = effectOptions3.width;
                int maxHeight = effectOptions3.height;
                InputStream inputStream = null;
                try {
                    // Read the bounds first, then decode with a power-of-two sample size that fits
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // This first pass only fills outWidth and outHeight; no bitmap is returned
                    // while inJustDecodeBounds is true.
                    if (SourceType.ASSETS.matches(path)) {
                        inputStream = loadContext.getAssets().open(SourceType.ASSETS.stripScheme(path));
                        if (inputStream != null) {
                            BitmapFactory.decodeStream(inputStream, null, options);
                        }
                    } else if (SourceType.FILE.matches(path)) {
                        BitmapFactory.decodeFile(SourceType.FILE.stripScheme(path), options);
                    } else if (SourceType.DRAWABLE.matches(path)) {
                        BitmapFactory.decodeResource(loadContext.getResources(), Integer.parseInt(SourceType.DRAWABLE.stripScheme(path)), options);
                    } else {
                        BitmapFactory.decodeFile(path, options);
                    }
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    int sampleSize = 1;
                    // Doubles the sample size while halving again would still exceed a bound; a
                    // 1200 by 2200 image against 300 by 550 stops at 2, because 1200 / 4 = 300 and
                    // 2200 / 4 = 550 are not larger, so it decodes at about 600 by 1100.
                    while (outWidth / (sampleSize * 2) > maxWidth || outHeight / (sampleSize * 2) > maxHeight) {
                        sampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    if (SourceType.ASSETS.matches(path)) {
                        // The asset is opened again because the bounds pass has already read the
                        // first stream.
                        inputStream = loadContext.getAssets().open(SourceType.ASSETS.stripScheme(path));
                        bitmap = null;
                        if (inputStream != null) {
                            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        }
                    } else if (SourceType.FILE.matches(path)) {
                        bitmap = BitmapFactory.decodeFile(SourceType.FILE.stripScheme(path), options);
                    } else if (SourceType.DRAWABLE.matches(path)) {
                        bitmap = BitmapFactory.decodeResource(loadContext.getResources(), Integer.parseInt(SourceType.DRAWABLE.stripScheme(path)), options);
                    } else {
                        bitmap = BitmapFactory.decodeFile(path, options);
                    }
                } catch (IOException | OutOfMemoryError e) {
                    bitmap = null;
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Skipping leaves the previous texture and lastIndex unchanged, so the next call
                // tries again; a decoded bitmap is then cached under path.
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                ((BitmapCache) effectFrame.callback).bitmaps.put(path, bitmap);
            }
            // A new texture is built only when the frame index changes; otherwise the texture from
            // the last draw is reused.
            if (effectFrame.lastIndex != frameIndex) {
                int oldTexture = effectFrame.textureId;
                if (oldTexture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{oldTexture}, 0);
                    effectFrame.textureId = 0;
                }
                // The texture uses linear filtering and clamp-to-edge wrapping, and texImage2D
                // uploads the bitmap as level 0.
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(3553, textures[0]);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                effectFrame.textureId = textures[0];
            }
            // Binds the frame to texture unit 2 (GL_TEXTURE2), which matches the sampler value 2
            // set on inputTextureHandle.
            GLES20.glActiveTexture(33986);
            GLES20.glBindTexture(3553, effectFrame.textureId);
            GLES20.glUniform1i(textureHandle, 2);
            GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, effectFrame.vertexBuffer);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, texCoords);
            // Mode 5 is GL_TRIANGLE_STRIP; four vertices of two floats each make the quad.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glBindTexture(3553, 0);
            // Recording the drawn index lets the next call reuse this texture while the index
            // stays the same.
            effectFrame.lastIndex = frameIndex;
            // The decrypted file is deleted right after drawing, so each call decrypts the current
            // frame again.
            File decryptedFile = new File(effectFrame.currentPath);
            if (decryptedFile.exists()) {
                decryptedFile.delete();
            }
        }
        GLES20.glDisable(3042);
    }

    @Override
    public void setFilter(RenderCallback renderCallback) {
        // Updates every existing frame too, because each frame reads its own callback; the value
        // must be a BitmapCache for the cast in advanceTime.
        this.filter = renderCallback;
        for (EffectFrame effectFrame : this.effectFrames) {
            effectFrame.callback = renderCallback;
        }
    }
}
