/*
 * Holds a transaction row binding for RecyclerView, passing its root view as the item view and
 * keeping the binding for later updates.
 */
package app.ui;


import androidx.recyclerview.widget.RecyclerView;
import nl.renbezo.ethexplorer.databinding.TransactioninfoItemRowBinding;

public final class RigViewHolder extends RecyclerView.ViewHolder {
    public final TransactioninfoItemRowBinding binding;

    public RigViewHolder(TransactioninfoItemRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
