// Stand-in for androidx.viewpager2 (ViewPager2): shows the adapter's current page; pages are created when first shown.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ViewPager2 extends ViewGroup {
    private RecyclerView.Adapter adapter;
    private int currentItem;
    private final Map<Integer, RecyclerView.ViewHolder> pages = new HashMap<>();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            for (int i = start; i < start + count; i++) {
                RecyclerView.ViewHolder h = pages.get(i);
                if (h != null) adapter.onBindViewHolder(h, i);
            }
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            reset();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            reset();
        }
    };

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        currentItem = 0;
        reset();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    private void reset() {
        removeAllViews();
        pages.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        if (count > 0) show(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once, and this stub has no touch handling,
     * so only this call changes the page, unlike ViewPager2, which animates when asked and pages
     * on swipes.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) return;
        item = Math.max(0, Math.min(item, count - 1));
        if (item == currentItem && pages.containsKey(item)) return;
        currentItem = item;
        show(item);
        for (OnPageChangeCallback c : new ArrayList<>(callbacks)) c.onPageSelected(item);
    }

    /** The page's holder is created, added and bound the first time it is shown; other pages are hidden. */
    private void show(int position) {
        RecyclerView.ViewHolder h = pages.get(position);
        if (h == null) {
            h = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            pages.put(position, h);
            addView(h.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.onBindViewHolder(h, position);
        }
        for (Map.Entry<Integer, RecyclerView.ViewHolder> e : pages.entrySet()) {
            e.getValue().itemView.setVisibility(e.getKey() == position ? VISIBLE : GONE);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChild(c, widthSpec, heightSpec);
            w = Math.max(w, c.getMeasuredWidth());
            h = Math.max(h, c.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            c.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) c.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
    }

    /**
     * Only onPageSelected is offered, while the library's callback also has onPageScrolled and
     * onPageScrollStateChanged, which never fire here.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {}
    }
}
