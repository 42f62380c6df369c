// Stand-in for Material Components (MaterialCardView): a CardView that draws a stroke in the colour it is given.
package com.google.android.material.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Strokes 1 dp with square corners once a colour is set; MaterialCardView also needs a stroke
 * width and follows the card's rounded corners.
 */
public class MaterialCardView extends CardView {
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasStroke;

    public MaterialCardView(Context context) {
        this(context, null);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setStrokeColor(int color) {
        stroke.setColor(color);
        hasStroke = true;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (hasStroke) {
            float inset = stroke.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, stroke);
        }
    }
}
