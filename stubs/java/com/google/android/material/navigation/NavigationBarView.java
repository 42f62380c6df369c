// Stand-in for Material Components (NavigationBarView): a row of one clickable item per menu item; selecting one tells the listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public abstract class NavigationBarView extends LinearLayout {
    private final Menu menu;
    private OnItemSelectedListener listener;
    private int selectedItemId = View.NO_ID;

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        // app:menu="@menu/..." in the layout
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Any attribute named menu counts here, whatever its namespace, and no other styled
            // attributes such as item tints are read, unlike Material.
            if ("menu".equals(attrs.getAttributeName(i))) inflateMenu(attrs.getAttributeResourceValue(i, 0));
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        // No item limit is enforced here, while Material's BottomNavigationView throws past five
        // items.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setCheckable(true);
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setOnClickListener(v -> select(item));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.findItem(selectedItemId) == null && menu.size() > 0) selectedItemId = menu.getItem(0).getItemId();
        refresh();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) select(item);
    }

    private void select(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            selectedItemId = item.getItemId();
            refresh();
        }
    }

    private void refresh() {
        for (int i = 0; i < menu.size() && i < getChildCount(); i++) {
            boolean on = menu.getItem(i).getItemId() == selectedItemId;
            menu.getItem(i).setChecked(on);
            getChildAt(i).setSelected(on);
            // Unselected items are dimmed by alpha instead of tinted through Material's color
            // state lists.
            getChildAt(i).setAlpha(on ? 1f : 0.6f);
        }
    }
}
