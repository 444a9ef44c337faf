package app.ui;

import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.ads.v5;

import network.ErrorListener;
import network.RequestError;
import nl.renbezo.ethexplorer.MainActivity;
import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.Transactions;

import refresh.RefreshListener;
import runtime.KotlinIntrinsics;

/**
 * Handles pull-to-refresh and request errors for the Transactions screen. kind matters only for
 * errors.
 */
public final class TransactionsRefreshHandler implements RefreshListener, ErrorListener {

    public final Transactions transactions;
    public final int kind;

    public TransactionsRefreshHandler(Transactions transactions, int kind) {
        this.kind = kind;
        this.transactions = transactions;
    }

    @Override
    public final void onRefresh() {
        int i = Transactions.DEFAULT_FLAGS;
        KotlinIntrinsics.checkNotNullParameter(this.transactions, "this$0");
        new MainActivity();
        // With a network, only a reload starts, and stopping the spinner is left to the request
        // callbacks.
        if (MainActivity.isNetworkAvailable(this.transactions)) {
            this.transactions.loadTransactions();
            return;
        }
        // The "noInternet" tag is checked first so repeated refreshes reuse the existing dialog
        // instead of stacking a new one.
        androidx.fragment.app.r_2 existing = this.transactions.l().A("noInternet");
        if (existing != null && existing.s()) {
            androidx.fragment.app.r_2 fragment = this.transactions.l().A("noInternet");
            KotlinIntrinsics.checkNotNull(fragment);
            fragment.u();
        } else {
            androidx.fragment.app.n_2 dialog = this.transactions.noInternetFragment;
            if (dialog == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("noInternet");
                throw null;
            }
            androidx.fragment.app.l0_2 manager = this.transactions.fragmentManager;
            // fragmentManager must be set before a refresh without network, or this check throws.
            KotlinIntrinsics.checkNotNull(manager);
            dialog.Z(manager, "noInternet");
        }
        SwipeRefreshLayout swipeRefreshLayout = this.transactions.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onErrorResponse(RequestError error) {
        switch (this.kind) {
            case 0:
                int i = Transactions.DEFAULT_FLAGS;
                KotlinIntrinsics.checkNotNullParameter(this.transactions, "this$0");
                // Kind 0 logs non-timeout errors, and other kinds drop them silently. Both then
                // stop the spinner and make the overlay INVISIBLE (4).
                if (KotlinIntrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(this.transactions.getApplicationContext(), R.string.connectiontimedout, 1).show();
                } else {
                    error.printStackTrace();
                }
                v5 binding = this.transactions.binding;
                if (binding == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.g).setRefreshing(false);
                v5 binding2 = this.transactions.binding;
                if (binding2 == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((RelativeLayout) binding2.d).setVisibility(4);
                break;
            default:
                int i2 = Transactions.DEFAULT_FLAGS;
                KotlinIntrinsics.checkNotNullParameter(this.transactions, "this$0");
                if (KotlinIntrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(this.transactions.getApplicationContext(), R.string.connectiontimedout, 1).show();
                }
                v5 binding3 = this.transactions.binding;
                if (binding3 == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding3.g).setRefreshing(false);
                v5 binding4 = this.transactions.binding;
                if (binding4 == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((RelativeLayout) binding4.d).setVisibility(4);
                break;
        }
    }
}
