/*
 * Wraps one transaction row's generated view binding, using its root as the item view and keeping
 * the binding for reaching child views.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import nl.renbezo.ethexplorer.databinding.TransactionItemRowBinding;

public final class RigViewHolderBase extends RecyclerView.ViewHolder {
    public final TransactionItemRowBinding data;

    public RigViewHolderBase(TransactionItemRowBinding data) {
        super(data.getRoot());
        this.data = data;
    }
}
