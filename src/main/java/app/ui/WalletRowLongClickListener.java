package app.ui;

import android.view.View;

/**
 * Consumes a long press on a wallet row's arrow, so that a drag started by it doesn't end in a
 * click that opens Tokens.
 */
public final class WalletRowLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
