package app.ui;

import android.widget.LinearLayout;

import databinding.RigRowBinding;
import recycler.BaseViewHolder;

public final class RigViewHolder extends BaseViewHolder {
    public final RigRowBinding binding;

    /**
     * The root layout goes to the base holder, and the binding is kept for child views.
     */
    public RigViewHolder(RigRowBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
