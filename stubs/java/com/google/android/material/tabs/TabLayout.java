// Stand-in for Material Components (TabLayout): a scrollable row of clickable tab labels that tells listeners of selection.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private Tab selected;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private TabLayout parent;
        private TextView view;
        private int position = -1;

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        // Styled attributes such as tabMode and tabGravity are ignored; every tab gets weight 1
        // and the row scrolls when wider than the view.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.view.setPadding(pad + pad / 3, pad, pad + pad / 3, pad);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setOnClickListener(v -> tab.select());
        style(tab);
        return tab;
    }

    public void addTab(Tab tab) {
        // Selects whenever nothing is selected, whereas Material selects only when the tab list
        // was empty.
        addTab(tab, selected == null);
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) selectTab(tab);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) tab.position = -1;
        tabs.clear();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void selectTab(Tab tab) {
        Tab old = selected;
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (old == tab) {
            if (tab != null) for (OnTabSelectedListener l : current) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        for (Tab t : tabs) style(t);
        // The chosen tab is not scrolled into view and the indicator is not animated, unlike
        // Material.
        invalidate();
        if (old != null) for (OnTabSelectedListener l : current) l.onTabUnselected(old);
        if (tab != null) for (OnTabSelectedListener l : current) l.onTabSelected(tab);
    }

    private void style(Tab tab) {
        boolean on = tab == selected;
        tab.view.setSelected(on);
        tab.view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        tab.view.setAlpha(on ? 1f : 0.6f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected == null) return;
        TextView v = selected.view;
        // The indicator takes the tab's text color, not Material's tabIndicatorColor attribute.
        indicator.setColor(v.getCurrentTextColor());
        float h = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(strip.getLeft() + v.getLeft(), getHeight() - h, strip.getLeft() + v.getRight(), getHeight(), indicator);
    }
}
