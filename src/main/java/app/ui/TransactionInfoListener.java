/*
 * Reacts to gestures on the rows of TransactionInfo's detail list. A single tap on a From or To
 * row opens that address on etherscan.io through a VIEW intent. A long press shows an add-wallet
 * dialog for the pressed position, or dismisses it if it is already visible, and a double tap does
 * nothing. Rows are read from txInfoList and texts from the resources of the TransactionInfo
 * passed in; dialogs are shown through the given FragmentManager.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.TransactionInfo;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class TransactionInfoListener implements ItemClickListener {
    public final TransactionInfo transactionInfo;
    public final OkDialogFragment dialogShower;
    public final FragmentManager fragmentManager;

    public TransactionInfoListener(TransactionInfo transactionInfo, OkDialogFragment okDialogFragment, FragmentManager fragmentManager) {
        this.transactionInfo = transactionInfo;
        this.dialogShower = okDialogFragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onDoubleTapItem() {
    }

    @Override
    public void onLongPressItem(int position) {
        DialogFragment addWalletDialogFragment = new AddWalletDialogFragment();
        Bundle bundle = new Bundle();
        // All four texts are resource strings resolved through TransactionInfo before the dialog
        // is created.
        bundle.putString("title", this.transactionInfo.getString(R.string.add_wallet_title));
        bundle.putString("message", this.transactionInfo.getString(R.string.add_wallet_message));
        bundle.putString("positiveButton", this.transactionInfo.getString(R.string.yes));
        bundle.putString("negativeButton", this.transactionInfo.getString(R.string.no));
        bundle.putInt("position", position);
        // This code 1 travels with the position into the dialog's button listener.
        bundle.putInt("callingActivity", 1);
        addWalletDialogFragment.setArguments(bundle);
        // Shows under the "addWallet" tag only when no fragment with that tag is visible. Otherwise
        // the visible one is dismissed.
        Fragment existing = this.transactionInfo.getSupportFragmentManager().findFragmentByTag("addWallet");
        if (!(existing != null && existing.isVisible())) {
            // The dialog is shown through the injected fragment manager, while the visibility
            // check looks in TransactionInfo's own support fragment manager.
            addWalletDialogFragment.show(this.fragmentManager, "addWallet");
            return;
        }
        // The fragment is looked up again; checkNotNull holds because the check above just found
        // it visible.
        Fragment visibleDialog = this.transactionInfo.getSupportFragmentManager().findFragmentByTag("addWallet");
        Intrinsics.checkNotNull(visibleDialog);
        ((DialogFragment) visibleDialog).dismiss();
    }

    @Override
    public void onSingleTapItem(int position) {
        // A row being laid out again reports -1, which is ignored; a position past txInfoList
        // throws in ArrayList.get.
        if (position < 0) {
            return;
        }
        Object entry = this.transactionInfo.txInfoList.get(position);
        Intrinsics.checkNotNullExpressionValue(entry, "txInfoList[position]");
        TransactionInfoEntry infoEntry = (TransactionInfoEntry) entry;
        // Entries get their headers from R.string.from and R.string.to, so a match needs those
        // strings to read exactly From and To.
        if (Intrinsics.areEqual(infoEntry.header, "From") || Intrinsics.areEqual(infoEntry.header, "To")) {
            // info holds the address and is appended to the URL unchanged.
            this.transactionInfo.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://etherscan.io/address/" + infoEntry.info)));
        }
    }
}
