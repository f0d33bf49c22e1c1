// Stands in for com.google.android.material.progressindicator.ProgressIndicator of the Material
// components library, whose versions with this class are not served here: a horizontal ProgressBar
// with setProgressCompat.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal, determinate progress bar.
 */
public class ProgressIndicator extends ProgressBar {

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Sets the progress, animated where the platform can (API 24 and up).
     */
    public void setProgressCompat(int progress, boolean animated) {
        if (Build.VERSION.SDK_INT >= 24) {
            setProgress(progress, animated);
        } else {
            setProgress(progress);
        }
    }
}
