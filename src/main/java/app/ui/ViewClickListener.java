package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import nl.renbezo.ethexplorer.MainActivity;
import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.Tokens;

/**
 * One click listener for several buttons, told apart by kind: 6 the OK button of an
 * OkDialogFragment, 7 the button of EditRigNameDialog, 9 a wallet row's options button and 10 a
 * wallet row's arrow. target is the dialog, the row's holder or the row's entry.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 6:
                ((OkDialogFragment) target).dismiss();
                return;
            case 7: {
                // Renames the wallet at the dialog's position, stores the list and redraws the row.
                EditRigNameDialog dialog = (EditRigNameDialog) target;
                MainActivity activity = (MainActivity) dialog.requireActivity();
                int position = dialog.requireArguments().getInt("position");
                if (position < activity.wallets.size()) {
                    activity.wallets.get(position).rigName = dialog.binding.editText.getText().toString();
                    activity.saveRigs();
                    activity.adapter.notifyItemChanged(position);
                }
                dialog.dismiss();
                return;
            }
            case 9: {
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.menu_wallet_options, popup.getMenu());
                popup.setOnMenuItemClickListener(new WalletMenuListener(view, (RigViewHolder2) target));
                popup.show();
                return;
            }
            default: {
                EthEntry wallet = (EthEntry) target;
                Context context = view.getContext();
                Intent tokens = new Intent(context, Tokens.class);
                tokens.putExtra("wallet", wallet.ethAddress);
                tokens.putExtra("walletName", wallet.rigName);
                context.startActivity(tokens);
            }
        }
    }
}
