package app.ui;

import recycler.RecyclerViewHolder;

import binding.ConfirmDialogBinding;

public final class RigViewHolderBase extends RecyclerViewHolder {
    public final ConfirmDialogBinding data;

    public RigViewHolderBase(ConfirmDialogBinding data) {
        // The binding's root becomes this holder's item view.
        super(data.getRoot());
        this.data = data;
    }
}
