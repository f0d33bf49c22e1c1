package com.welvano.vhsvideoglitchretro.core.environment;

import android.content.Context;
import android.util.AttributeSet;

import app.camera.core.render.view.ViewScale;
import app.gl.view.GlPreviewView;

/**
 * Preview view that centre-crops the camera frame. In landscape mode (1) the frame's long side lies
 * across the view; in portrait mode (0) the frame keeps the size the chain gives it.
 */
public class TextureFitView extends GlPreviewView {
    public ViewScale.ScaleType scaleType;
    public int orientationMode;

    public TextureFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ViewScale.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOrientationMode(int orientationMode) {
        this.orientationMode = orientationMode;
    }

    /**
     * The frame is scaled until it covers the view in both directions. For example, a 720x1280
     * frame on a 1080x2160 view is scaled by 1.6875 to 1215x2160, so x reaches 1215 / 1080 = 1.125
     * and the sides beyond 1 are cropped.
     */
    @Override
    public float[] fit(int viewWidth, int viewHeight, int frameWidth, int frameHeight) {
        // Any other scale type, null included, fills the view.
        if (scaleType != ViewScale.ScaleType.CENTER_CROP) {
            return super.fit(viewWidth, viewHeight, frameWidth, frameHeight);
        }
        // In mode 1 the sides swap, so a 720x1280 frame is measured as 1280x720.
        float width = orientationMode == 1 ? frameHeight : frameWidth;
        float height = orientationMode == 1 ? frameWidth : frameHeight;
        // max makes both sides cover the view, so one of x and y is 1 and the other is at least 1.
        float scale = Math.max(viewWidth / width, viewHeight / height);
        float x = width * scale / viewWidth;
        float y = height * scale / viewHeight;
        // The corners follow the same order as GlPreviewView.fit.
        return new float[]{-x, -y, x, -y, -x, y, x, y};
    }
}
