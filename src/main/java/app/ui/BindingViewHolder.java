/*
 * RecyclerView row holder that keeps the row's TokensItemRowBinding and passes its root up as the
 * item view.
 */
package app.ui;


import androidx.recyclerview.widget.RecyclerView;
import nl.renbezo.ethexplorer.databinding.TokensItemRowBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final TokensItemRowBinding binding;

    public BindingViewHolder(TokensItemRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
