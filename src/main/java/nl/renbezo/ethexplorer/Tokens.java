/*
 * Shows the token holdings of one wallet address, fetched from the Ethplorer getAddressInfo API,
 * and lets the user switch that address's notification entry on or off. onCreate binds the views,
 * reads the preferences and intent extras, and wires the swipe-refresh, item-touch and back
 * handlers. Each onResume discards the list and adapter and calls loadTokens, and updateToken
 * merges six-field rows into tokenList keyed by token address. The rate menu item flips the
 * entries with swapTokenColumns and tracks that in overviewMode. The notification item edits a
 * JSON array of {ETHAddress, RigName} objects stored under "notificationInfo", which
 * onPrepareOptionsMenu reads back to pick the bell icon and keep the stored name in step with the
 * label.
 */
package nl.renbezo.ethexplorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdRequest;

import nl.renbezo.ethexplorer.databinding.ActivityTokensBinding;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import app.net.RequestQueueProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.ui.AddWalletDialogFragment;
import app.ui.ItemTouchHandler;
import app.ui.ListItemCallback;
import app.ui.OkDialogFragment;
import app.ui.TokenEntry;
import app.ui.TokensCallback;
import app.ui.WalletItemAdapter;


/**
 * All state sits in public fields. binding, sharedPreferences, mAdapter and the dialogs get their
 * values in onCreate or onResume, and each read goes through a Kotlin uninitialized-property check
 * that throws if the field is still null.
 */
public final class Tokens extends AppCompatActivity {

    /**
     * Display currency read from the "key_currency" preference in onCreate, falling back to "USD"
     * when unset.
     */
    public String currency;
    /**
     * Parsed from the "ethPrice" string preference. The default "0" yields 0.0, and non-numeric
     * stored text makes onCreate throw NumberFormatException.
     */
    public double ethPrice;
    /**
     * True while every entry in tokenList is in swapped column order. onResume sets it back to
     * false because it builds a fresh, unswapped list.
     */
    public boolean overviewMode;
    public final String[] tokenFields = new String[6];
    /**
     * Raw list of TokenEntry objects. onResume replaces it and hands the same instance to the
     * adapter, so updateToken and swapTokenColumns change exactly what the adapter displays.
     */
    public ArrayList tokenList = new ArrayList();
    /**
     * Both flags are read from preferences in onCreate and together choose which of the three
     * branches the notification menu item takes.
     */
    public boolean notificationsShouldBePaid;
    public boolean notificationsArePaid;

    public ActivityTokensBinding binding;
    /**
     * Also reused for the one-time notifications message in onOptionsItemSelected, shown there
     * under the tag "noInternet".
     */
    public OkDialogFragment noInternetDialog;
    public WalletItemAdapter mAdapter;
    public SharedPreferences sharedPreferences;
    public AddWalletDialogFragment askNotificationsDialog;
    /**
     * Looked up with findViewById because the binding does not carry tvTotalWalletValue.
     */
    public TextView totalWalletValueView;
    /**
     * Starts as the "walletName" extra. Saving a notification entry overwrites it with the text
     * currently shown in tvTokensRigName, which may be the address.
     */
    public String walletName;
    /**
     * The "wallet" intent extra. It is the key for the API URL and for matching entries in the
     * stored notification array.
     */
    public String walletAddress;

    /**
     * Steps run in dependency order. The binding must exist before setContentView and every later
     * binding read, and sharedPreferences must be set before the flags, price and currency are
     * read from it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(nl.renbezo.ethexplorer.R.layout.activity_tokens, (ViewGroup) null, false);

        ActivityTokensBinding newBinding;
        RelativeLayout relLayout;

        // Each lookup records its id in missingId before searching, so the exception names the first
        // view missing from the layout. All ten views must exist even though only some go into the
        // binding.
        bindViews:
        {
            int missingId = nl.renbezo.ethexplorer.R.id.adViewTokens;
            AdView adView = (AdView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.adViewTokens);
            if (adView != null) {
                missingId = nl.renbezo.ethexplorer.R.id.ivRigNameSeparator;
                ImageView separatorView = (ImageView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.ivRigNameSeparator);
                if (separatorView != null) {
                    missingId = nl.renbezo.ethexplorer.R.id.rlLoadingTokens;
                    RelativeLayout rlLoadingTokens = (RelativeLayout) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.rlLoadingTokens);
                    if (rlLoadingTokens != null) {
                        missingId = nl.renbezo.ethexplorer.R.id.rlNoTokensFound;
                        RelativeLayout rlNoTokensFound = (RelativeLayout) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.rlNoTokensFound);
                        if (rlNoTokensFound != null) {
                            missingId = nl.renbezo.ethexplorer.R.id.rvTokens;
                            RecyclerView rvTokens = (RecyclerView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.rvTokens);
                            if (rvTokens != null) {
                                missingId = nl.renbezo.ethexplorer.R.id.sflTokens;
                                SwipeRefreshLayout sflTokens = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.sflTokens);
                                if (sflTokens != null) {
                                    // The root is cast to RelativeLayout only after the lookups so
                                    // far have succeeded. A root of another type would throw
                                    // ClassCastException here.
                                    relLayout = (RelativeLayout) view;
                                    missingId = nl.renbezo.ethexplorer.R.id.tvLoadingTokens;
                                    TextView tvLoadingTokens = (TextView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.tvLoadingTokens);
                                    if (tvLoadingTokens != null) {
                                        missingId = nl.renbezo.ethexplorer.R.id.tvNoTokensFound;
                                        TextView tvNoTokensFound = (TextView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.tvNoTokensFound);
                                        if (tvNoTokensFound != null) {
                                            missingId = nl.renbezo.ethexplorer.R.id.tvPoweredbyEthplorer;
                                            TextView tvPoweredbyEthplorer = (TextView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.tvPoweredbyEthplorer);
                                            if (tvPoweredbyEthplorer != null) {
                                                missingId = nl.renbezo.ethexplorer.R.id.tvTokensRigName;
                                                TextView tvTokensRigName = (TextView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.tvTokensRigName);
                                                if (tvTokensRigName != null) {
                                                    missingId = nl.renbezo.ethexplorer.R.id.tvTotalWalletValue;
                                                    TextView tvTotalWalletValue = (TextView) ViewBindings.findChildViewById(view, nl.renbezo.ethexplorer.R.id.tvTotalWalletValue);
                                                    if (tvTotalWalletValue != null) {
                                                        // Only seven views go into the binding. The
                                                        // separator, loading text, powered-by text and
                                                        // total-value view are checked for existence and
                                                        // then dropped.
                                                        newBinding = new ActivityTokensBinding(relLayout, adView, rlLoadingTokens, rlNoTokensFound, rvTokens, sflTokens, tvTokensRigName);
                                                        break bindViews;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when a lookup returned null, because the success path leaves the
            // labeled block with break.
            String msg = "Missing required view with ID: ";
            Resources res = view.getResources();
            msg = msg + res.getResourceName(missingId);
            throw new NullPointerException(msg);
        }


        this.binding = newBinding;
        Intrinsics.checkNotNullExpressionValue(relLayout, "binding.root");
        // The inflated root becomes the content view, so findViewById later in this method
        // searches this same tree.
        this.setContentView(relLayout);
        android.view.Window window = this.getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the status bar color
        // set on the next line has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, nl.renbezo.ethexplorer.R.color.actionBarColor));

        ActivityTokensBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // An ad is requested once per activity creation, not on each resume.
        currentBinding.adViewTokens.loadAd(adRequest);
        Context applicationContext = this.getApplicationContext();
        // Opening the default preferences name in private mode reads the same file as
        // PreferenceManager.getDefaultSharedPreferences. The menu methods open it the same way.
        SharedPreferences defaultPreferences = applicationContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(defaultPreferences, "getDefaultSharedPreferences(applicationContext)");
        this.sharedPreferences = defaultPreferences;
        SharedPreferences prefs = this.sharedPreferences;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        }

        // Missing keys default to false, which sends the notification item down the unpaid path
        // that saves the entry directly.
        this.notificationsShouldBePaid = prefs.getBoolean("notifications_should_be_paid", false);
        prefs = this.sharedPreferences;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        }

        this.notificationsArePaid = prefs.getBoolean("notifications_are_paid", false);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // The "no tokens" panel stays hidden until a load result decides
        // otherwise.
        currentBinding.rlNoTokensFound.setVisibility(View.GONE);
        // Built here with the no-internet title and message but not shown by this method. The
        // notification flow may later replace it with a new instance.
        this.noInternetDialog = new OkDialogFragment();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putString("title", this.getResources().getString(nl.renbezo.ethexplorer.R.string.unableInternetTitle));
        dialogArgs.putString("message", this.getResources().getString(nl.renbezo.ethexplorer.R.string.unableInternetMessage));
        Fragment noInternetFragment = this.noInternetDialog;
        if (noInternetFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noInternet");
        }

        noInternetFragment.setArguments(dialogArgs);
        DialogFragment noInternetDialogFragment = this.noInternetDialog;
        if (noInternetDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noInternet");
        }

        // The back button may close this dialog.
        noInternetDialogFragment.setCancelable(true);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // Mode 2 of TokensCallback is the swipe-to-refresh listener. Modes 0 and 1 serve as the
        // network callbacks in loadTokens.
        TokensCallback refreshListener = new TokensCallback(this, 2);
        currentBinding.sflTokens.setOnRefreshListener(refreshListener);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Tokens");
        }

        Intent intent = this.getIntent();
        this.walletAddress = intent.getStringExtra("wallet");
        SharedPreferences pricePrefs = this.sharedPreferences;
        if (pricePrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        }

        String ethPriceText = pricePrefs.getString("ethPrice", "0");
        Intrinsics.checkNotNull(ethPriceText);
        // Runs before the views are filled, so a bad stored price aborts creation entirely.
        this.ethPrice = Double.parseDouble(ethPriceText);
        SharedPreferences currencyPrefs = this.sharedPreferences;
        if (currencyPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        }

        this.currency = currencyPrefs.getString("key_currency", "USD");
        this.totalWalletValueView = (TextView) this.findViewById(nl.renbezo.ethexplorer.R.id.tvTotalWalletValue);
        intent = this.getIntent();
        this.walletName = intent.getStringExtra("walletName");
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        TextView rigNameView = currentBinding.tvTokensRigName;
        Intrinsics.checkNotNullExpressionValue(rigNameView, "binding.tvTokensRigName");
        // A single line with middle ellipsis keeps both the start and the end of a long address
        // visible.
        rigNameView.setSingleLine(true);
        rigNameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Only an exactly empty name falls back to the address. A null name goes to the else
        // branch.
        if (Intrinsics.areEqual(this.walletName, "")) {
            rigNameView.setText(this.walletAddress);
        } else {
            rigNameView.setText(this.walletName);
        }

        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        currentBinding.rvTokens.setItemAnimator(itemAnimator);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        Context appContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
        ActivityTokensBinding listBinding = this.binding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        RecyclerView tokensView = listBinding.rvTokens;
        Intrinsics.checkNotNullExpressionValue(tokensView, "binding.rvTokens");
        // Mode 0 of ListItemCallback is wrapped in an ItemTouchHandler, together with the list
        // view and the application context, and registered as the list's item touch listener.
        ListItemCallback clickCallback = new ListItemCallback(this, 0);
        ItemTouchHandler touchHandler = new ItemTouchHandler(appContext, tokensView, clickCallback);
        currentBinding.rvTokens.addOnItemTouchListener(touchHandler);
        // Back closes this screen.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater menuInflater = this.getMenuInflater();
        // The icons in menu_tokens are replaced every time onPrepareOptionsMenu runs.
        menuInflater.inflate(nl.renbezo.ethexplorer.R.menu.menu_tokens, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            Intrinsics.checkNotNullParameter(item, "item");
            // A fresh handle on the default preferences file, used by every branch below instead
            // of the sharedPreferences field.
            SharedPreferences prefs = this.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
            // Both branches swap the entries; only the flag differs. Because swapTokenColumns
            // moves the same argument pairs each time, two toggles hand every value back in its
            // first position.
            if (item.getItemId() == nl.renbezo.ethexplorer.R.id.rate) {
                if (!this.overviewMode) {
                    this.swapTokenColumns();
                    this.overviewMode = true;
                } else {
                    this.swapTokenColumns();
                    this.overviewMode = false;
                }

                WalletItemAdapter adapter = this.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                // Every row was replaced, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
                // Rebuilds the menu so onPrepareOptionsMenu can swap the rate icon.
                this.invalidateOptionsMenu();
            }

            if (item.getItemId() == nl.renbezo.ethexplorer.R.id.showqrcode) {
                // The QR screen receives both the name and the address as extras.
                Intent qrIntent = new Intent((Context) this, ShowQRCode.class);
                qrIntent.putExtra("walletName", this.walletName);
                qrIntent.putExtra("ethAddress", this.walletAddress);
                this.startActivity(qrIntent);
            }

            if (item.getItemId() == nl.renbezo.ethexplorer.R.id.notification) {
                // The bell's state is read from its icon. Its ConstantState is compared with that
                // of the notificationon drawable, which onPrepareOptionsMenu sets only when this
                // address is stored. A null icon gives a null state, which differs from the
                // drawable's, so it takes the add path.
                Drawable icon = item.getIcon();
                Drawable.ConstantState iconState;
                if (icon != null) {
                    iconState = icon.getConstantState();
                } else {
                    iconState = null;
                }

                icon = ContextCompat.getDrawable((Context) this, nl.renbezo.ethexplorer.R.drawable.notificationon);
                if (Intrinsics.areEqual(iconState, icon != null ? icon.getConstantState() : null)) {
                    // Removal path. With no stored array, nothing changes.
                    String infoJson = prefs.getString("notificationInfo", (String) null);
                    if (infoJson != null) {
                        try {
                            ArrayList remaining = new ArrayList();
                            JSONArray infoArray = new JSONArray(infoJson);
                            int count;
                            // An empty stored array is left as it is, and nothing is written.
                            if (infoArray.length() > 0) {
                                count = infoArray.length();

                                // Every stored element is copied into remaining, and it is removed
                                // at position index when that element's ETHAddress equals the
                                // wallet address. For a stored [A, B] and wallet B: index 0 keeps
                                // A; index 1 adds B, size 2 > 1, remove(1), leaving [A].
                                for (int index = 0; index < count; ++index) {
                                    remaining.add(infoArray.getString(index));
                                    if (Intrinsics.areEqual(infoArray.getJSONObject(index).getString("ETHAddress"), this.walletAddress) && remaining.size() > index) {
                                        remaining.remove(index);
                                    }
                                }

                                // ArrayList.toString joins the element strings as "[x, y]". Each
                                // element is the text of a JSON object, so the result parses back
                                // as a JSON array, and an empty list gives "[]".
                                JSONArray updatedArray = new JSONArray(remaining.toString());
                                Editor editor = prefs.edit().putString("notificationInfo", updatedArray.toString());
                                editor.apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    boolean shouldBePaid = this.notificationsShouldBePaid;
                    // Notifications that must be paid and are not yet paid: ask first. The dialog
                    // gets calling-activity code 3 and can't be cancelled.
                    if (shouldBePaid && !this.notificationsArePaid) {
                        this.askNotificationsDialog = new AddWalletDialogFragment();
                        Bundle askArgs = new Bundle();
                        askArgs.putString("title", this.getResources().getString(nl.renbezo.ethexplorer.R.string.notifications));
                        askArgs.putString("message", this.getResources().getString(nl.renbezo.ethexplorer.R.string.notificationsPaidMessage));
                        askArgs.putString("positiveButton", "Yes");
                        askArgs.putString("negativeButton", "No");
                        askArgs.putInt("callingActivity", 3);
                        Fragment askFragment = this.askNotificationsDialog;
                        if (askFragment == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("askNotifications");
                        }

                        askFragment.setArguments(askArgs);
                        DialogFragment askDialogFragment = this.askNotificationsDialog;
                        if (askDialogFragment == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("askNotifications");
                        }

                        askDialogFragment.setCancelable(false);
                        Fragment existing = this.getSupportFragmentManager().findFragmentByTag("askNotifications");
                        // When a fragment under this tag is visible, the branch dismisses it and
                        // doesn't show a new dialog.
                        if (existing != null && existing.isVisible()) {
                            existing = this.getSupportFragmentManager().findFragmentByTag("askNotifications");
                            Intrinsics.checkNotNull(existing);
                            ((DialogFragment) existing).dismiss();
                        } else {
                            DialogFragment askDialog = this.askNotificationsDialog;
                            if (askDialog == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("askNotifications");
                            }

                            askDialog.show(this.getSupportFragmentManager(), "askNotifications");
                        }
                    } else {
                        // Paid and required: the entry is stored and uploaded by
                        // saveNotificationInfo.
                        shouldBePaid = this.notificationsShouldBePaid;
                        if (shouldBePaid && this.notificationsArePaid) {
                            this.saveNotificationInfo();
                        } else if (!shouldBePaid) {
                            boolean paidMessageShown = prefs.getBoolean("notificationPaidMessage", false);
                            if (!paidMessageShown) {
                                // The noInternetDialog field is replaced so the message can use
                                // the shared "noInternet" tag and dialog type.
                                this.noInternetDialog = new OkDialogFragment();
                                Bundle messageArgs = new Bundle();
                                messageArgs.putString("title", this.getResources().getString(nl.renbezo.ethexplorer.R.string.notifications));
                                messageArgs.putString("message", this.getResources().getString(nl.renbezo.ethexplorer.R.string.notificationsMessage));
                                Fragment messageFragment = this.noInternetDialog;
                                if (messageFragment == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("noInternet");
                                }

                                messageFragment.setArguments(messageArgs);
                                DialogFragment messageDialogFragment = this.noInternetDialog;
                                if (messageDialogFragment == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("noInternet");
                                }

                                messageDialogFragment.setCancelable(false);
                                Fragment shownMessage = this.getSupportFragmentManager().findFragmentByTag("noInternet");
                                if (shownMessage != null && shownMessage.isVisible()) {
                                    shownMessage = this.getSupportFragmentManager().findFragmentByTag("noInternet");
                                    Intrinsics.checkNotNull(shownMessage);
                                    ((DialogFragment) shownMessage).dismiss();
                                } else {
                                    DialogFragment messageDialog = this.noInternetDialog;
                                    if (messageDialog == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("noInternet");
                                    }

                                    messageDialog.show(this.getSupportFragmentManager(), "noInternet");
                                }

                                // The flag is set even when the branch above only dismissed a
                                // visible dialog, so the message is not offered again.
                                Editor paidEditor = prefs.edit();
                                paidEditor.putBoolean("notificationPaidMessage", true);
                                paidEditor.apply();
                            }

                            // Starts from an empty array when nothing is stored. Stored text that
                            // is not a valid array throws JSONException, which leaves the method
                            // through the outer catch.
                            JSONArray infoArray = new JSONArray();
                            String infoJson = prefs.getString("notificationInfo", (String) null);
                            if (infoJson != null) {
                                infoArray = new JSONArray(infoJson);
                            }

                            ActivityTokensBinding currentBinding = this.binding;
                            if (currentBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                            }

                            // The saved name is the label's current text, so a wallet without a
                            // name is stored with its address as the RigName.
                            this.walletName = currentBinding.tvTokensRigName.getText().toString();
                            JSONObject entry = new JSONObject();
                            entry.put("ETHAddress", this.walletAddress);
                            entry.put("RigName", this.walletName);
                            infoArray.put(entry);
                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so the upload call below already sees the new array.
                            Editor infoEditor = prefs.edit().putString("notificationInfo", infoArray.toString());
                            infoEditor.apply();
                            MainActivity.uploadNotificationInfo(this);
                        }
                    }
                }

                // Rebuilt so the bell icon reflects the added or removed entry.
                this.invalidateOptionsMenu();
            }

            return super.onOptionsItemSelected(item);
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        super.onPrepareOptionsMenu(menu);
        // The rate item shows the "rate" icon while entries are in their loaded order and the
        // "overview" icon while they are swapped.
        if (!this.overviewMode) {
            menu.findItem(nl.renbezo.ethexplorer.R.id.rate).setIcon(nl.renbezo.ethexplorer.R.drawable.rate);
        } else {
            menu.findItem(nl.renbezo.ethexplorer.R.id.rate).setIcon(nl.renbezo.ethexplorer.R.drawable.overview);
        }

        // Reset to off on every rebuild. The loop below turns it on only when some stored entry
        // has this address.
        menu.findItem(nl.renbezo.ethexplorer.R.id.notification).setIcon(nl.renbezo.ethexplorer.R.drawable.notificationoff);
        SharedPreferences prefs = this.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        String infoJson = prefs.getString("notificationInfo", (String) null);
        if (infoJson != null) {
            try {
                JSONArray infoArray = new JSONArray(infoJson);
                int count = infoArray.length();

                // Besides choosing the icon, the loop keeps the stored name in step with the
                // label. For example, stored {B, "old"} while the label reads "rig 2" is rewritten
                // in place as {B, "rig 2"}.
                for (int index = 0; index < count; ++index) {
                    String address = infoArray.getJSONObject(index).getString("ETHAddress");
                    String rigName = infoArray.getJSONObject(index).getString("RigName");
                    if (Intrinsics.areEqual(address, this.walletAddress)) {
                        menu.findItem(nl.renbezo.ethexplorer.R.id.notification).setIcon(nl.renbezo.ethexplorer.R.drawable.notificationon);
                    }

                    if (Intrinsics.areEqual(address, this.walletAddress)) {
                        ActivityTokensBinding currentBinding = this.binding;
                        if (currentBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }

                        if (!Intrinsics.areEqual(rigName, currentBinding.tvTokensRigName.getText().toString())) {
                            ActivityTokensBinding nameBinding = this.binding;
                            if (nameBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                            }

                            String currentRigName = nameBinding.tvTokensRigName.getText().toString();
                            JSONObject entry = new JSONObject();
                            entry.put("ETHAddress", address);
                            entry.put("RigName", currentRigName);
                            // put with an index replaces the element in place, so the array length
                            // and the order of the other entries stay the same.
                            infoArray.put(index, entry);
                            Editor editor = prefs.edit().putString("notificationInfo", infoArray.toString());
                            editor.apply();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new layout manager is attached on each resume, together with the new adapter below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        ActivityTokensBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.rvTokens.setLayoutManager(layoutManager);
        // Each resume discards the previous entries and starts with an empty list, so the tokens
        // are always fetched again from the network.
        this.tokenList = new ArrayList();
        this.mAdapter = new WalletItemAdapter(this.tokenList, 1);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.rvTokens.setAdapter(this.mAdapter);
        // The fresh list is in loaded order, so the swap flag and, through invalidateOptionsMenu,
        // the rate icon are reset to match.
        this.overviewMode = false;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.rlNoTokensFound.setVisibility(View.GONE);
        this.invalidateOptionsMenu();
        // The network request is started only after the new list and adapter are in place.
        this.loadTokens();
    }

    /**
     * Merges one row into tokenList. fields[0] is matched against each entry's TokenAddress with a
     * linear search, and all six strings go to the TokenEntry constructor in the order given. The
     * first match is replaced and the method returns; with no match the row is appended. An array
     * shorter than six throws ArrayIndexOutOfBoundsException. Both paths stop the swipe-refresh
     * spinner.
     */
    public final void updateToken(String[] fields) {
        int size = this.tokenList.size();
        int index = 0;

        int end;
        for (end = size; index < end; ++index) {
            if (Intrinsics.areEqual(fields[0], ((TokenEntry) this.tokenList.get(index)).TokenAddress)) {
                TokenEntry updatedEntry = new TokenEntry(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
                this.tokenList.set(index, updatedEntry);
                ActivityTokensBinding currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }

                currentBinding.sflTokens.setRefreshing(false);
                return;
            }
        }

        TokenEntry newEntry = new TokenEntry(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
        this.tokenList.add(newEntry);
        ActivityTokensBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.sflTokens.setRefreshing(false);
    }

    /**
     * Requests the address information for walletAddress, with the API key taken from a string
     * resource.
     */
    public final void loadTokens() {
        String url = "https://api.ethplorer.io/getAddressInfo/" + this.walletAddress + "?apiKey=" + this.getString(nl.renbezo.ethexplorer.R.string.ethplorer_apikey);
        // A GET with no request body. TokensCallback mode 0 is Volley's response listener and mode
        // 1 its error listener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new TokensCallback(this, 0), new TokensCallback(this, 1));
        // The request is added to the queue supplied by RequestQueueProvider, which Volley serves
        // off the main thread.
        new RequestQueueProvider(this, 3).addToRequestQueue(request);
    }

    /**
     * Appends an entry for this wallet to the stored notification array, starting a new array when
     * none is stored. It writes the result back and then calls the upload. It reads the
     * sharedPreferences field, so it needs onCreate to have run first.
     */
    public final void saveNotificationInfo() {
        try {
            JSONArray infoArray = new JSONArray();
            SharedPreferences prefs = this.sharedPreferences;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            }

            String infoJson = prefs.getString("notificationInfo", (String) null);
            if (infoJson != null) {
                infoArray = new JSONArray(infoJson);
            }

            ActivityTokensBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            // As in the free-notification branch, the name comes from the label, not from the
            // intent extra.
            this.walletName = currentBinding.tvTokensRigName.getText().toString();
            JSONObject entry = new JSONObject();
            entry.put("ETHAddress", this.walletAddress);
            entry.put("RigName", this.walletName);
            infoArray.put(entry);
            SharedPreferences savePrefs = this.sharedPreferences;
            if (savePrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            }

            Editor editor = savePrefs.edit().putString("notificationInfo", infoArray.toString());
            editor.apply();
            MainActivity.uploadNotificationInfo(this);
        } catch (Throwable thrown) {
            // A JSONException from parsing the stored text leaves here unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds each entry so the constructor arguments 2–3 and 4–5 trade places. Reading (A, N,
     * amount, currency, rate, diff) gives new TokenEntry(A, N, rate, diff, amount, currency). An
     * empty list is left unchanged.
     */
    public final void swapTokenColumns() {
        int size = this.tokenList.size();

        for (int index = 0; index < size; ++index) {
            String[] values = new String[]{((TokenEntry) this.tokenList.get(index)).TokenAddress, ((TokenEntry) this.tokenList.get(index)).tokenName, ((TokenEntry) this.tokenList.get(index)).TokenAmount, ((TokenEntry) this.tokenList.get(index)).currencyAmount, ((TokenEntry) this.tokenList.get(index)).rate, ((TokenEntry) this.tokenList.get(index)).difference};
            TokenEntry swapped = new TokenEntry(values[0], values[1], values[4], values[5], values[2], values[3]);
            this.tokenList.set(index, swapped);
        }

    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is. At each
        // call site T is inferred as an unchecked type, so no throws clause is needed, and the
        // return type lets callers write "throw sneakyThrow(...)" to end the path.
        throw (T) thrown;
    }

}
