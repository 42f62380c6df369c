// Stand-in for androidx.recyclerview (ListAdapter): an adapter over a submitted list, updated by DiffUtil.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private List<T> list = Collections.emptyList();

    protected ListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    /** Diffs on the calling thread (the library uses a background one) and dispatches the changes at once. */
    public void submitList(List<T> newList) {
        if (newList == list) return;
        List<T> old = list;
        List<T> next = newList == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(newList));
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return old.size(); }
            @Override public int getNewListSize() { return next.size(); }
            @Override public boolean areItemsTheSame(int o, int n) { return diffCallback.areItemsTheSame(old.get(o), next.get(n)); }
            @Override public boolean areContentsTheSame(int o, int n) { return diffCallback.areContentsTheSame(old.get(o), next.get(n)); }
        });
        list = next;
        result.dispatchUpdatesTo(this);
    }

    protected T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
