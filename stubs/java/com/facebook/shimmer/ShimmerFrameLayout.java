// Stand-in for Shimmer (com.facebook.shimmer): a FrameLayout that lays a light band over its children while shimmering.
package com.facebook.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Paints a still diagonal band over the whole layout, unlike Facebook's Shimmer, which animates
 * the band sweeping across its children.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private final Paint band = new Paint();
    private boolean shimmering = true;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        shimmering = true;
        invalidate();
    }

    public void stopShimmer() {
        shimmering = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!shimmering || getWidth() == 0) return;
        band.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), band);
    }
}
