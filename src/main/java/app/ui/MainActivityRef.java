package app.ui;

import nl.renbezo.ethexplorer.MainActivity;

import android.os.Bundle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Collections;
import nl.renbezo.ethexplorer.R;

/**
 * Drag a wallet row up or down to reorder the list; swipe it left or right to be asked whether to
 * remove or edit it.
 */
public final class MainActivityRef extends ItemTouchHelper.SimpleCallback {
    public final MainActivity activity;

    /**
     * Holds the activity for callbacks; the reference never changes.
     */
    public MainActivityRef(MainActivity activity){
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Moves one step at a time while dragging; onPause saves the new order.
        Collections.swap(activity.wallets, from, to);
        activity.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        // The row comes back; the dialog decides what happens to the wallet.
        activity.adapter.notifyItemChanged(position);
        AddWalletDialogFragment dialog = new AddWalletDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", activity.getString(R.string.wallet_options));
        args.putString("message", activity.getString(R.string.remove_or_edit_message));
        args.putString("positiveButton", activity.getString(R.string.remove));
        args.putString("negativeButton", activity.getString(R.string.edit));
        args.putInt("position", position);
        args.putInt("callingActivity", 0);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "removeOrEdit");
    }
}
