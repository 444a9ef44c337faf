/*
 * Handles one wallet's balance response. It checks that the response belongs to the expected
 * address, then values the ETH balance and each token that the hidden-token preference lets
 * through. The result goes into the matching EthEntry in the activity's wallet list, that adapter
 * row is refreshed, and the value is added to the activity's running total. The total label is
 * rewritten in the chosen currency after every response that does not throw, even one for another
 * address. In the finally block the Counter is advanced so the loading overlay can be hidden,
 * whether the response succeeded or failed.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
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

public final class BalanceResponseHandler implements Response.Listener<JSONObject> {
    /**
     * Lowercased with Locale.ROOT before comparison, but the response's "address" is not
     * lowercased, so it must already be lower case to match.
     */
    public final String address;
    public final MainActivity activity;
    /**
     * Its value is incremented exactly once per call to onResponse, in the finally block.
     */
    public final Counter counter;
    /**
     * Index into activity.wallets, and also the adapter position that is refreshed for this
     * response.
     */
    public final int rigIndex;

    public BalanceResponseHandler(String address, MainActivity mainActivity, int rigIndex, Counter counter) {
        this.address = address;
        this.activity = mainActivity;
        this.rigIndex = rigIndex;
        this.counter = counter;
    }

    @Override
    public final void onResponse(JSONObject response) {
        int rigIndex = this.rigIndex;
        String address = this.address;
        Intrinsics.checkNotNullParameter(address, "$address");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Counter counter = this.counter;
        Intrinsics.checkNotNullParameter(counter, "$counter");
        try {
            String lowerAddress = address.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerAddress, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // On a mismatch nothing is valued or stored, but the total label below is still
            // rewritten and the counter still advances.
            if (Intrinsics.areEqual(lowerAddress, response.getString("address"))) {
                double totalValue = 0.0d;
                // The ETH balance reads as the string "false" when there is none. Otherwise it is
                // valued at activity.ethPrice, so 1.5 ETH at 2000 gives 3000.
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
                // Without a tokens array only the ETH value and its item count are used.
                if (response.has("tokens")) {
                    int length = response.getJSONArray("tokens").length();
                    for (int tokenIndex = 0; tokenIndex < length; tokenIndex++) {
                        String symbol = response.getJSONArray("tokens").getJSONObject(tokenIndex).getJSONObject("tokenInfo").getString("symbol");
                        SharedPreferences hiddenPreferences = activity.sharedPreferences;
                        if (hiddenPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        String hiddenSetting = hiddenPreferences.getString("hiddenTokens", "");
                        Intrinsics.checkNotNull(hiddenSetting);
                        // The setting is split on commas with no trimming, so an entry hides a
                        // token only when it equals the symbol exactly.
                        List hiddenTokens = StringsKt.split(hiddenSetting, new String[]{","}, false, 0);
                        SharedPreferences paidPreferences = activity.sharedPreferences;
                        if (paidPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // The hidden list applies unless notifications_should_be_paid is true and
                        // notifications_are_paid is false; in that one case every token is
                        // counted. checked records that the paid branch already ran, so the free
                        // branch below is skipped.
                        boolean hidden = false;
                        boolean checked = false;
                        if (paidPreferences.getBoolean("notifications_are_paid", false)) {
                            SharedPreferences shouldPayPreferences = activity.sharedPreferences;
                            if (shouldPayPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            if (shouldPayPreferences.getBoolean("notifications_should_be_paid", false)) {
                                int size = hiddenTokens.size();
                                for (int j = 0; j < size; j++) {
                                    if (Intrinsics.areEqual(symbol, hiddenTokens.get(j))) {
                                        hidden = true;
                                    }
                                }
                                checked = true;
                            }
                        }
                        if (!checked) {
                            SharedPreferences freePreferences = activity.sharedPreferences;
                            if (freePreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            if (!freePreferences.getBoolean("notifications_should_be_paid", false)) {
                                int size = hiddenTokens.size();
                                for (int j = 0; j < size; j++) {
                                    if (Intrinsics.areEqual(symbol, hiddenTokens.get(j))) {
                                        hidden = true;
                                    }
                                }
                            }
                        }
                        if (!hidden) {
                            // The divisor is 10 raised to the token's decimals, built by parsing
                            // "1.0E" followed by the decimals. For example, decimals 6 turns a raw
                            // balance of 2500000 into 2.5.
                            Double divisor = Double.parseDouble("1.0E" + response.getJSONArray("tokens").getJSONObject(tokenIndex).getJSONObject("tokenInfo").getInt("decimals"));
                            double tokenBalance = response.getJSONArray("tokens").getJSONObject(tokenIndex).getDouble("balance") / divisor.doubleValue();
                            // A token is priced only when its price is not the literal false and
                            // carries a non-null rate. Unpriced tokens still count as an item
                            // below but add no value.
                            if (!Intrinsics.areEqual(response.getJSONArray("tokens").getJSONObject(tokenIndex).getJSONObject("tokenInfo").getString("price"), "false") && !response.getJSONArray("tokens").getJSONObject(tokenIndex).getJSONObject("tokenInfo").getJSONObject("price").isNull("rate") && response.getJSONArray("tokens").getJSONObject(tokenIndex).getJSONObject("tokenInfo").getJSONObject("price").has("rate")) {
                                SharedPreferences ethPricePreferences = activity.sharedPreferences;
                                if (ethPricePreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                // Both prices are read from preferences written by
                                // MainResponseHandler. If either key is missing, checkNotNull
                                // throws, the catch below logs it, and the rest of this response
                                // is skipped.
                                String ethPriceText = ethPricePreferences.getString("ethPrice", null);
                                Intrinsics.checkNotNull(ethPriceText);
                                double ethPrice = Double.parseDouble(ethPriceText);
                                SharedPreferences usdPricePreferences = activity.sharedPreferences;
                                if (usdPricePreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                String ethPriceUsdText = usdPricePreferences.getString("ethPriceUSD", null);
                                Intrinsics.checkNotNull(ethPriceUsdText);
                                // The token's USD rate is converted into the chosen currency by
                                // the ratio of the two ETH prices. With ethPrice 2000, ethPriceUSD
                                // 2500, rate 1.0 and balance 50, this adds 0.8 × 1.0 × 50 = 40.
                                totalValue = (ethPrice / Double.parseDouble(ethPriceUsdText)) * response.getJSONArray("tokens").getJSONObject(tokenIndex).getJSONObject("tokenInfo").getJSONObject("price").getDouble("rate") * tokenBalance + totalValue;
                            }
                            itemCount += 1.0d;
                        }
                    }
                }
                // A wallet with no ETH value and no visible tokens leaves both its entry and the
                // running total untouched.
                if (!(itemCount == 0.0d)) {
                    Object wallet = activity.wallets.get(rigIndex);
                    Intrinsics.checkNotNullExpressionValue(wallet, "rigsList[i]");
                    EthEntry ethEntry = (EthEntry) wallet;
                    SharedPreferences layoutPreferences = activity.sharedPreferences;
                    if (layoutPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // With key_mainScreen_layout off, the row shows the item count and total
                    // value. With it on, the row shows the raw ETH balance and its value, ignoring
                    // tokens, while totalAmount still receives the total that includes tokens.
                    if (!layoutPreferences.getBoolean("key_mainScreen_layout", false)) {
                        ethEntry.leftItem = itemCount;
                        ethEntry.rightItem = totalValue;
                    } else {
                        ethEntry.leftItem = response.getJSONObject("ETH").getDouble("balance");
                        ethEntry.rightItem = response.getJSONObject("ETH").getDouble("balance") * activity.ethPrice;
                    }
                    activity.wallets.set(rigIndex, ethEntry);
                    WalletItemAdapter adapter = activity.adapter;
                    Intrinsics.checkNotNull(adapter);
                    // Only position rigIndex is refreshed.
                    adapter.notifyItemChanged(rigIndex);
                    // This handler only adds to totalAmount, so the label shows the sum over all
                    // responses handled so far that had a non-zero item count.
                    activity.totalAmount += totalValue;
                }
            }
            ActivityMainBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView totalView = binding.tvTotalAmountCUR;
            SharedPreferences currencyPreferences = activity.sharedPreferences;
            if (currencyPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            String currencyCode = currencyPreferences.getString("key_currency", "USD");
            Intrinsics.checkNotNull(currencyCode);
            // The currency code comes from key_currency and defaults to USD; AmountFormatter
            // builds the formatter for it.
            totalView.setText(AmountFormatter.currencyFormat(currencyCode).format(activity.totalAmount));
        } catch (Exception e) {
            // A failure is only logged; counter still advances below for this response.
            e.printStackTrace();
        } finally {
            // The overlay is hidden when the incremented count equals the wallet count minus one,
            // or on every response when there is exactly one wallet. With three wallets, it hides
            // when the count reaches 2.
            if (++counter.value == activity.wallets.size() - 1 || activity.wallets.size() == 1) {
                ActivityMainBinding binding = activity.binding;
                if (binding != null) {
                    binding.rlLoadingMainActivity.setVisibility(View.INVISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
