/*
 * Lists payment methods in a RecyclerView and reports a tapped method to an optional click
 * listener. submitList diffs the incoming list against the adapter's own copy, replaces that copy,
 * and dispatches the computed inserts, removals, moves and changes. A null list clears everything
 * with a full refresh. Each row shows the method name, its description and a logo loaded from the
 * image base URL under a payment_method/ path.
 */
package com.jalvabex.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemPaymentMethodBinding;
import com.jalvabex.models.response.PaymentMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.VH> {

    public interface OnItemClickListener { void onItemClick(PaymentMethods item); }

    /**
     * The adapter's own backing list; submitList copies entries into it, so later changes to the
     * caller's list are not seen until the next submit.
     */
    private final List<PaymentMethods> list = new ArrayList<>();
    /**
     * May be null; the row click checks it before calling.
     */
    private final OnItemClickListener listener;

    public PaymentMethodsAdapter(OnItemClickListener l) {
        this.listener = l;
    }

    public void submitList(List<PaymentMethods> newList) {
        if (newList == null) {
            list.clear();
            notifyDataSetChanged();
            return;
        }
        // The diff is computed while list still holds the old items, so the callback compares old
        // against new before they are swapped in.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return list.size(); }
            @Override public int getNewListSize() { return newList.size(); }
            @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity rests on the id alone, so a row that keeps its id but changes text is
                // reported as a change rather than a removal plus an insertion.
                return list.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
            }
            @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                PaymentMethods a = list.get(oldItemPosition);
                PaymentMethods b = newList.get(newItemPosition);
                // Contents match only when name, description and image all match. Objects.equals
                // treats two nulls as equal, so a field that is null on both sides counts as
                // unchanged.
                return Objects.equals(a.getMethodName(), b.getMethodName())
                        && Objects.equals(a.getDescription(), b.getDescription())
                        && Objects.equals(a.getImage(), b.getImage());
            }
        });
        // The copy is replaced before dispatchUpdatesTo because the notifications make the
        // RecyclerView rebind rows from the new contents.
        list.clear();
        list.addAll(newList);
        diff.dispatchUpdatesTo(this);
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPaymentMethodBinding b = ItemPaymentMethodBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(b);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PaymentMethods m = list.get(position);
        holder.bind(m);
    }

    @Override public int getItemCount() { return list.size(); }

    class VH extends RecyclerView.ViewHolder {
        private final ItemPaymentMethodBinding b;
        VH(ItemPaymentMethodBinding binding) {
            super(binding.getRoot());
            this.b = binding;
        }
        void bind(PaymentMethods m) {
            b.txtMethodName.setText(m.getMethodName());
            // A null description is shown as an empty string.
            b.txtShortDesc.setText(m.getDescription() == null ? "" : m.getDescription());

            // A null image becomes an empty file name, leaving just the folder path. If that or
            // any other load fails, the error drawable shows the same shimmer placeholder used
            // while loading.
            String imgUrl = com.jalvabex.utils.Constants.IMAGE_BASE_URL + "payment_method/" + (m.getImage() != null ? m.getImage() : "");
            Glide.with(b.getRoot().getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.bg_shimmer_placeholder)
                    .error(R.drawable.bg_shimmer_placeholder)
                    .centerCrop()
                    .into(b.imgLogo);

            b.getRoot().setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(m);
            });
        }
    }
}
