package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.TransactionInfo;

public final class TransactionInfoListener implements ItemClickListener {
    public final TransactionInfo transactionInfo;
    public final OkDialogFragment dialogShower;
    public final androidx.fragment.app.l0_2 fragmentManager;

    public TransactionInfoListener(TransactionInfo transactionInfo2, OkDialogFragment okDialogFragment, androidx.fragment.app.l0_2 l0Var) {
        this.transactionInfo = transactionInfo2;
        this.dialogShower = okDialogFragment;
        this.fragmentManager = l0Var;
    }

    /**
     * Double taps are ignored.
     */
    @Override
    public void onDoubleTapItem() {
    }

    @Override
    public void onLongPressItem(int i) {
        // Carries the long-pressed row position, with callingActivity set to 1.
        androidx.fragment.app.r_2 addWalletDialogFragment = new AddWalletDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", this.transactionInfo.getString(R.string.add_wallet_title));
        bundle.putString("message", this.transactionInfo.getString(R.string.add_wallet_message));
        bundle.putString("positiveButton", this.transactionInfo.getString(R.string.yes));
        bundle.putString("negativeButton", this.transactionInfo.getString(R.string.no));
        bundle.putInt("position", i);
        bundle.putInt("callingActivity", 1);
        addWalletDialogFragment.S(bundle);
        // Shows under the "addWallet" tag only when no fragment has that tag or s() returns false.
        // Otherwise it calls u() on the existing one.
        androidx.fragment.app.r_2 existing = this.transactionInfo.l().A("addWallet");
        if (!(existing != null && existing.s())) {
            this.dialogShower.Z(this.fragmentManager, "addWallet");
            return;
        }
        androidx.fragment.app.r_2 A = this.transactionInfo.l().A("addWallet");
        n7.f_2.k(A);
        A.u();
    }

    @Override
    public void onSingleTapItem(int i) {
        // The position must be within txInfoList, or ArrayList.get throws.
        Object entry = this.transactionInfo.txInfoList.get(i);
        n7.f_2.m(entry, "txInfoList[position]");
        TransactionInfoEntry transactionInfoEntry2 = (TransactionInfoEntry) entry;
        // The header is compared literally, so rows only open an Etherscan address page when
        // R.string.from and R.string.to resolve to "From" and "To".
        if (n7.f_2.a(transactionInfoEntry2.header, "From") || n7.f_2.a(transactionInfoEntry2.header, "To")) {
            this.transactionInfo.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://etherscan.io/address/" + transactionInfoEntry2.info)));
        }
    }
}
