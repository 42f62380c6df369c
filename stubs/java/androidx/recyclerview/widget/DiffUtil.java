// Stand-in for androidx.recyclerview (DiffUtil): a longest-common-subsequence diff dispatched as adapter updates.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

public class DiffUtil {
    private DiffUtil() {}

    /** Computed at once, while the callback still sees both lists. */
    public static DiffResult calculateDiff(Callback cb) {
        int n = cb.getOldListSize(), m = cb.getNewListSize();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                // This table holds (n+1)×(m+1) ints, so memory grows with the product of the list
                // sizes; the library's Myers-based diff needs no such table.
                lcs[i][j] = cb.areItemsTheSame(i, j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        // Walk from the front, recording steps; they are dispatched back to front so positions stay valid.
        List<int[]> steps = new ArrayList<>();
        int i = 0, j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && cb.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                if (!cb.areContentsTheSame(i, j)) steps.add(new int[]{CHANGE, i, j});
                i++;
                j++;
            } else if (j < m && (i == n || lcs[i][j + 1] >= lcs[i + 1][j])) {
                steps.add(new int[]{INSERT, i, j++});
            } else {
                // A moved item comes out as a removal and an insertion; the library's
                // calculateDiff detects moves by default and dispatches notifyItemMoved.
                steps.add(new int[]{REMOVE, i++, j});
            }
        }
        return new DiffResult(steps);
    }

    private static final int CHANGE = 0, INSERT = 1, REMOVE = 2;

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);
    }

    public static class DiffResult {
        private final List<int[]> steps;

        DiffResult(List<int[]> steps) {
            this.steps = steps;
        }

        /** Old items before a step keep their old positions; an insert goes after them. */
        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            adapter.beginBatch();
            try {
                for (int k = steps.size() - 1; k >= 0; k--) {
                    int[] s = steps.get(k);
                    if (s[0] == CHANGE) adapter.notifyItemChanged(s[1]);
                    else if (s[0] == INSERT) adapter.notifyItemInserted(s[1]);
                    else adapter.notifyItemRemoved(s[1]);
                }
            } finally {
                adapter.endBatch();
            }
        }
    }
}
