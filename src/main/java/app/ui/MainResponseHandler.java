/*
 * Handles two kinds of JSON response for MainActivity. Kind 0 reads whether notifications must be
 * paid for and stores that flag. The first time payment is required from a user who has not paid,
 * it also clears stored notification info and shows a one-time notice. Any other kind reads the
 * ETH price in the chosen currency and in USD, stores both for BalanceResponseHandler, and writes
 * the exchange rate and last-update time to the screen and to preferences. For errors, both kinds
 * show a toast only on a timeout.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;

import androidx.fragment.app.Fragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import nl.renbezo.ethexplorer.MainActivity;
import nl.renbezo.ethexplorer.R;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import nl.renbezo.ethexplorer.databinding.ActivityMainBinding;

public final class MainResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final MainActivity activity;
    /** Selects which request this callback handles. */
    public final int kind;

    public MainResponseHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // JSONException is checked but the listener cannot declare it, so it is rethrown unchecked
        try {
            switch (this.kind) {
                case 0:
                    Intrinsics.checkNotNullParameter(this.activity, "this$0");
                    // getBoolean throws JSONException if the key is missing or not a boolean. Kind
                    // 0 has no inner catch, so that exception leaves onResponse through rethrow.
                    boolean shouldBePaid = response.getBoolean("pay_for_notifications");
                    SharedPreferences shouldPayPreferences = this.activity.sharedPreferences;
                    if (shouldPayPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // BalanceResponseHandler reads this flag, together with
                    // notifications_are_paid, to decide whether the hidden-token list applies.
                    shouldPayPreferences.edit().putBoolean("notifications_should_be_paid", shouldBePaid).apply();
                    SharedPreferences paidPreferences = this.activity.sharedPreferences;
                    if (paidPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    boolean alreadyPaid = paidPreferences.getBoolean("notifications_are_paid", false);
                    // Nothing further happens when payment is not required or has already been
                    // made.
                    if (shouldBePaid && !alreadyPaid) {
                        SharedPreferences infoPreferences = this.activity.sharedPreferences;
                        if (infoPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // In SharedPreferences, putting null for a key is equivalent to removing
                        // it, so any stored notification info is dropped.
                        infoPreferences.edit().putString("notificationInfo", null).apply();
                        SharedPreferences noticePreferences = this.activity.sharedPreferences;
                        if (noticePreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // Once informedPaidNotifications is set below, later responses skip this
                        // whole notice block.
                        if (!noticePreferences.getBoolean("informedPaidNotifications", false)) {
                            OkDialogFragment okDialogFragment = new OkDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "Paid feature");
                            bundle.putString("message", "Unfortunately, we had to move notifications to a paid feature. You can reactivate the notifications by re-adding them in the Tokens screen. This will automatically show the payment prompt");
                            okDialogFragment.setArguments(bundle);
                            // setCancelable(false) stops back presses and taps outside the dialog
                            // from dismissing it.
                            okDialogFragment.setCancelable(false);
                            Fragment existing = this.activity.getSupportFragmentManager().findFragmentByTag("paidNotifications");
                            // If a dialog with this tag is already visible, it is dismissed
                            // instead of a second one being shown. The informed flag is set in
                            // either case.
                            if (existing != null && existing.isVisible()) {
                                Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("paidNotifications");
                                Intrinsics.checkNotNull(fragment);
                                ((DialogFragment) fragment).dismiss();
                            } else {
                                okDialogFragment.show(this.activity.getSupportFragmentManager(), "paidNotifications");
                            }
                            SharedPreferences informedPreferences = this.activity.sharedPreferences;
                            if (informedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            informedPreferences.edit().putBoolean("informedPaidNotifications", true).apply();
                        }
                    }
                    break;
                default:
                    Intrinsics.checkNotNullParameter(this.activity, "this$0");
                    try {
                        SharedPreferences currencyPreferences = this.activity.sharedPreferences;
                        if (currencyPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        String currencyCode = currencyPreferences.getString("key_currency", "USD");
                        Intrinsics.checkNotNull(currencyCode);
                        // The response must contain the key_currency code as a key or getDouble
                        // throws. USD is read separately so token rates can be converted.
                        this.activity.ethPrice = response.getDouble(currencyCode);
                        this.activity.lastEthPrice = response.getDouble("USD");
                        SharedPreferences ethPricePreferences = this.activity.sharedPreferences;
                        if (ethPricePreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // Both prices are stored as strings, and BalanceResponseHandler parses
                        // them back to convert USD token rates into the chosen currency.
                        ethPricePreferences.edit().putString("ethPrice", String.valueOf(this.activity.ethPrice)).apply();
                        SharedPreferences usdPricePreferences = this.activity.sharedPreferences;
                        if (usdPricePreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        usdPricePreferences.edit().putString("ethPriceUSD", String.valueOf(this.activity.lastEthPrice)).apply();
                        MainActivity mainActivity = this.activity;
                        Object[] formatArgs = new Object[2];
                        formatArgs[0] = String.valueOf(mainActivity.ethPrice);
                        SharedPreferences labelPreferences = this.activity.sharedPreferences;
                        if (labelPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        formatArgs[1] = labelPreferences.getString("key_currency", "USD");
                        // R.string.exchangerate receives the price and the currency code as its
                        // two format arguments.
                        String exchangeRateText = mainActivity.getString(R.string.exchangerate, formatArgs);
                        Intrinsics.checkNotNullExpressionValue(exchangeRateText, "getString(R.string.excha…g(\"key_currency\", \"USD\"))");
                        ActivityMainBinding rateBinding = this.activity.binding;
                        if (rateBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        rateBinding.tvExchangeRate.setText(exchangeRateText);
                        SharedPreferences ratePreferences = this.activity.sharedPreferences;
                        if (ratePreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        ratePreferences.edit().putString("exchangeRate", exchangeRateText).apply();
                        // The timestamp uses the default date-time style and the device's default
                        // locale.
                        String formattedDate = DateFormat.getDateTimeInstance().format(Long.valueOf(System.currentTimeMillis()));
                        String lastUpdateText = this.activity.getString(R.string.lastupdate) + formattedDate;
                        ActivityMainBinding lastUpdateBinding = this.activity.binding;
                        if (lastUpdateBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        lastUpdateBinding.tvLastUpdate.setText(lastUpdateText);
                        SharedPreferences lastUpdatePreferences = this.activity.sharedPreferences;
                        if (lastUpdatePreferences != null) {
                            lastUpdatePreferences.edit().putString("lastupdate", lastUpdateText).apply();
                            // Returning here skips the break. Any JSONException from the reads
                            // above is caught just below and only logged, not rethrown.
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Both kinds treat errors the same way: an error whose toString equals the TimeoutError
        // class name gets a long toast, and every other error is ignored.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (Intrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.connectiontimedout, Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (Intrinsics.areEqual(error.toString(), "com.android.volley.TimeoutError")) {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.connectiontimedout, Toast.LENGTH_LONG).show();
                    break;
                }
                break;
        }
    }

    /**
     * Because of erasure the cast to T is unchecked at runtime, so the Throwable is thrown as-is,
     * without wrapping. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
