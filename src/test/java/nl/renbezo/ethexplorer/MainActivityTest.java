/*
 * Tests of the main wallet screen under Robolectric. They fill shared preferences with wallets,
 * prices and flags, launch MainActivity, and then poll with waitFor until the answers to the
 * screen's requests have arrived. Together they cover the exchange rate and totals, both online
 * and offline, the wallet rows and token hiding, the handling of duplicate wallets, wallet
 * removal, push registration and badge reset, the paid-notifications notice and the rate prompt.
 * Every test starts the server in setUp, and some later switch to offline() or change the server's
 * data with changeData.
 */
package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BalanceResponseHandler;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import refs.Counter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Builds one stored wallet as JSON, with a token count and value of zero, so that anything
     * other than zero shown later came from a balance answer.
     */
    private static String wallet(String name, String address) {
        return "{\"RigName\":\"" + name + "\",\"ETHAddress\":\"" + address + "\",\"leftItem\":0,\"rightItem\":0}";
    }

    /**
     * setup() runs the whole lifecycle up to resume, so the screen has already sent its requests
     * by the time this returns.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithTitleRateAndLastUpdateInTheChosenCurrencyFromThePriceApi() throws Exception {
        // The currency is chosen in preferences before launch, so the screen asks for EUR from the
        // start.
        prefs().edit().putString("key_currency", "EUR").commit();
        MainActivity activity = launch();
        assertEquals("Ethereum Wallets", activity.getSupportActionBar().getTitle().toString());
        // No wallets are stored, so the list is empty and the total below stays at 0.00.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.walletRecycler)).getAdapter().getItemCount());
        waitFor("the exchange rate", () -> activity.binding.tvExchangeRate.getText().toString().equals("1 ETH = 2750.1 EUR"));
        assertEquals("EUR", activity.binding.tvCurrencyIdentifier.getText().toString());
        assertTrue(activity.binding.tvLastUpdate.getText().toString().startsWith("Last update: "));
        assertEquals("0.00", activity.binding.tvTotalAmountCUR.getText().toString());
        // Both the price in the chosen currency and the USD price are stored, one under each key.
        assertEquals("2750.1", prefs().getString("ethPrice", null));
        assertEquals("3000.5", prefs().getString("ethPriceUSD", null));
    }

    @Test
    public void offlineShowsTheStoredTotalsAndNoRate() throws Exception {
        prefs().edit().putString("rigsList", "[{\"RigName\":\"A\",\"ETHAddress\":\"" + MAIN + "\",\"leftItem\":1,\"rightItem\":1200.5},"
                + "{\"RigName\":\"B\",\"ETHAddress\":\"" + TOKENS + "\",\"leftItem\":4,\"rightItem\":100}]").commit();
        offline();
        // Read before any answer to the requests the screen still sends is handled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // The total is summed from the stored values: 1200.5 + 100 = 1300.50.
        assertEquals("1,300.50", activity.binding.tvTotalAmountCUR.getText().toString());
        // Offline there is no rate, so placeholder text appears and the currency stays at the
        // default, USD.
        assertEquals("1 ETH = XXX USD", activity.binding.tvExchangeRate.getText().toString());
        assertEquals("Last update: unavailable", activity.binding.tvLastUpdate.getText().toString());
        assertEquals(View.INVISIBLE, activity.binding.rlLoadingMainActivity.getVisibility());
    }

    @Test
    public void walletRowsShowTheirTokenCountValueAndTheTotal() throws Exception {
        // Fixes the price at 3000.5 so the expected values can be worked out by hand.
        prefs().edit().putString("ethPrice", "3000.5").putString("ethPriceUSD", "3000.5")
                .putString("rigsList", "[" + wallet("Main", MAIN) + "," + wallet("Savings", TOKENS) + "]").commit();
        MainActivity activity = launch();
        // ETH 3.5; ETH 2.0 + GLD 749.5 x 1.25 + USX 4998.765433 x 1.0 + NOP without a price.
        waitFor("both balances", () -> activity.wallets.get(0).rightItem > 0 && activity.wallets.get(1).rightItem > 0);
        idle(100);
        RecyclerView list = activity.findViewById(R.id.walletRecycler);
        View main = list.findViewHolderForAdapterPosition(0).itemView;
        View savings = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Main", text(main, R.id.tvRigName));
        assertEquals("1", text(main, R.id.tvTokens));
        // Main has 3.5 ETH, and 3.5 x 3000.5 = 10,501.75.
        assertEquals("10,501.75", text(main, R.id.tvCURValue));
        assertEquals("4", text(savings, R.id.tvTokens));
        assertEquals("tokens", text(savings, R.id.tvidentifier));
        // Savings: 2.0 x 3000.5 = 6001 ETH, plus 749.5 x 1.25 = 936.875 for GLD, plus 4998.765433
        // for USX, totalling 11,936.640433, which is shown as 11,936.64.
        assertEquals("11,936.64", text(savings, R.id.tvCURValue));
        // 10,501.75 + 11,936.64 = 22,438.39.
        assertEquals("22,438.39", activity.binding.tvTotalAmountCUR.getText().toString());
        assertEquals(View.INVISIBLE, activity.binding.rlLoadingMainActivity.getVisibility());
    }

    @Test
    public void hiddenTokensAreLeftOutUnlessNotificationsMustBePaidAndAreNot() throws Exception {
        prefs().edit().putString("ethPrice", "3000.5").putString("ethPriceUSD", "3000.5").putString("hiddenTokens", "GLD,NOP")
                .putString("rigsList", "[" + wallet("Savings", TOKENS) + "]").commit();
        // changeData swaps the server's setting so that this first launch runs with notifications
        // free of charge.
        changeData("pay_for_notifications true", "pay_for_notifications false");
        MainActivity free = launch();
        waitFor("the balance", () -> free.wallets.get(0).rightItem > 0);
        // With GLD and NOP hidden, two tokens remain, and the value drops GLD's 936.875: 6001 +
        // 4998.765433 = 10999.765433.
        assertEquals(2.0, free.wallets.get(0).leftItem, 0);
        assertEquals(10999.765433, free.wallets.get(0).rightItem, 1e-6);

        // Once notifications must be paid and are not, hiding is ignored, so all four tokens count
        // again.
        changeData("pay_for_notifications false", "pay_for_notifications true");
        prefs().edit().putBoolean("notifications_should_be_paid", true).commit();
        MainActivity unpaid = launch();
        waitFor("the balance", () -> unpaid.wallets.get(0).rightItem > 0);
        assertEquals(4.0, unpaid.wallets.get(0).leftItem, 0);

        // Setting the paid flag turns hiding back on, and the count goes back to two.
        prefs().edit().putBoolean("notifications_are_paid", true).commit();
        MainActivity paid = launch();
        waitFor("the balance", () -> paid.wallets.get(0).rightItem > 0);
        assertEquals(2.0, paid.wallets.get(0).leftItem, 0);
    }

    @Test
    public void mainScreenLayoutShowsTheEthBalanceAndItsValue() throws Exception {
        // key_mainScreen_layout set to true switches the rows from token count to ETH balance.
        prefs().edit().putString("ethPrice", "3000.5").putString("ethPriceUSD", "3000.5").putBoolean("key_mainScreen_layout", true)
                .putString("rigsList", "[" + wallet("Savings", TOKENS) + "]").commit();
        MainActivity activity = launch();
        waitFor("the balance", () -> activity.wallets.get(0).rightItem > 0);
        idle(100);
        View row = ((RecyclerView) activity.findViewById(R.id.walletRecycler)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2.0", text(row, R.id.tvTokens));
        assertEquals("ETH", text(row, R.id.tvidentifier));
        // 2.0 x 3000.5 = 6,001.00.
        assertEquals("6,001.00", text(row, R.id.tvCURValue));
        // The total still counts the tokens.
        assertEquals("11,936.64", activity.binding.tvTotalAmountCUR.getText().toString());
    }

    @Test
    public void storedWalletsSkipADuplicateOnlyAndAreSavedBack() throws Exception {
        // The third entry repeats the first in both name and address and is dropped; A2 shares the
        // address but has another name, so it is kept, leaving 3 wallets.
        prefs().edit().putString("rigsList", "[" + wallet("A", MAIN) + "," + wallet("B", TOKENS) + "," + wallet("A", MAIN) + ","
                + wallet("A2", MAIN) + "]").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(3, activity.wallets.size());
        assertEquals("B", activity.wallets.get(1).rigName);
        assertEquals("A2", activity.wallets.get(2).rigName);
        assertEquals("USD", activity.binding.tvCurrencyIdentifier.getText().toString());
        // Pausing writes the list back; the saved entries also carry the currency, which defaults
        // to USD.
        controller.pause();
        JSONArray saved = new JSONArray(prefs().getString("rigsList", null));
        assertEquals(3, saved.length());
        assertEquals(MAIN, saved.getJSONObject(0).getString("ETHAddress"));
        assertEquals("USD", saved.getJSONObject(0).getString("Currency"));
    }

    @Test
    public void aBalanceAnswerThatFailsToParseStillCountsTowardsHidingTheOverlay() throws Exception {
        prefs().edit().putString("rigsList", "[" + wallet("Main", MAIN) + "," + wallet("Savings", TOKENS) + "]").commit();
        MainActivity activity = launch();
        waitFor("the balances", () -> activity.binding.rlLoadingMainActivity.getVisibility() == View.INVISIBLE);
        // The overlay is made visible again so the assertion below can only pass if this one
        // handler hides it.
        activity.binding.rlLoadingMainActivity.setVisibility(View.VISIBLE);
        Counter counter = new Counter();
        // An answer without its ETH part.
        new BalanceResponseHandler(MAIN, activity, 0, counter).onResponse(new JSONObject("{\"address\":\"" + MAIN.toLowerCase() + "\"}"));
        assertEquals(1, counter.value);
        assertEquals(View.INVISIBLE, activity.binding.rlLoadingMainActivity.getVisibility());
    }

    @Test
    public void removingAWalletDropsItsFirstNotificationEntryOnly() throws Exception {
        prefs().edit().putString("rigsList", "[" + wallet("A", MAIN) + "," + wallet("B", TOKENS) + "]").putBoolean("notifications_are_paid", true)
                .putString("notificationInfo", "[{\"ETHAddress\":\"" + MAIN + "\",\"RigName\":\"A\"},{\"ETHAddress\":\"" + TOKENS
                        + "\",\"RigName\":\"B\"},{\"ETHAddress\":\"" + MAIN + "\",\"RigName\":\"A again\"}]").commit();
        MainActivity activity = launch();
        // Removing the first wallet deletes only the first notificationInfo entry with its
        // address, so the later "A again" entry stays.
        activity.removeWallet(0);
        assertEquals(1, activity.wallets.size());
        assertEquals(TOKENS, activity.wallets.get(0).ethAddress);
        JSONArray info = new JSONArray(prefs().getString("notificationInfo", null));
        assertEquals(2, info.length());
        assertEquals(TOKENS, info.getJSONObject(0).getString("ETHAddress"));
        assertEquals("A again", info.getJSONObject(1).getString("RigName"));
        assertEquals(1, new JSONArray(prefs().getString("rigsList", null)).length());
    }

    /**
     * Wraps fetch so it can be used inside waitFor lambdas, which cannot throw checked exceptions.
     */
    private static JSONObject ask(String url) {
        try {
            return fetch(url);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startUploadsTheDeviceTokenAndTheWalletsToThePushServer() throws Exception {
        prefs().edit().putString("notificationInfo", "[{\"ETHAddress\":\"0xa\",\"RigName\":\"First\"},{\"ETHAddress\":\"0xb\",\"RigName\":\"Second\"}]").commit();
        launch();
        // The device token is what the server files the registrations and the badge under.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        String registrations = "https://push-server.example/ethereum-block-explorer/registrations.php?token=" + token;
        // Polls until both notificationInfo entries are registered; they are expected in the order
        // they were stored.
        waitFor("the registration", () -> ask(registrations).optJSONArray("registered").length() == 2);
        JSONArray registered = ask(registrations).getJSONArray("registered");
        assertEquals("0xa", registered.getJSONObject(0).getString("address"));
        assertEquals("Second", registered.getJSONObject(1).getString("name"));
    }

    @Test
    public void resumingClearsTheDevicesBadge() throws Exception {
        launch();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        String badge = "https://app-server.example/ethereum-block-explorer/badge.php?token=" + token;
        // Registering gives the device one unread badge; the resumed screen clears it.
        waitFor("the badge reset", () -> ask(badge).optBoolean("known") && ask(badge).optInt("badge") == 0);
    }

    @Test
    public void paidNotificationsClearTheInfoAndTellTheUserOnce() throws Exception {
        prefs().edit().putString("notificationInfo", "[{\"ETHAddress\":\"0xa\",\"RigName\":\"First\"}]").commit();
        MainActivity first = launch();
        // The first launch shows the notice, clears notificationInfo and records that
        // notifications must be paid.
        waitFor("the notice", () -> first.getSupportFragmentManager().findFragmentByTag("paidNotifications") != null);
        assertNull(prefs().getString("notificationInfo", null));
        assertTrue(prefs().getBoolean("notifications_should_be_paid", false));

        MainActivity second = launch();
        // On the second launch the informed flag gets set, and after a full second of idling no
        // notice fragment has appeared, so the notice is shown only once.
        waitFor("the flag", () -> prefs().getBoolean("informedPaidNotifications", false));
        idle(1000);
        assertNull(second.getSupportFragmentManager().findFragmentByTag("paidNotifications"));
    }

    @Test
    public void afterTenStartsOnlineTheRatePromptOpensTheStoreOnce() throws Exception {
        // With the start count already at 10, this launch opens the rate prompt.
        prefs().edit().putInt("starts", 10).commit();
        MainActivity activity = launch();
        Fragment prompt = activity.getSupportFragmentManager().findFragmentByTag("rateAppDialog");
        assertNotNull(prompt);
        idle(100);
        // Idling first lets the dialog create its view, so the button can be found.
        prompt.getView().findViewById(R.id.bPositive).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=nl.renbezo.ethexplorer", store.getDataString());
        idle(100);
        // Clicking dismisses the prompt, and a later launch does not show it again.
        assertFalse(((DialogFragment) prompt).isAdded());
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("rateAppDialog"));
    }

    @Test
    public void withoutAStoreAppTheRatePromptOpensTheStorePageInTheBrowser() throws Exception {
        prefs().edit().putInt("starts", 10).commit();
        MainActivity activity = launch();
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=nl.renbezo.ethexplorer"));
        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "org.example.browser";
        browserApp.activityInfo.name = "Browser";
        // Only the browser intent resolves; checkActivities(true) makes starting an unresolvable
        // intent throw, so the store intent fails and the web page of the store is opened instead.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(browser, browserApp);
        shadowOf(app()).checkActivities(true);
        idle(100);
        activity.getSupportFragmentManager().findFragmentByTag("rateAppDialog").getView().findViewById(R.id.bPositive).performClick();
        assertEquals(browser.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRatePromptWaitsForTheNetwork() throws Exception {
        offline();
        // Even at 20 starts, an offline launch shows no prompt and leaves rateShown false, so the
        // prompt waits for a later online start.
        prefs().edit().putInt("starts", 20).commit();
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("rateAppDialog"));
        assertFalse(prefs().getBoolean("rateShown", false));
    }
}
