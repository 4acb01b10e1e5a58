/*
 * Measures the largest bitmap a hardware-accelerated canvas accepts and stores it in
 * TextureLimits. The constructors enable drawing so onDraw runs, and onDraw turns drawing off
 * again after its first pass.
 */
package com.mivorio.dev648448.app713880;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Canvas.getMaximumBitmapWidth and getMaximumBitmapHeight need API 14, and only hardware
        // canvases report the GPU texture limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Runs only once; if that first draw was not hardware-accelerated, TextureLimits is never
        // set by this view.
        this.setWillNotDraw(true);
    }
}
