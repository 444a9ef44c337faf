/*
 * Receives Volley JSON responses about one transaction and appends its fields to TransactionInfo
 * as header and value rows through addInfoEntry, in a fixed order, then tells the list adapter to
 * redraw. The requestType set at construction picks the response shape: 0 reads an object with an
 * operations list, and any other value reads the first element of a result array. A missing or
 * badly typed field stops the filling at that point and keeps the rows already added. Error
 * callbacks show a toast only for a timeout.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.TransactionInfo;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TransactionResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * 0 selects the operations format in onResponse; onErrorResponse treats 1 and every other
     * value the same way.
     */
    public final int requestType;
    public final TransactionInfo transactionInfo;

    public TransactionResponseHandler(TransactionInfo transactionInfo, int requestType) {
        this.requestType = requestType;
        this.transactionInfo = transactionInfo;
    }

    @Override
    public final void onResponse(JSONObject response) {
        TransactionInfo transactionInfo = this.transactionInfo;
        switch (this.requestType) {
            case 0: {
                // Token transfer response with an "operations" list
                // Prints up to 20 fraction digits and drops trailing zeros.
                NumberFormat coinFormat = new DecimalFormat("0.####################");
                ArrayList infoList = transactionInfo.txInfoList;
                try {
                    // If the first row already holds this hash, the handler returns at once:
                    // nothing is added and the adapter is not notified.
                    if (!infoList.isEmpty() && Intrinsics.areEqual(((TransactionInfoEntry) infoList.get(0)).info, response.getString("hash"))) {
                        return;
                    }
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.txhash), response.getString("hash"));
                    // For example, blockNumber 100 and confirmations 5 give "100 (5 block
                    // confirmations)".
                    String blockHeight = response.getString("blockNumber") + " (" + response.getString("confirmations")
                            + " block confirmations)";
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.block_height), blockHeight);
                    // The timestamp is in seconds; multiplying by 1000 gives the milliseconds that
                    // DateFormat formats in the device's default locale and time zone.
                    long timestampMillis = response.getLong("timestamp") * 1000;
                    String date = DateFormat.getDateTimeInstance().format(Long.valueOf(timestampMillis));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.timestamp), date);
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.from), response.getString("from"));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.to), response.getString("to"));
                    // Only the first operation is read. Parsing builds 10^decimals: decimals 6
                    // gives "1.0E6", so a raw value of 2500000 becomes 2.5 and prints as "2.5".
                    double divisor = Double.parseDouble("1.0E" + response.getJSONArray("operations")
                            .getJSONObject(0).getJSONObject("tokenInfo").getInt("decimals"));
                    double value = response.getJSONArray("operations").getJSONObject(0).getDouble("value") / divisor;
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.value), coinFormat.format(value));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.gas_limit), response.getString("gasLimit"));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.gas_used_by_txn), response.getString("gasUsed"));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.input_data), response.getString("input"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no adapter is set yet, the redraw is skipped.
                WalletItemAdapter adapter = transactionInfo.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                // Response with a "result" array
                try {
                    // Only the first element of the result array is read.
                    JSONObject tx = response.getJSONArray("result").getJSONObject(0);
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.txhash), tx.getString("hash"));
                    String blockHeight = tx.getString("blockNumber") + " (" + tx.getString("confirmations")
                            + " block confirmations)";
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.block_height), blockHeight);
                    // This shape spells the key timeStamp, not timestamp as in case 0.
                    long timestampMillis = tx.getLong("timeStamp") * 1000;
                    String date = DateFormat.getDateTimeInstance().format(Long.valueOf(timestampMillis));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.timestamp), date);
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.from), tx.getString("from"));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.to), tx.getString("to"));
                    double value = tx.getDouble("value");
                    // There are 10^18 wei per ether, so a value of 1.5e18 yields 1.5.
                    // String.valueOf prints values below 0.001 in E notation, unlike the
                    // DecimalFormat used for the gas rows.
                    double weiPerEther = 1000000000000000000L;
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.value), String.valueOf(value / weiPerEther));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.gas_limit), tx.getString("gas"));
                    // Prints up to 16 fraction digits and drops trailing zeros.
                    NumberFormat decimalFormat = new DecimalFormat("0.################");
                    // Converts the wei price per gas unit to ether: 20000000000 wei gives
                    // 0.00000002.
                    double gasPrice = tx.getDouble("gasPrice") / weiPerEther;
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.gas_price), decimalFormat.format(gasPrice));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.gas_used_by_txn), tx.getString("gasUsed"));
                    // The cost is price times gas used: 0.00000002 × 21000 = 0.00042, which shows
                    // as "0.00042 Ether".
                    double txCost = gasPrice * tx.getDouble("gasUsed");
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.actual_tx_cost), decimalFormat.format(txCost) + " Ether");
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.cumulative_gas_used), tx.getString("cumulativeGasUsed"));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.nonce), tx.getString("nonce"));
                    transactionInfo.addInfoEntry(transactionInfo.getString(R.string.input_data), tx.getString("input"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WalletItemAdapter adapter = transactionInfo.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Context context = this.transactionInfo;
        switch (this.requestType) {
            case 1:
                // The toast appears only when the error's text is exactly the TimeoutError class
                // name, as Throwable.toString gives for an error with no message; any other error
                // shows nothing.
                if (Intrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(context.getApplicationContext(), R.string.connectiontimedout, Toast.LENGTH_LONG).show();
                }
                return;
            default:
                // This is the same timeout test, but String.valueOf also accepts a null error,
                // which reads "null" and shows nothing.
                if (Intrinsics.areEqual(String.valueOf(error), "com.android.volley.TimeoutError")) {
                    Toast.makeText(context.getApplicationContext(), R.string.connectiontimedout, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
