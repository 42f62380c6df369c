// Stand-in for androidx.recyclerview (RecyclerView): a scrolling ViewGroup with one bound holder per adapter item, stacked by its LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            for (ViewHolder h : holders) h.dirty = true;
            sync(0, adapter.getItemCount() - holders.size());
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            for (int i = Math.max(0, start); i < start + count && i < holders.size(); i++) holders.get(i).dirty = true;
            // Holders are bound during the notify call itself, with no animation; the library
            // applies adapter updates in its next layout pass and animates them through its
            // default item animator.
            bindDirty();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            sync(start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            sync(start, -count);
        }
    };
    private int lastFirst = NO_POSITION, lastLast = NO_POSITION;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        if (layout != null) layout.recyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observers.remove(observer);
        removeAllViews();
        for (ViewHolder h : holders) h.position = NO_POSITION;
        holders.clear();
        scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(observer);
            sync(0, adapter.getItemCount());
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Inserts (count > 0) or removes (count < 0) holders at start, renumbers them all, then binds the new and changed ones. */
    private void sync(int start, int count) {
        for (int i = 0; i < -count && start < holders.size(); i++) {
            ViewHolder h = holders.remove(start);
            h.position = NO_POSITION;
            removeView(h.itemView);
        }
        for (int i = 0; i < count; i++) {
            // Every item gets a holder and view at once, showing or not, and none is recycled; the
            // library creates views only for what its layout manager lays out and reuses them
            // through a pool.
            ViewHolder h = new ViewHolder(null) {};
            h.dirty = true;
            holders.add(Math.min(start + i, holders.size()), h);
        }
        for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
        bindDirty();
    }

    void bindDirty() {
        if (adapter == null || adapter.batch > 0) return;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder h = holders.get(i);
            if (!h.dirty) continue;
            int type = adapter.getItemViewType(i);
            if (h.itemView == null || h.itemViewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.itemViewType = type;
                created.position = i;
                if (h.itemView != null) removeView(h.itemView);
                holders.set(i, created);
                addView(created.itemView, i);
                h = created;
            }
            h.dirty = false;
            adapter.onBindViewHolder(h, i);
        }
        requestLayout();
        invalidate();
    }

    boolean vertical() {
        // With no layout manager, or one that is not a LinearLayoutManager, items still stack
        // vertically here; the library skips layout entirely when no layout manager is attached.
        return !(layoutManager instanceof LinearLayoutManager) || ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int pad = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int across = 0, along = pad;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChildWithMargins(c, v ? widthSpec : free, 0, v ? free : heightSpec, 0);
            if (v) {
                along += c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                across = Math.max(across, c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            } else {
                along += c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                across = Math.max(across, c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        across += v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(v ? across : along, widthSpec), resolveSize(v ? along : across, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        int x = getPaddingLeft(), y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
            if (v) y = top + c.getMeasuredHeight() + lp.bottomMargin;
            else x = left + c.getMeasuredWidth() + lp.rightMargin;
        }
        scrollTo(getScrollX(), getScrollY());
        // As in the library, a layout that changes the visible range is reported as a scroll of 0, 0.
        int first = firstVisible(), last = lastVisible();
        if (first != lastFirst || last != lastLast) {
            lastFirst = first;
            lastLast = last;
            dispatchScrolled(0, 0);
        }
    }

    private int contentEnd() {
        int end = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            end = Math.max(end, vertical() ? c.getBottom() + lp.bottomMargin + getPaddingBottom() : c.getRight() + lp.rightMargin + getPaddingRight());
        }
        return end;
    }

    /** Scrolls within the laid-out content; a change is reported to the scroll listeners. */
    @Override
    public void scrollTo(int x, int y) {
        // The library's RecyclerView ignores scrollTo and only logs a warning, scrolling through
        // its layout manager instead; here the offset is clamped to the content and moves the
        // view's own scroll position, which onScrollChanged reports.
        int maxX = Math.max(0, contentEnd() - getWidth()), maxY = Math.max(0, contentEnd() - getHeight());
        if (vertical()) super.scrollTo(0, Math.max(0, Math.min(y, maxY)));
        else super.scrollTo(Math.max(0, Math.min(x, maxX)), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScrolled(l - oldl, t - oldt);
    }

    public void scrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) return;
        View c = holders.get(position).itemView;
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        if (vertical()) scrollTo(0, c.getTop() - lp.topMargin - getPaddingTop());
        else scrollTo(c.getLeft() - lp.leftMargin - getPaddingLeft(), 0);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!vertical()) return false;
        return direction < 0 ? getScrollY() > 0 : getScrollY() < contentEnd() - getHeight();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (vertical()) return false;
        return direction < 0 ? getScrollX() > 0 : getScrollX() < contentEnd() - getWidth();
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, dx, dy);
    }

    /** Adapter position of the first (last) holder whose view shows inside this view. */
    int firstVisible() {
        for (int i = 0; i < holders.size(); i++) if (shows(holders.get(i).itemView)) return i;
        return NO_POSITION;
    }

    int lastVisible() {
        for (int i = holders.size() - 1; i >= 0; i--) if (shows(holders.get(i).itemView)) return i;
        return NO_POSITION;
    }

    int visibleCount() {
        int n = 0;
        for (ViewHolder h : holders) if (shows(h.itemView)) n++;
        return n;
    }

    private boolean shows(View c) {
        if (c.getParent() != this || c.getVisibility() == GONE || getWidth() == 0 || getHeight() == 0) return false;
        int start = vertical() ? getScrollY() : getScrollX();
        int end = start + (vertical() ? getHeight() : getWidth());
        int a = vertical() ? c.getTop() : c.getLeft(), b = vertical() ? c.getBottom() : c.getRight();
        return b > start && a < end;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams is required here; the library requires its own
        // RecyclerView.LayoutParams.
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean stableIds;
        int batch;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // Changing this while observers are registered is allowed here; the library throws
            // IllegalStateException then, which includes any time the adapter is set on a
            // RecyclerView.
            stableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return stableIds;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeRemoved(positionStart, itemCount);
        }

        /** Updates dispatched between begin and end are bound once, at their final positions. */
        void beginBatch() {
            batch++;
        }

        void endBatch() {
            if (--batch == 0) {
                for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeChanged(0, 0);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {}

        public void onItemRangeChanged(int positionStart, int itemCount) {}

        public void onItemRangeInserted(int positionStart, int itemCount) {}

        public void onItemRangeRemoved(int positionStart, int itemCount) {}
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        boolean dirty;

        public ViewHolder(View itemView) {
            // A null itemView is accepted here, and sync relies on that for its placeholder
            // holders; the library's constructor throws IllegalArgumentException.
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** Number of item views showing in the RecyclerView. */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.visibleCount();
        }

        public int getItemCount() {
            Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }
}
