/*
 * Handles the Tokens screen's network results, its swipe-to-refresh and its request errors. A kind
 * 0 instance parses the wallet balance response and writes each row through tokens.updateToken,
 * reusing the screen's tokenFields array. It also sends an ETH price request, handled by a kind 3
 * instance, then sums a total, sorts every row after the first, refreshes the adapter and may
 * scroll to a saved position. Any other kind treats the result as price data and rebuilds row 0
 * with the ETH price and its 24-hour change. All state lives on the Tokens instance. Token prices
 * depend on the "ethPrice" and "ethPriceUSD" preference strings.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import nl.renbezo.ethexplorer.databinding.ActivityTokensBinding;
import app.net.RequestQueueProvider;
import com.android.volley.toolbox.JsonObjectRequest;
import formatting.AmountFormatter;
import listeners.RequestErrorListener;
import kotlin.jvm.internal.Intrinsics;
import sorting.TokensComparator;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nl.renbezo.ethexplorer.MainActivity;
import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.Tokens;

import org.json.JSONObject;

/**
 * One class serves several request callbacks, and kind picks the branch. The balance branch creates
 * a kind 3 instance for the price request.
 */
public final class TokensCallback implements Response.Listener, SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    /**
     * Only onResponse reads this: 0 selects balance parsing and every other value selects price
     * handling. onRefresh and onErrorResponse ignore it.
     */
    public final int kind;
    public final Tokens tokensScreen;

    public TokensCallback(Tokens tokens, int kind) {
        this.kind = kind;
        this.tokensScreen = tokens;
    }

    @Override
    public final void onResponse(Object result) {
        int kind = this.kind;
        Tokens tokens = this.tokensScreen;
        // kind 0 handles the wallet and token balances, any other kind the ETH price data
        switch (kind) {
            case 0: {
                JSONObject response = (JSONObject) result;
                Intrinsics.checkNotNullParameter(tokens, "this$0");
                // The response is turned into text and parsed again inside the try, so a parse
                // failure reaches the catch block below.
                String responseText = response.toString();
                // The same array is filled and passed to updateToken for every row. Slots a row
                // does not write keep the previous row's values; the ETH row, for example, writes
                // only slots 0 to 3.
                String[] fields = tokens.tokenFields;
                ActivityTokensBinding tokensBinding = tokens.binding;
                if (tokensBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The bar stays visible while rows are
                // built.
                tokensBinding.rlLoadingTokens.setVisibility(View.VISIBLE);
                SharedPreferences sharedPreferences = tokens.sharedPreferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                String currencyCode = sharedPreferences.getString("key_currency", "USD");
                Intrinsics.checkNotNull(currencyCode);
                // The currency code defaults to "USD" when no preference is stored. Every balance
                // and value below is formatted with this formatter, except the total on the
                // no-tokens path.
                NumberFormat numberFormat = AmountFormatter.currencyFormat(currencyCode);
                try {
                    Intrinsics.checkNotNull(responseText);
                    JSONObject data = new JSONObject(responseText);
                    String walletAddress = tokens.walletAddress;
                    String lowerAddress;
                    if (walletAddress != null) {
                        Locale locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                        // Only the wallet side is lowercased with the default locale; the
                        // response's "address" is compared as is. A null wallet address never
                        // matches, so the else branch sets the total to 0 and adds no rows.
                        lowerAddress = walletAddress.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerAddress, "this as java.lang.String).toLowerCase(locale)");
                    } else {
                        lowerAddress = null;
                    }
                    double totalValue;
                    if (Intrinsics.areEqual(lowerAddress, data.getString("address"))) {
                        fields[0] = data.getString("address");
                        fields[1] = "ETH";
                        // optString returns "" when "balance" is missing. Only the literal text
                        // "false" marks the ETH balance as unavailable; any other value is read
                        // with getDouble, which throws into the catch block if it is not numeric.
                        if (!Intrinsics.areEqual(data.getJSONObject("ETH").optString("balance"), "false")) {
                            fields[2] = numberFormat.format(data.getJSONObject("ETH").getDouble("balance"));
                            double ethBalance = data.getJSONObject("ETH").getDouble("balance");
                            // Example: a balance of 2.0 with tokens.ethPrice 1500 shows 3000
                            // formatted, followed by tokens.currency.
                            fields[3] = numberFormat.format(tokens.ethPrice * ethBalance) + " " + tokens.currency;
                            totalValue = data.getJSONObject("ETH").getDouble("balance") * tokens.ethPrice + 0.0d;
                        } else {
                            fields[2] = "Unavailable";
                            fields[3] = "Unavailable";
                            totalValue = 0.0d;
                        }
                        tokens.updateToken(fields);
                        // A price request is sent with each balance response. Its answer arrives
                        // later on a kind 3 instance and rewrites only row 0. Its failures go to
                        // RequestErrorListener, not to this class.
                        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, "https://min-api.cryptocompare.com/data/pricemultifull?fsyms=ETH&tsyms=USD", null, new TokensCallback(tokens, 3), new RequestErrorListener(27));
                        new RequestQueueProvider(tokens, 3).addToRequestQueue(jsonRequest);
                        // optJSONArray is null when "tokens" is missing or is not an array. In
                        // that case the total is formatted with "0.00" instead of numberFormat,
                        // and the method returns before sorting, the adapter refresh, the scroll
                        // restore and the removal of "position".
                        if (data.optJSONArray("tokens") == null) {
                            TextView textView = tokens.totalWalletValueView;
                            if (textView != null) {
                                Object[] formatArgs = new Object[2];
                                formatArgs[0] = new DecimalFormat("0.00").format(totalValue);
                                SharedPreferences totalPreferences = tokens.sharedPreferences;
                                if (totalPreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                formatArgs[1] = totalPreferences.getString("key_currency", "USD");
                                textView.setText(tokens.getString(R.string.totalValue, formatArgs));
                            }
                            ActivityTokensBinding emptyBinding = tokens.binding;
                            if (emptyBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            emptyBinding.rlLoadingTokens.setVisibility(View.INVISIBLE);
                            return;
                        }
                        if (data.has("tokens")) {
                            int length = data.getJSONArray("tokens").length();
                            for (int i = 0; i < length; i++) {
                                fields[0] = data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getString("address");
                                fields[1] = data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getString("symbol");
                                SharedPreferences hiddenPreferences = tokens.sharedPreferences;
                                if (hiddenPreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                String hiddenSetting = hiddenPreferences.getString("hiddenTokens", "");
                                Intrinsics.checkNotNull(hiddenSetting);
                                // The setting is split on commas, and the match is exact and
                                // case-sensitive on the symbol. The default "" splits into one
                                // empty string, which hides nothing unless a symbol is itself
                                // empty.
                                List hiddenTokens = StringsKt.split(hiddenSetting, new String[]{","}, false, 0);
                                SharedPreferences paidPreferences = tokens.sharedPreferences;
                                if (paidPreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                // A token is hidden when its symbol is in the hiddenTokens setting,
                                // unless notifications should be paid but are not
                                boolean hidden;
                                // There are three cases. If both flags are true, the hidden list
                                // is checked and break skips the rest. If "notifications_are_paid"
                                // is false, or only it is true, control falls through, and the
                                // list is checked unless "notifications_should_be_paid" is true.
                                // Example: paid=false and should=true gives hidden=false.
                                hiddenCheck:
                                {
                                    if (paidPreferences.getBoolean("notifications_are_paid", false)) {
                                        SharedPreferences shouldPayPreferences = tokens.sharedPreferences;
                                        if (shouldPayPreferences == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                            throw null;
                                        }
                                        if (shouldPayPreferences.getBoolean("notifications_should_be_paid", false)) {
                                            int size = hiddenTokens.size();
                                            hidden = false;
                                            // The scan does not stop at the first match, so
                                            // duplicate names in the setting only set the flag
                                            // again.
                                            for (int j = 0; j < size; j++) {
                                                if (Intrinsics.areEqual(fields[1], hiddenTokens.get(j))) {
                                                    hidden = true;
                                                }
                                            }
                                            break hiddenCheck;
                                        }
                                    }
                                    SharedPreferences freePreferences = tokens.sharedPreferences;
                                    if (freePreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                        throw null;
                                    }
                                    if (!freePreferences.getBoolean("notifications_should_be_paid", false)) {
                                        int size = hiddenTokens.size();
                                        hidden = false;
                                        for (int j = 0; j < size; j++) {
                                            if (Intrinsics.areEqual(fields[1], hiddenTokens.get(j))) {
                                                hidden = true;
                                            }
                                        }
                                    } else {
                                        hidden = false;
                                    }
                                }
                                if (!hidden) {
                                    // The divisor is 10 to the power of the token's decimals,
                                    // built by parsing "1.0E" followed by that count. Example:
                                    // decimals 18 gives 1.0E18, so a raw balance of 2.5E18 becomes
                                    // 2.5; decimals 0 gives 1.0.
                                    double divisor = Double.parseDouble("1.0E" + data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getInt("decimals"));
                                    double tokenBalance = data.getJSONArray("tokens").getJSONObject(i).getDouble("balance") / divisor;
                                    fields[2] = numberFormat.format(tokenBalance);
                                    // getString returns a JSON object's text, so only a price of
                                    // false takes the N/A path. isNull("rate") is true when the
                                    // key is missing or null, which also gives N/A. A missing
                                    // "price" key throws into the catch block.
                                    if (!Intrinsics.areEqual(data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getString("price"), "false")
                                            && !data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getJSONObject("price").isNull("rate")) {
                                        if (data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getJSONObject("price").has("rate")) {
                                            SharedPreferences ethPricePreferences = tokens.sharedPreferences;
                                            if (ethPricePreferences == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                                throw null;
                                            }
                                            // Both stored prices must be present. A missing one
                                            // makes checkNotNull throw, and the catch block then
                                            // shows the no-tokens view.
                                            String ethPriceText = ethPricePreferences.getString("ethPrice", null);
                                            Intrinsics.checkNotNull(ethPriceText);
                                            double ethPrice = Double.parseDouble(ethPriceText);
                                            SharedPreferences usdPricePreferences = tokens.sharedPreferences;
                                            if (usdPricePreferences == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                                throw null;
                                            }
                                            String ethPriceUsdText = usdPricePreferences.getString("ethPriceUSD", null);
                                            Intrinsics.checkNotNull(ethPriceUsdText);
                                            double ethPriceUsd = Double.parseDouble(ethPriceUsdText);
                                            double rate = data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getJSONObject("price").getDouble("rate");
                                            // The change is written with Double's own text plus
                                            // "%", for example 1.5 becomes "1.5%". Row 0's change
                                            // uses "0.00" instead.
                                            String difference = data.getJSONArray("tokens").getJSONObject(i).getJSONObject("tokenInfo").getJSONObject("price").getDouble("diff") + "%";
                                            // The rate is scaled by the ratio of the two stored
                                            // ETH prices. Example: ethPrice 1800, ethPriceUSD 2000
                                            // and rate 1.0 give a unit price of 0.9; a balance of
                                            // 10 is then worth 9.0.
                                            double unitPrice = ethPrice / ethPriceUsd * rate;
                                            double value = tokenBalance * unitPrice;
                                            fields[3] = numberFormat.format(value) + " " + tokens.currency;
                                            fields[4] = numberFormat.format(unitPrice) + " " + tokens.currency;
                                            fields[5] = difference;
                                            // Only tokens with a usable rate add to the total;
                                            // tokens shown as N/A count as zero.
                                            totalValue += value;
                                        }
                                    } else {
                                        fields[3] = "N/A";
                                        fields[4] = "N/A";
                                        fields[5] = "N/A";
                                    }
                                    // Hidden tokens skip this call, so they get no row and add
                                    // nothing to the total.
                                    tokens.updateToken(fields);
                                }
                            }
                        }
                    } else {
                        totalValue = 0.0d;
                    }
                    TextView totalView = tokens.totalWalletValueView;
                    if (totalView != null) {
                        Object[] totalArgs = new Object[2];
                        // On this path the total uses the currency formatter; the no-tokens path
                        // above uses "0.00".
                        totalArgs[0] = numberFormat.format(totalValue);
                        SharedPreferences currencyPreferences = tokens.sharedPreferences;
                        if (currencyPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        totalArgs[1] = currencyPreferences.getString("key_currency", "USD");
                        totalView.setText(tokens.getString(R.string.totalValue, totalArgs));
                    }
                    ArrayList tokenList = tokens.tokenList;
                    // The sublist is a view, so sorting it reorders tokenList from index 1 onward
                    // and leaves the first entry in place for the price handler. An empty
                    // tokenList makes subList(1, 0) throw, and the catch block handles it.
                    List subList = tokenList.subList(1, tokenList.size());
                    Intrinsics.checkNotNullExpressionValue(subList, "tokensList.subList(1, tokensList.size)");
                    if (subList.size() > 1) {
                        Collections.sort(subList, TokensComparator.INSTANCE);
                    }
                    WalletItemAdapter adapter = tokens.mAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    adapter.notifyDataSetChanged();
                    ActivityTokensBinding doneBinding = tokens.binding;
                    if (doneBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    doneBinding.rlLoadingTokens.setVisibility(View.INVISIBLE);
                    SharedPreferences returnPreferences = tokens.sharedPreferences;
                    if (returnPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // A saved position of 0 is not scrolled to.
                    if (returnPreferences.getBoolean("key_token_return_to_token", false)) {
                        // A new layout manager replaces the list's current one each time this
                        // preference is on. The scroll offset of 400 is in pixels from the top.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(tokens.getApplicationContext());
                        ActivityTokensBinding listBinding = tokens.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        listBinding.rvTokens.setLayoutManager(linearLayoutManager);
                        SharedPreferences positionPreferences = tokens.sharedPreferences;
                        if (positionPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        if (positionPreferences.getInt("position", 0) != 0) {
                            SharedPreferences scrollPreferences = tokens.sharedPreferences;
                            if (scrollPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            linearLayoutManager.scrollToPositionWithOffset(scrollPreferences.getInt("position", 0), 400);
                        }
                    }
                    SharedPreferences clearPreferences = tokens.sharedPreferences;
                    if (clearPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // The saved position is removed after every successful parse, used or not, so
                    // it applies to one load only.
                    clearPreferences.edit().remove("position").apply();
                } catch (Exception e) {
                    ActivityTokensBinding refreshBinding = tokens.binding;
                    if (refreshBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    refreshBinding.sflTokens.setRefreshing(false);
                    ActivityTokensBinding progressBinding = tokens.binding;
                    if (progressBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    progressBinding.rlLoadingTokens.setVisibility(View.INVISIBLE);
                    ActivityTokensBinding errorBinding = tokens.binding;
                    if (errorBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    errorBinding.rlNoTokensFound.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                return;
            }
            default: {
                JSONObject response = (JSONObject) result;
                Intrinsics.checkNotNullParameter(tokens, "this$0");
                String[] entryFields = new String[6];
                // Zero is both the default 24-hour change and the price shown when parsing fails.
                Double change = 0.0d;
                // Copies the first four fields of entry 0 and replaces only its rate and change.
                // This sits outside any try, so an empty tokenList throws out of onResponse.
                entryFields[0] = ((TokenEntry) tokens.tokenList.get(0)).TokenAddress;
                entryFields[1] = ((TokenEntry) tokens.tokenList.get(0)).tokenName;
                entryFields[2] = ((TokenEntry) tokens.tokenList.get(0)).TokenAmount;
                entryFields[3] = ((TokenEntry) tokens.tokenList.get(0)).currencyAmount;
                Double ethValue;
                try {
                    double usdPrice = response.getJSONObject("RAW").getJSONObject("ETH").getJSONObject("USD").getDouble("PRICE");
                    SharedPreferences pricePreferences = tokens.sharedPreferences;
                    if (pricePreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    String storedEthPrice = pricePreferences.getString("ethPrice", null);
                    Intrinsics.checkNotNull(storedEthPrice);
                    String storedUsdPrice = pricePreferences.getString("ethPriceUSD", null);
                    Intrinsics.checkNotNull(storedUsdPrice);
                    // The fresh USD price in the chosen currency, by the stored ethPrice / ethPriceUSD.
                    ethValue = Double.parseDouble(storedEthPrice) / Double.parseDouble(storedUsdPrice) * usdPrice;
                    try {
                        // The change is read in its own try, so a missing change value keeps 0.0
                        // while the price found above is still used.
                        change = response.getJSONObject("RAW").getJSONObject("ETH").getJSONObject("USD").getDouble("CHANGEPCT24HOUR");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    ethValue = change;
                    e.printStackTrace();
                }
                // The price is appended as Double's plain text, not through the currency
                // formatter, for example "2700.0 EUR".
                StringBuilder builder = new StringBuilder().append(ethValue).append(' ');
                SharedPreferences currencyPreferences = tokens.sharedPreferences;
                if (currencyPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                entryFields[4] = builder.append(currencyPreferences.getString("key_currency", "USD")).toString();
                // Example: a change of 2.3456 is shown as "2.35%".
                entryFields[5] = new DecimalFormat("0.00").format(change) + "%";
                TokenEntry tokenEntry = new TokenEntry(entryFields[0], entryFields[1], entryFields[2], entryFields[3], entryFields[4], entryFields[5]);
                // TokenEntry fields are final, so the row is replaced with a new object, and only
                // position 0 is redrawn.
                tokens.tokenList.set(0, tokenEntry);
                WalletItemAdapter adapter = tokens.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                adapter.notifyItemChanged(0);
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        Tokens tokens = this.tokensScreen;
        Intrinsics.checkNotNullParameter(tokens, "this$0");
        // When online, this returns right after loadTokens and leaves the spinner as it is. When
        // offline, it shows the "noInternet" dialog or, if that dialog is already visible,
        // dismisses it, and in both cases stops the spinner.
        if (MainActivity.isNetworkAvailable(tokens)) {
            tokens.loadTokens();
            return;
        }
        Fragment existingDialog = tokens.getSupportFragmentManager().findFragmentByTag("noInternet");
        if (existingDialog == null || !existingDialog.isVisible()) {
            DialogFragment dialogFragment = tokens.noInternetDialog;
            if (dialogFragment != null) {
                dialogFragment.show(tokens.getSupportFragmentManager(), "noInternet");
            } else {
                // An unset noInternetDialog throws here before the spinner is stopped.
                Intrinsics.throwUninitializedPropertyAccessException("noInternet");
                throw null;
            }
        } else {
            Fragment shownDialog = tokens.getSupportFragmentManager().findFragmentByTag("noInternet");
            Intrinsics.checkNotNull(shownDialog);
            ((DialogFragment) shownDialog).dismiss();
        }
        ActivityTokensBinding tokensBinding = tokens.binding;
        if (tokensBinding != null) {
            tokensBinding.sflTokens.setRefreshing(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Tokens tokens = this.tokensScreen;
        Intrinsics.checkNotNullParameter(tokens, "this$0");
        // Throwable's text is the bare class name only when there is no message. So this toast
        // appears only for a TimeoutError without a message, and every other error shows nothing.
        if (Intrinsics.areEqual(volleyError.toString(), "com.android.volley.TimeoutError")) {
            Toast.makeText(tokens, "Connection timed out, please refresh", Toast.LENGTH_LONG).show();
        }
    }
}
