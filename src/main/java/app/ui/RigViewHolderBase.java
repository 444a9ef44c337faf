package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import dialogs.ConfirmDialogBinding;

public final class RigViewHolderBase extends RecyclerView.ViewHolder {
    public final ConfirmDialogBinding data;

    public RigViewHolderBase(ConfirmDialogBinding data) {
        // The binding's root becomes this holder's item view.
        super(data.getRoot());
        this.data = data;
    }
}
