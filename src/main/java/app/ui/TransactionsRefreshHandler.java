/*
 * Serves the Transactions screen both as its swipe-to-refresh listener and as a request error
 * listener. A refresh reloads transactions when the network is available. Otherwise it toggles the
 * no-internet dialog and stops the spinner. On an error, a timeout shows a toast, and then the
 * refresh spinner and the loading overlay are both turned off. kind is ignored by onRefresh.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import nl.renbezo.ethexplorer.MainActivity;
import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.Transactions;

import com.android.volley.Response;
import kotlin.jvm.internal.Intrinsics;
import com.android.volley.VolleyError;
import nl.renbezo.ethexplorer.databinding.ActivityTransactionsBinding;

public final class TransactionsRefreshHandler implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {

    public final Transactions transactions;
    public final int kind;

    public TransactionsRefreshHandler(Transactions transactions, int kind) {
        this.kind = kind;
        this.transactions = transactions;
    }

    @Override
    public final void onRefresh() {
        Intrinsics.checkNotNullParameter(this.transactions, "this$0");
        // With a network, only loadTransactions is called; no dialog is touched and the spinner is
        // not stopped here.
        if (MainActivity.isNetworkAvailable(this.transactions)) {
            this.transactions.loadTransactions();
            return;
        }
        Fragment existing = this.transactions.getSupportFragmentManager().findFragmentByTag("noInternet");
        // Pulling while the no-internet dialog is visible dismisses it. Otherwise the activity's
        // noInternet dialog is shown under the same tag, so the next lookup finds it.
        if (existing != null && existing.isVisible()) {
            Fragment fragment = this.transactions.getSupportFragmentManager().findFragmentByTag("noInternet");
            Intrinsics.checkNotNull(fragment);
            ((DialogFragment) fragment).dismiss();
        } else {
            DialogFragment dialog = this.transactions.noInternet;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noInternet");
                throw null;
            }
            // checkNotNull throws NullPointerException if the activity's fragmentManager field is
            // null, so the dialog would not be shown.
            FragmentManager manager = this.transactions.fragmentManager;
            Intrinsics.checkNotNull(manager);
            dialog.show(manager, "noInternet");
        }
        // The spinner is stopped after either the dismiss or the show, and this step is skipped
        // when the activity has no swipeRefreshLayout.
        SwipeRefreshLayout swipeRefreshLayout = this.transactions.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.transactions, "this$0");
                // Kind 0 logs non-timeout errors, and other kinds drop them silently. Both then
                // stop the spinner and make the overlay INVISIBLE.
                if (Intrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(this.transactions.getApplicationContext(), R.string.connectiontimedout, Toast.LENGTH_LONG).show();
                } else {
                    error.printStackTrace();
                }
                // Each read of binding is checked. Resetting both indicators ends the progress
                // display after a failed request.
                ActivityTransactionsBinding ethRefreshBinding = this.transactions.binding;
                if (ethRefreshBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ethRefreshBinding.sflTransactions.setRefreshing(false);
                ActivityTransactionsBinding ethOverlayBinding = this.transactions.binding;
                if (ethOverlayBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ethOverlayBinding.rlLoadingTransactions.setVisibility(View.INVISIBLE);
                break;
            default:
                Intrinsics.checkNotNullParameter(this.transactions, "this$0");
                if (Intrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(this.transactions.getApplicationContext(), R.string.connectiontimedout, Toast.LENGTH_LONG).show();
                }
                ActivityTransactionsBinding tokenRefreshBinding = this.transactions.binding;
                if (tokenRefreshBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tokenRefreshBinding.sflTransactions.setRefreshing(false);
                ActivityTransactionsBinding tokenOverlayBinding = this.transactions.binding;
                if (tokenOverlayBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tokenOverlayBinding.rlLoadingTransactions.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
