/*
 * Starts loading the next transactions page as the user scrolls near the end of the list, skipping
 * it when the network is down or a page is already loading.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import nl.renbezo.ethexplorer.MainActivity;
import nl.renbezo.ethexplorer.Transactions;

public final class TransactionsScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final Transactions transactions;

    public TransactionsScrollListener(LinearLayoutManager transactionsLayoutManager, Transactions transactions) {
        this.layoutManager = transactionsLayoutManager;
        this.transactions = transactions;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

        // Load the next page when the end of the list is within two items
        if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 2) {

            // Example: 20 items with position 18 last visible gives 20 <= 18 + 2, so a load is
            // attempted; at position 17 it is not.
            Context context = transactions.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
            if(!MainActivity.isNetworkAvailable(context)) {
                return;
            }

            // While isLoadingPage is true, further scroll events leave page unchanged, so one page
            // number is not requested twice.
            if (!transactions.isLoadingPage) {
                transactions.page++;
                transactions.loadTransactions();
            }
        }
    }
}
