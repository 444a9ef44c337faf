package app.ui;

import android.widget.RelativeLayout;

import h1.m1_2;
import rowbinding.TokenRowBinding;

public final class BindingViewHolder extends m1_2 {
    public final TokenRowBinding binding;

    /**
     * Passes the row binding's root layout to the superclass and keeps the binding.
     */
    public BindingViewHolder(TokenRowBinding binding2) {
        super((RelativeLayout) binding2.root);
        this.binding = binding2;
    }
}
