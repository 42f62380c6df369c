// Stand-in for androidx.cardview (CardView): a FrameLayout on a rounded, filled, raised background.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As the library does: a light card on a light theme background, a dark one on a dark theme.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        float[] hsv = new float[3];
        Color.colorToHSV(theme.getColor(0, Color.WHITE), hsv);
        theme.recycle();
        card.setColor(hsv[2] > 0.5f ? 0xFFFFFFFF : 0xFF424242);
        card.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (getBackground() == null) setBackground(card);
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
        setBackground(card);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
