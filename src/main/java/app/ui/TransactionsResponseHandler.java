/*
 * Parses a transaction-list response into rows on the Transactions screen, passing each row to
 * addTransaction and refreshing the adapter once all rows are added. Kind 0 reads ETH transactions
 * under "result" and accepts them only with status "1" and message "OK"; their amounts are in wei.
 * Any other kind reads token operations under "operations" and scales each amount by that token's
 * decimals. Both kinds toggle noInternetLayout according to whether the list is empty, then hide
 * the loading overlay. Any exception is logged and stops processing, so a failure before the end
 * leaves the overlay as it was.
 */
package app.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import nl.renbezo.ethexplorer.databinding.ActivityTransactionsBinding;
import nl.renbezo.ethexplorer.Transactions;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionsResponseHandler implements Response.Listener<JSONObject> {
    public final int kind;
    public final Transactions transactions;
    /**
     * Formats the amount at index 2 of every row.
     */
    public final DecimalFormat coinFormat;

    public TransactionsResponseHandler(Transactions transactions, DecimalFormat coinFormat, int kind) {
        this.kind = kind;
        this.transactions = transactions;
        this.coinFormat = coinFormat;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.transactions, "this$0");
                String[] ethFields = this.transactions.rowFields;
                NumberFormat coinFormat = this.coinFormat;
                Intrinsics.checkNotNullParameter(coinFormat, "$coinFormat");
                try {
                    // Any other status and message pair changes nothing on screen.
                    if (Intrinsics.areEqual(response.getString("status"), "1") && Intrinsics.areEqual(response.getString("message"), "OK")) {
                        int length = response.getJSONArray("result").length();
                        // An empty list makes noInternetLayout VISIBLE and a non-empty one makes
                        // it GONE; for an empty list the loop then adds no rows.
                        if (length == 0) {
                            View noInternetView = this.transactions.noInternetLayout;
                            if (noInternetView != null) {
                                noInternetView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View noInternetView = this.transactions.noInternetLayout;
                            if (noInternetView != null) {
                                noInternetView.setVisibility(View.GONE);
                            }
                        }
                        int i = 0;
                        while (i < length) {
                            // Row layout: 0 is the timestamp in milliseconds (seconds × 1000), 1
                            // the hash, 2 the formatted amount, 3 the sender, 4 the recipient and
                            // 5 the block number. For example, timeStamp 1234 becomes "1234000".
                            ethFields[0] = String.valueOf(response.getJSONArray("result").getJSONObject(i).getLong("timeStamp") * ((long) 1000));
                            ethFields[1] = response.getJSONArray("result").getJSONObject(i).getString("hash");
                            // value is in wei, and dividing by 10^18 gives ETH, so
                            // 1500000000000000000 becomes 1.5 before formatting.
                            ethFields[2] = coinFormat.format(response.getJSONArray("result").getJSONObject(i).getDouble("value") / 1000000000000000000L);
                            ethFields[3] = response.getJSONArray("result").getJSONObject(i).getString("from");
                            ethFields[4] = response.getJSONArray("result").getJSONObject(i).getString("to");
                            ethFields[5] = response.getJSONArray("result").getJSONObject(i).getString("blockNumber");
                            // The same rowFields array is passed on every iteration and is
                            // overwritten by the next row.
                            this.transactions.addTransaction(ethFields);
                            i++;
                        }
                        // Rows are all added first, and the adapter is refreshed once with
                        // notifyDataSetChanged after the loop.
                        WalletItemAdapter adapter = this.transactions.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ActivityTransactionsBinding binding = this.transactions.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.rlLoadingTransactions.setVisibility(View.INVISIBLE);
                    } else if (Intrinsics.areEqual(response.getString("status"), "0") && Intrinsics.areEqual(response.getString("message"), "No transactions found")) {
                        // With no transactions, isLoadingPage is set to true and the spinner and
                        // overlay are stopped. No rows are added and noInternetLayout is left
                        // unchanged.
                        this.transactions.isLoadingPage = true;
                        SwipeRefreshLayout swipeRefreshLayout = this.transactions.swipeRefreshLayout;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ActivityTransactionsBinding binding = this.transactions.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.rlLoadingTransactions.setVisibility(View.INVISIBLE);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.transactions, "this$0");
                String[] tokenFields = this.transactions.rowFields;
                NumberFormat tokenCoinFormat = this.coinFormat;
                Intrinsics.checkNotNullParameter(tokenCoinFormat, "$coinFormat");
                try {
                    // Token operations get no status check. A missing operations array throws, and
                    // the exception is only logged.
                    int length = response.getJSONArray("operations").length();
                    if (length == 0) {
                        View noInternetView = this.transactions.noInternetLayout;
                        if (noInternetView != null) {
                            noInternetView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        View noInternetView = this.transactions.noInternetLayout;
                        if (noInternetView != null) {
                            noInternetView.setVisibility(View.GONE);
                        }
                    }
                    int i = 0;
                    while (i < length) {
                        // This branch reads the keys timestamp and transactionHash, unlike the ETH
                        // branch's timeStamp and hash.
                        tokenFields[0] = String.valueOf(response.getJSONArray("operations").getJSONObject(i).getLong("timestamp") * ((long) 1000));
                        tokenFields[1] = response.getJSONArray("operations").getJSONObject(i).getString("transactionHash");
                        // Each amount is divided by 10 to the power of its own token's decimals.
                        // For example, value 123450000 with decimals 4 gives 12345.
                        double divisor = Double.parseDouble("1.0E" + response.getJSONArray("operations").getJSONObject(i).getJSONObject("tokenInfo").getInt("decimals"));
                        tokenFields[2] = tokenCoinFormat.format(response.getJSONArray("operations").getJSONObject(i).getDouble("value") / divisor);
                        tokenFields[3] = response.getJSONArray("operations").getJSONObject(i).getString("from");
                        tokenFields[4] = response.getJSONArray("operations").getJSONObject(i).getString("to");
                        // Token operations have no block number. Field 5 is cleared so the reused
                        // array does not carry over the previous row's value.
                        tokenFields[5] = "";
                        this.transactions.addTransaction(tokenFields);
                        i++;
                    }
                    WalletItemAdapter adapter = this.transactions.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ActivityTransactionsBinding binding = this.transactions.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.rlLoadingTransactions.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
