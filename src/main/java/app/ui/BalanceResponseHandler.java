package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;

import formatting.AmountFormatter;

import java.util.List;
import java.util.Locale;

import nl.renbezo.ethexplorer.databinding.ActivityMainBinding;
import nl.renbezo.ethexplorer.MainActivity;

import org.json.JSONObject;

import refs.Counter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles the balance response for the wallet at rigIndex. It adds the wallet's value to
 * activity.totalAmount and redraws the total. counter is shared by all wallet responses.
 */
public final class BalanceResponseHandler implements Response.Listener<JSONObject> {
    public final String address;
    public final MainActivity activity;
    public final Counter counter;
    public final int rigIndex;

    public BalanceResponseHandler(String address, MainActivity mainActivity, int rigIndex, Counter counter) {
        this.address = address;
        this.activity = mainActivity;
        this.rigIndex = rigIndex;
        this.counter = counter;
    }

    @Override
    public final void onResponse(JSONObject response) {
        int i = this.rigIndex;
        String address = this.address;
        Intrinsics.checkNotNullParameter(address, "$address");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Counter counter = this.counter;
        Intrinsics.checkNotNullParameter(counter, "$counter");
        try {
            String lowerCase = address.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // A response for a different address skips the entry update but still redraws the
            // total and advances counter.
            if (Intrinsics.areEqual(lowerCase, response.getString("address"))) {
                double totalValue = 0.0d;
                // balance may be the string "false", and then ETH adds nothing. Otherwise value =
                // balance × ethPrice, e.g. 2 × 3000 = 6000. A zero ethPrice also counts as no ETH
                // item.
                if (!Intrinsics.areEqual(response.getJSONObject("ETH").optString("balance"), "false")) {
                    totalValue = (response.getJSONObject("ETH").getDouble("balance") * activity.ethPrice) + 0.0d;
                }
                // a non-zero ETH balance counts as the first item
                double itemCount;
                if (totalValue == 0.0d) {
                    itemCount = 0.0d;
                } else {
                    itemCount = 1.0d;
                }
                if (response.has("tokens")) {
                    int length = response.getJSONArray("tokens").length();
                    for (int i3 = 0; i3 < length; i3++) {
                        String string = response.getJSONArray("tokens").getJSONObject(i3).getJSONObject("tokenInfo").getString("symbol");
                        SharedPreferences sharedPreferences = activity.sharedPreferences;
                        if (sharedPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        String string2 = sharedPreferences.getString("hiddenTokens", "");
                        Intrinsics.checkNotNull(string2);
                        List hiddenTokens = StringsKt.split(string2, new String[]{","}, false, 0);
                        SharedPreferences sharedPreferences2 = activity.sharedPreferences;
                        if (sharedPreferences2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        boolean z = false;
                        boolean checked = false;
                        // Hidden tokens are skipped when both flags are true or when
                        // notifications_should_be_paid is false. When payment is required but not
                        // made, every token is counted.
                        if (sharedPreferences2.getBoolean("notifications_are_paid", false)) {
                            SharedPreferences sharedPreferences3 = activity.sharedPreferences;
                            if (sharedPreferences3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            if (sharedPreferences3.getBoolean("notifications_should_be_paid", false)) {
                                int size = hiddenTokens.size();
                                for (int i4 = 0; i4 < size; i4++) {
                                    if (Intrinsics.areEqual(string, hiddenTokens.get(i4))) {
                                        z = true;
                                    }
                                }
                                checked = true;
                            }
                        }
                        if (!checked) {
                            SharedPreferences sharedPreferences4 = activity.sharedPreferences;
                            if (sharedPreferences4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            if (!sharedPreferences4.getBoolean("notifications_should_be_paid", false)) {
                                int size2 = hiddenTokens.size();
                                for (int i5 = 0; i5 < size2; i5++) {
                                    if (Intrinsics.areEqual(string, hiddenTokens.get(i5))) {
                                        z = true;
                                    }
                                }
                            }
                        }
                        if (!z) {
                            // The decimals give the divisor: decimals 8 and a balance of 150000000
                            // give 1.5 tokens.
                            Double d = Double.parseDouble("1.0E" + response.getJSONArray("tokens").getJSONObject(i3).getJSONObject("tokenInfo").getInt("decimals"));
                            double tokenBalance = response.getJSONArray("tokens").getJSONObject(i3).getDouble("balance") / d.doubleValue();
                            // price can be the string "false", and rate must be present and
                            // non-null. Tokens without a rate still raise itemCount but add no
                            // value.
                            if (!Intrinsics.areEqual(response.getJSONArray("tokens").getJSONObject(i3).getJSONObject("tokenInfo").getString("price"), "false") && !response.getJSONArray("tokens").getJSONObject(i3).getJSONObject("tokenInfo").getJSONObject("price").isNull("rate") && response.getJSONArray("tokens").getJSONObject(i3).getJSONObject("tokenInfo").getJSONObject("price").has("rate")) {
                                SharedPreferences sharedPreferences5 = activity.sharedPreferences;
                                if (sharedPreferences5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                String string3 = sharedPreferences5.getString("ethPrice", null);
                                // Both stored prices must already exist. A missing one fails this
                                // check, and the catch abandons this wallet.
                                Intrinsics.checkNotNull(string3);
                                double d2 = Double.parseDouble(string3);
                                SharedPreferences sharedPreferences6 = activity.sharedPreferences;
                                if (sharedPreferences6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                String string4 = sharedPreferences6.getString("ethPriceUSD", null);
                                Intrinsics.checkNotNull(string4);
                                // rate is treated as USD and scaled by ethPrice/ethPriceUSD. With
                                // a factor of 0.9, a rate of 2 and a balance of 10, this adds 18.
                                totalValue = (d2 / Double.parseDouble(string4)) * response.getJSONArray("tokens").getJSONObject(i3).getJSONObject("tokenInfo").getJSONObject("price").getDouble("rate") * tokenBalance + totalValue;
                            }
                            itemCount += 1.0d;
                        }
                    }
                }
                // A wallet with no ETH value and no counted tokens leaves its entry and
                // totalAmount untouched.
                if (!(itemCount == 0.0d)) {
                    Object obj = activity.wallets.get(i);
                    Intrinsics.checkNotNullExpressionValue(obj, "rigsList[i]");
                    EthEntry ethEntry = (EthEntry) obj;
                    SharedPreferences sharedPreferences7 = activity.sharedPreferences;
                    if (sharedPreferences7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // With key_mainScreen_layout set, the row shows the ETH balance and its value.
                    // totalAmount still adds the full totalValue including tokens.
                    if (!sharedPreferences7.getBoolean("key_mainScreen_layout", false)) {
                        ethEntry.leftItem = itemCount;
                        ethEntry.rightItem = totalValue;
                    } else {
                        ethEntry.leftItem = response.getJSONObject("ETH").getDouble("balance");
                        ethEntry.rightItem = response.getJSONObject("ETH").getDouble("balance") * activity.ethPrice;
                    }
                    activity.wallets.set(i, ethEntry);
                    WalletItemAdapter rigListAdapter = activity.adapter;
                    Intrinsics.checkNotNull(rigListAdapter);
                    // Only position i is refreshed.
                    rigListAdapter.notifyItemChanged(i);
                    activity.totalAmount += totalValue;
                }
            }
            ActivityMainBinding activityMainBinding = activity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = (TextView) activityMainBinding.tvTotalAmountCUR;
            SharedPreferences sharedPreferences8 = activity.sharedPreferences;
            if (sharedPreferences8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            String string5 = sharedPreferences8.getString("key_currency", "USD");
            Intrinsics.checkNotNull(string5);
            textView.setText(AmountFormatter.currencyFormat(string5).format(activity.totalAmount));
        } catch (Exception e) {
            // A failure is only logged; counter still advances below for this response.
            e.printStackTrace();
        } finally {
            // counter advances for every response that reaches here, including other addresses and
            // empty wallets. The overlay hides when counter equals size − 1, or when there is a
            // single wallet.
            if (++counter.value == activity.wallets.size() - 1 || activity.wallets.size() == 1) {
                ActivityMainBinding activityMainBinding2 = activity.binding;
                if (activityMainBinding2 != null) {
                    ((RelativeLayout) activityMainBinding2.rlLoadingMainActivity).setVisibility(View.INVISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
