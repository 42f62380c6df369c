// Stand-in for androidx.viewpager2 (FragmentStateAdapter): each page is a container where its fragment is added through the activity's FragmentManager.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentStateAdapter.PageHolder> {
    private final FragmentManager fragmentManager;
    /**
     * Fragments stay here for the adapter's whole life and are never removed or saved, unlike the
     * library, which removes fragments of items gone from the data set and saves their state.
     */
    private final Map<Long, Fragment> fragments = new HashMap<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    /** The page's fragment is created once per item id and added into the page's container. */
    @Override
    public final void onBindViewHolder(PageHolder holder, int position) {
        long id = getItemId(position);
        Fragment f = fragments.get(id);
        if (f == null) {
            f = createFragment(position);
            fragments.put(id, f);
        }
        if (!f.isAdded()) {
            fragmentManager.beginTransaction().add(holder.itemView.getId(), f, "f" + id).commitNow();
        } else if (f.getView() != null && f.getView().getParent() != holder.itemView) {
            if (f.getView().getParent() != null) ((ViewGroup) f.getView().getParent()).removeView(f.getView());
            ((ViewGroup) holder.itemView).addView(f.getView());
        }
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
