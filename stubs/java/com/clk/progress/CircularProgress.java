// Stand-in for CircularProgress (com.clk.progress): a view that draws a progress ring in the theme's accent colour.
package com.clk.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        ring.setColor(a.getColor(0, 0xFF009688));
        a.recycle();
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeCap(Paint.Cap.ROUND);
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        canvas.drawArc(inset, inset, size - inset, size - inset, -90, 270, false, ring);
    }
}
