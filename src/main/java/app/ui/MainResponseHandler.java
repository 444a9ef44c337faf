package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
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

/**
 * Serves two requests chosen by kind: 0 handles the notification payment flag, and any other value
 * handles the exchange-rate response. For both kinds, errors only produce a timeout toast.
 */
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
                    // A missing or non-boolean field throws JSONException here. Unlike the rate
                    // branch, this branch does not catch it, so it leaves through rethrow.
                    boolean z = response.getBoolean("pay_for_notifications");
                    SharedPreferences sharedPreferences = this.activity.sharedPreferences;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // BalanceResponseHandler reads this flag together with notifications_are_paid
                    // to decide whether hidden tokens are filtered out.
                    sharedPreferences.edit().putBoolean("notifications_should_be_paid", z).apply();
                    SharedPreferences sharedPreferences2 = this.activity.sharedPreferences;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    boolean z2 = sharedPreferences2.getBoolean("notifications_are_paid", false);
                    // Runs only when payment is now required and has not been made. Then it clears
                    // the stored notification info and shows a one-time notice.
                    if (z && !z2) {
                        SharedPreferences sharedPreferences3 = this.activity.sharedPreferences;
                        if (sharedPreferences3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // Putting null removes the key from SharedPreferences.
                        sharedPreferences3.edit().putString("notificationInfo", null).apply();
                        SharedPreferences sharedPreferences4 = this.activity.sharedPreferences;
                        if (sharedPreferences4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // The dialog appears at most once per stored preferences, because the flag
                        // is set right after it is shown or reused.
                        if (!sharedPreferences4.getBoolean("informedPaidNotifications", false)) {
                            OkDialogFragment okDialogFragment = new OkDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "Paid feature");
                            bundle.putString("message", "Unfortunately, we had to move notifications to a paid feature. You can reactivate the notifications by re-adding them in the Tokens screen. This will automatically show the payment prompt");
                            okDialogFragment.setArguments(bundle);
                            okDialogFragment.setCancelable(false);
                            // The "paidNotifications" tag is looked up first so a repeated
                            // response reuses an existing fragment instead of adding a second
                            // dialog.
                            Fragment existing = this.activity.getSupportFragmentManager().findFragmentByTag("paidNotifications");
                            if (existing != null && existing.isVisible()) {
                                Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("paidNotifications");
                                Intrinsics.checkNotNull(fragment);
                                ((DialogFragment) fragment).dismiss();
                            } else {
                                okDialogFragment.show(this.activity.getSupportFragmentManager(), "paidNotifications");
                            }
                            SharedPreferences sharedPreferences5 = this.activity.sharedPreferences;
                            if (sharedPreferences5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            sharedPreferences5.edit().putBoolean("informedPaidNotifications", true).apply();
                        }
                    }
                    break;
                default:
                    Intrinsics.checkNotNullParameter(this.activity, "this$0");
                    try {
                        SharedPreferences sharedPreferences6 = this.activity.sharedPreferences;
                        if (sharedPreferences6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        String string = sharedPreferences6.getString("key_currency", "USD");
                        Intrinsics.checkNotNull(string);
                        // The response must hold fields for both the selected currency code and
                        // "USD". If "USD" is missing, ethPrice is already updated but nothing is
                        // stored, and the catch below only logs.
                        this.activity.ethPrice = response.getDouble(string);
                        this.activity.lastEthPrice = response.getDouble("USD");
                        SharedPreferences sharedPreferences7 = this.activity.sharedPreferences;
                        if (sharedPreferences7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // Prices are stored as strings. BalanceResponseHandler parses ethPrice and
                        // ethPriceUSD back and divides them, e.g. 2700 / 3000 = 0.9, to convert
                        // USD token rates.
                        sharedPreferences7.edit().putString("ethPrice", String.valueOf(this.activity.ethPrice)).apply();
                        SharedPreferences sharedPreferences8 = this.activity.sharedPreferences;
                        if (sharedPreferences8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        sharedPreferences8.edit().putString("ethPriceUSD", String.valueOf(this.activity.lastEthPrice)).apply();
                        MainActivity mainActivity = this.activity;
                        Object[] objArr = new Object[2];
                        objArr[0] = String.valueOf(mainActivity.ethPrice);
                        SharedPreferences sharedPreferences9 = this.activity.sharedPreferences;
                        if (sharedPreferences9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        objArr[1] = sharedPreferences9.getString("key_currency", "USD");
                        String string2 = mainActivity.getString(R.string.exchangerate, objArr);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.excha…g(\"key_currency\", \"USD\"))");
                        ActivityMainBinding activityMainBinding = this.activity.binding;
                        if (activityMainBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) activityMainBinding.tvExchangeRate).setText(string2);
                        SharedPreferences sharedPreferences10 = this.activity.sharedPreferences;
                        if (sharedPreferences10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        sharedPreferences10.edit().putString("exchangeRate", string2).apply();
                        // The date uses the default locale and time zone. The labelled text is
                        // stored so it can be shown again without a new request.
                        String strFormat = DateFormat.getDateTimeInstance().format(Long.valueOf(System.currentTimeMillis()));
                        String str = this.activity.getString(R.string.lastupdate) + strFormat;
                        ActivityMainBinding activityMainBinding2 = this.activity.binding;
                        if (activityMainBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) activityMainBinding2.tvLastUpdate).setText(str);
                        SharedPreferences sharedPreferences11 = this.activity.sharedPreferences;
                        if (sharedPreferences11 != null) {
                            sharedPreferences11.edit().putString("lastupdate", str).apply();
                            // Returning instead of breaking is equivalent, since nothing follows
                            // the switch.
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
            // Rethrows the exception unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // A toast appears only when toString equals this exact class name. Every other
                // error is ignored.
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
     * The unchecked generic cast lets a checked exception pass through a method that cannot
     * declare it. The RuntimeException return type lets callers write "throw rethrow(...)" so the
     * compiler treats the branch as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
