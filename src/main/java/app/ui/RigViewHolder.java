package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import items.RigItemBinding;

public final class RigViewHolder extends RecyclerView.ViewHolder {
    public final RigItemBinding binding;

    /**
     * The root layout goes to the base holder, and the binding is kept for child views.
     */
    public RigViewHolder(RigItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
