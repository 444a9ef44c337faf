package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import nl.renbezo.ethexplorer.databinding.ActivityTransactionsBinding;
import nl.renbezo.ethexplorer.Transactions;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 parses an ETH transaction list ("status", "message", "result"). Any other kind parses a
 * token "operations" list. Both fill rowFields one row at a time.
 */
public final class TransactionsResponseHandler implements Response.Listener<JSONObject> {
    public final int kind;
    public final Transactions transactions;
    public final DecimalFormat coinFormat;

    public TransactionsResponseHandler(Transactions transactions, DecimalFormat decimalFormat, int kind) {
        this.kind = kind;
        this.transactions = transactions;
        this.coinFormat = decimalFormat;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.transactions, "this$0");
                // One array is overwritten for every row and passed to addTransaction on each
                // iteration.
                String[] strArr = this.transactions.rowFields;
                NumberFormat coinFormat = this.coinFormat;
                Intrinsics.checkNotNullParameter(coinFormat, "$coinFormat");
                try {
                    if (Intrinsics.areEqual(response.getString("status"), "1") && Intrinsics.areEqual(response.getString("message"), "OK")) {
                        int length = response.getJSONArray("result").length();
                        // An empty result shows noInternetLayout, and a non-empty one hides it.
                        if (length == 0) {
                            View view = this.transactions.noInternetLayout;
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View view2 = this.transactions.noInternetLayout;
                            if (view2 != null) {
                                view2.setVisibility(View.GONE);
                            }
                        }
                        int i2 = 0;
                        while (i2 < length) {
                            // timeStamp is in seconds and is turned into milliseconds, e.g.
                            // 1600000000 becomes 1600000000000.
                            strArr[0] = String.valueOf(response.getJSONArray("result").getJSONObject(i2).getLong("timeStamp") * ((long) 1000));
                            strArr[1] = response.getJSONArray("result").getJSONObject(i2).getString("hash");
                            // value is in wei, with 10^18 per ETH, e.g. 1500000000000000000
                            // becomes 1.5 before formatting.
                            strArr[2] = coinFormat.format(response.getJSONArray("result").getJSONObject(i2).getDouble("value") / 1000000000000000000L);
                            strArr[3] = response.getJSONArray("result").getJSONObject(i2).getString("from");
                            strArr[4] = response.getJSONArray("result").getJSONObject(i2).getString("to");
                            strArr[5] = response.getJSONArray("result").getJSONObject(i2).getString("blockNumber");
                            this.transactions.addTransaction(strArr);
                            i2++;
                        }
                        WalletItemAdapter rigListAdapter = this.transactions.adapter;
                        if (rigListAdapter != null) {
                            rigListAdapter.notifyDataSetChanged();
                        }
                        ActivityTransactionsBinding binding = this.transactions.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((RelativeLayout) binding.rlLoadingTransactions).setVisibility(View.INVISIBLE);
                    } else if (Intrinsics.areEqual(response.getString("status"), "0") && Intrinsics.areEqual(response.getString("message"), "No transactions found")) {
                        // status "0" with "No transactions found" sets isLoadingPage and stops the
                        // refresh indicator. Any other status and message pair changes nothing.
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
                        ((RelativeLayout) binding.rlLoadingTransactions).setVisibility(View.INVISIBLE);
                    }
                    // A malformed row stops the loop. Rows already added stay, but the adapter is
                    // not notified and the overlay stays visible.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.transactions, "this$0");
                String[] strArr2 = this.transactions.rowFields;
                NumberFormat coinFormat2 = this.coinFormat;
                Intrinsics.checkNotNullParameter(coinFormat2, "$coinFormat");
                try {
                    int length2 = response.getJSONArray("operations").length();
                    if (length2 == 0) {
                        View view3 = this.transactions.noInternetLayout;
                        if (view3 != null) {
                            view3.setVisibility(View.VISIBLE);
                        }
                    } else {
                        View view4 = this.transactions.noInternetLayout;
                        if (view4 != null) {
                            view4.setVisibility(View.GONE);
                        }
                    }
                    int i4 = 0;
                    while (i4 < length2) {
                        // This field is named "timestamp", not "timeStamp", and it is also in
                        // seconds.
                        strArr2[0] = String.valueOf(response.getJSONArray("operations").getJSONObject(i4).getLong("timestamp") * ((long) 1000));
                        strArr2[1] = response.getJSONArray("operations").getJSONObject(i4).getString("transactionHash");
                        // The divisor comes from the token decimals: decimals 6 gives "1.0E6", so
                        // a value of 2500000 becomes 2.5.
                        double parseDouble = Double.parseDouble("1.0E" + response.getJSONArray("operations").getJSONObject(i4).getJSONObject("tokenInfo").getInt("decimals"));
                        strArr2[2] = coinFormat2.format(response.getJSONArray("operations").getJSONObject(i4).getDouble("value") / parseDouble);
                        strArr2[3] = response.getJSONArray("operations").getJSONObject(i4).getString("from");
                        strArr2[4] = response.getJSONArray("operations").getJSONObject(i4).getString("to");
                        // Token operations carry no block number, so that column stays empty.
                        strArr2[5] = "";
                        this.transactions.addTransaction(strArr2);
                        i4++;
                    }
                    WalletItemAdapter rigListAdapter2 = this.transactions.adapter;
                    if (rigListAdapter2 != null) {
                        rigListAdapter2.notifyDataSetChanged();
                    }
                    ActivityTransactionsBinding binding = this.transactions.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((RelativeLayout) binding.rlLoadingTransactions).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
