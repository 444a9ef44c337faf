package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ListItemCallback;
import app.ui.TokenEntry;
import app.ui.TokensCallback;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {
    @Before
    public void setUp() throws Exception {
        startServer();
        // Both stored prices start equal, so token rates quoted in USD are converted by a factor
        // of 1 and show in USD unless a test changes the currency or ethPrice.
        prefs().edit().putString("ethPrice", "3000.5").putString("ethPriceUSD", "3000.5").commit();
    }

    /**
     * setup() runs create, start and resume, so the activity has already sent its requests when
     * this returns; walletName becomes the header title.
     */
    private static Tokens open(String wallet, String name) {
        Intent intent = new Intent(app(), Tokens.class).putExtra("wallet", wallet).putExtra("walletName", name);
        return Robolectric.buildActivity(Tokens.class, intent).setup().get();
    }

    private static Tokens openLoaded() {
        Tokens tokens = open(TOKENS, "Savings");
        // Requires both the four rows and the ETH row's 2.35% change, so a test starts only once
        // the ETH entry is complete as well as the token list.
        waitFor("the tokens and the ETH change", () -> tokens.tokenList.size() == 4 && "2.35%".equals(row(tokens, 0).difference));
        return tokens;
    }

    private static TokenEntry row(Tokens tokens, int position) {
        // ETH and token rows alike are TokenEntry objects; the cast fails if the list ever holds
        // another entry type.
        return (TokenEntry) tokens.tokenList.get(position);
    }

    private static int iconOf(Tokens tokens, int item) {
        // Reads the icon from the action bar's item view, which exists only after the menu has
        // been laid out, hence the idle before each call; the shadow reports the drawable's source
        // resource id for comparison with R.drawable.
        Drawable icon = ((ActionMenuItemView) tokens.findViewById(item)).getItemData().getIcon();
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void listsEthFirstThenTheTokensSortedWithValuesAndTotalInTheChosenCurrency() throws Exception {
        // Only ethPrice changes: with ethPriceUSD still 3000.5, the USD-to-EUR factor becomes
        // 2750.1 / 3000.5, while ETH itself is valued at 2750.1 EUR.
        prefs().edit().putString("key_currency", "EUR").putString("ethPrice", "2750.1").commit();
        Tokens tokens = openLoaded();
        // The header shows the walletName extra; the ETH row comes first, with the wallet address
        // lowercased and 2.00 x 2750.1 = 5,500.20 EUR as its value.
        assertEquals("Savings", tokens.binding.tvTokensRigName.getText().toString());
        // USD token rates are converted with the stored prices: 1.25 USD x 2750.1 / 3000.5 = 1.1457 EUR.
        assertEquals(new TokenEntry(TOKENS.toLowerCase(), "ETH", "2.00", "5,500.20 EUR", "2750.1 EUR", "2.35%"), row(tokens, 0));
        // GLD's value follows from the converted rate: 749.50 x 1.1457 = 858.69 EUR, while the
        // rate itself shows rounded to 1.15 EUR.
        assertEquals(new TokenEntry("0x70ce000000000000000000000000000000000001", "GLD", "749.50", "858.69 EUR", "1.15 EUR", "-0.5%"), row(tokens, 1));
        // A token without a rate keeps its amount but shows N/A for value, rate and change.
        assertEquals(new TokenEntry("0x70ce000000000000000000000000000000000003", "NOP", "123.46", "N/A", "N/A", "N/A"), row(tokens, 2));
        assertEquals("USX", row(tokens, 3).tokenName);
        assertEquals("Total: 10,940.49 EUR", tokens.totalWalletValueView.getText().toString());
        assertEquals(View.INVISIBLE, tokens.binding.rlLoadingTokens.getVisibility());
        // Lets the RecyclerView lay out its rows so the view holder for position 0 exists; without
        // it findViewHolderForAdapterPosition can return null.
        idle(100);
        View ethRow = tokens.binding.rvTokens.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ETH", ((TextView) ethRow.findViewById(R.id.tvTokenIdentifier)).getText().toString());
    }

    @Test
    public void aWalletWithoutTokensShowsOnlyEth() throws Exception {
        Tokens tokens = open(MAIN, "");
        // The loading-panel check makes sure the token answer has also been handled, not just the
        // ETH row.
        waitFor("the ETH row", () -> tokens.tokenList.size() == 1 && tokens.binding.rlLoadingTokens.getVisibility() == View.INVISIBLE);
        // An empty walletName makes the header fall back to the address.
        assertEquals(MAIN, tokens.binding.tvTokensRigName.getText().toString());
        assertEquals("Total: 10501.75 USD", tokens.totalWalletValueView.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsAndOfflineShowsTheDialog() throws Exception {
        Tokens tokens = openLoaded();
        changeData("price USD 3000.5", "price USD 3100");
        tokens.ethPrice = 3100;
        new TokensCallback(tokens, 2).onRefresh();
        // The fresh price shows, converted by the stored prices.
        waitFor("the new ETH value and price", () -> "6,200.00 USD".equals(row(tokens, 0).currencyAmount)
                && "3100.0 USD".equals(row(tokens, 0).rate));
        // The refresh replaces the rows rather than appending to them, so the count stays at 4.
        assertEquals(4, tokens.tokenList.size());

        // With no active network, a refresh shows the noInternet dialog and must also stop the
        // refresh spinner.
        offline();
        new TokensCallback(tokens, 2).onRefresh();
        idle(100);
        assertTrue(tokens.getSupportFragmentManager().findFragmentByTag("noInternet").isVisible());
        assertFalse(tokens.binding.sflTokens.isRefreshing());
    }

    @Test
    public void overviewSwapsTheValueColumnsAndBack() throws Exception {
        Tokens tokens = openLoaded();
        TokenEntry before = row(tokens, 1);
        // The rate menu item toggles overviewMode and rewrites every row in place.
        shadowOf(tokens).clickMenuItem(R.id.rate);
        assertTrue(tokens.overviewMode);
        // In overview mode the amount column holds GLD's USD rate and the value column holds its
        // change.
        assertEquals("1.25 USD", row(tokens, 1).TokenAmount);
        assertEquals("-0.5%", row(tokens, 1).currencyAmount);
        idle(100);
        assertEquals(R.drawable.overview, iconOf(tokens, R.id.rate));
        shadowOf(tokens).clickMenuItem(R.id.rate);
        assertFalse(tokens.overviewMode);
        // Toggling back restores an entry equal to the one saved before, so the swap loses
        // nothing.
        assertEquals(before, row(tokens, 1));
    }

    @Test
    public void aLongPressHidesTheTokenAndATapOpensItsTransactions() throws Exception {
        Tokens tokens = openLoaded();
        // A plain tap on row 1 (GLD) starts Transactions for that token; the wallet extra keeps
        // the address as it was passed in, not the lowercased form shown in the ETH row.
        touchRow(tokens.binding.rvTokens, 1, false);
        Intent transactions = shadowOf(tokens).getNextStartedActivity();
        assertEquals(Transactions.class.getName(), transactions.getComponent().getClassName());
        assertEquals("GLD", transactions.getStringExtra("tokenName"));
        assertEquals("0x70ce000000000000000000000000000000000001", transactions.getStringExtra("tokenAddress"));
        assertEquals(TOKENS, transactions.getStringExtra("wallet"));

        // The stored list has no trailing comma, which tests how the new name is joined to it.
        prefs().edit().putString("hiddenTokens", "A,B").commit();
        touchRow(tokens.binding.rvTokens, 1, true);
        DialogFragment hide = (DialogFragment) tokens.getSupportFragmentManager().findFragmentByTag("hideDialog");
        hide.getView().findViewById(R.id.bPositive).performClick();
        // The hidden name is appended after a comma and ends with one: A,B plus GLD gives
        // A,B,GLD,.
        assertEquals("A,B,GLD,", prefs().getString("hiddenTokens", null));
        // Confirming reloads the list without GLD, so NOP moves up to position 1.
        waitFor("the list without GLD", () -> tokens.tokenList.size() == 3);
        assertEquals("NOP", row(tokens, 1).tokenName);
    }

    @Test
    public void aRowBeingRemovedIgnoresTapsAndLongPresses() throws Exception {
        Tokens tokens = openLoaded();
        // NO_POSITION (-1) is what a row being removed reports; both handlers must ignore it.
        ListItemCallback callback = new ListItemCallback(tokens, 0);
        callback.onSingleTapItem(RecyclerView.NO_POSITION);
        callback.onLongPressItem(RecyclerView.NO_POSITION);
        idle(100);
        assertNull(shadowOf(tokens).getNextStartedActivity());
        assertNull(tokens.getSupportFragmentManager().findFragmentByTag("hideDialog"));
    }

    /** Taps the token row at that position, opens its Transactions and goes back to Tokens. */
    private static void backFromTransactionsOf(ActivityController<Tokens> controller, int position) {
        RecyclerView list = controller.get().binding.rvTokens;
        // Scrolls first so the row at that position is laid out, because touchRow needs its view
        // holder.
        list.scrollToPosition(position);
        touchRow(list, position, false);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Pausing and stopping Tokens mirrors it going to the back while Transactions runs from
        // the captured intent.
        controller.pause().stop();
        Transactions transactions = Robolectric.buildActivity(Transactions.class, intent).setup().get();
        // A back press must finish Transactions, after which Tokens is restarted as if the user
        // had returned to it.
        transactions.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(transactions.isFinishing());
        controller.restart().start().resume();
        // 34 rows are the four original ones plus the 30 the test adds; waiting for the loading
        // panel to hide as well means the reload has finished before any positions are checked.
        waitFor("the tokens again", () -> controller.get().tokenList.size() == 34
                && controller.get().binding.rlLoadingTokens.getVisibility() == View.INVISIBLE);
        idle(100);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void backFromATokensTransactionsTheListReturnsToThatTokenWhenSet() throws Exception {
        // Adds tokens T10 to T39, each with one transfer and an address made of 0x70ce and the
        // number zero-padded to 36 digits, 40 hex digits in all, so the list is long enough to
        // scroll.
        StringBuilder more = new StringBuilder();
        for (int i = 10; i < 40; i++) {
            more.append(String.format("token T%d 0x70ce%036d 0 1.0 0.0%n", i, i))
                    .append(String.format("tokentx 0x%064x 14050000 1643900000 T%d alice tokens 5 65000 51234 0x%n", i, i));
        }
        // changeData throws if the marker is missing, so this also checks that the data file still
        // contains it.
        changeData("# token transfers", more + "# token transfers");
        // With this setting on, coming back from a token's transactions should bring that token
        // into view.
        prefs().edit().putBoolean("key_token_return_to_token", true).commit();
        ActivityController<Tokens> controller = Robolectric.buildActivity(Tokens.class,
                new Intent(app(), Tokens.class).putExtra("wallet", TOKENS).putExtra("walletName", "Savings")).setup();
        waitFor("the tokens", () -> controller.get().tokenList.size() == 34);
        backFromTransactionsOf(controller, 30);
        RecyclerView list = controller.get().binding.rvTokens;
        // Position 30 lies well below the first screen at 800dp, so a first visible row past 20
        // shows the list moved; the row must also sit fully inside the list's bounds.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 20);
        View token = list.findViewHolderForAdapterPosition(30).itemView;
        assertTrue(token.getTop() >= 0 && token.getBottom() <= list.getHeight());

        prefs().edit().putBoolean("key_token_return_to_token", false).commit();
        backFromTransactionsOf(controller, 30);
        // With the setting off, the list starts at the top again.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void hidingTheFirstTokenStartsTheList() throws Exception {
        Tokens tokens = openLoaded();
        // Row 3 is USX; with no hiddenTokens stored yet, the value starts with the name and has no
        // leading comma.
        touchRow(tokens.binding.rvTokens, 3, true);
        ((DialogFragment) tokens.getSupportFragmentManager().findFragmentByTag("hideDialog")).getView().findViewById(R.id.bPositive).performClick();
        assertEquals("USX,", prefs().getString("hiddenTokens", null));
    }

    @Test
    public void theQrMenuShowsTheWalletsCode() throws Exception {
        Tokens tokens = open(TOKENS, "Savings");
        shadowOf(tokens).clickMenuItem(R.id.showqrcode);
        Intent qr = shadowOf(tokens).getNextStartedActivity();
        assertEquals(ShowQRCode.class.getName(), qr.getComponent().getClassName());
        assertEquals(TOKENS, qr.getStringExtra("ethAddress"));
        assertEquals("Savings", qr.getStringExtra("walletName"));
    }

    @Test
    public void theBellRegistersTheWalletForPushAndUnregistersIt() throws Exception {
        // The paid flag lets the bell register directly instead of showing the paid prompt tested
        // below.
        prefs().edit().putBoolean("notifications_are_paid", true).commit();
        Tokens tokens = open(TOKENS, "Savings");
        idle(100);
        assertEquals(R.drawable.notificationoff, iconOf(tokens, R.id.notification));
        tokens.findViewById(R.id.notification).performClick();
        idle(100);
        assertTrue(tokens.getSupportFragmentManager().findFragmentByTag("noInternet").isVisible());
        JSONArray info = new JSONArray(prefs().getString("notificationInfo", null));
        assertEquals(TOKENS, info.getJSONObject(0).getString("ETHAddress"));
        assertEquals("Savings", info.getJSONObject(0).getString("RigName"));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("the registration", () -> {
            try {
                return fetch("https://push-server.example/ethereum-block-explorer/registrations.php?token=" + token)
                        .getJSONArray("registered").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        idle(100);
        assertEquals(R.drawable.notificationon, iconOf(tokens, R.id.notification));

        // A second click removes the entry, leaving an empty array, and turns the icon off again.
        tokens.findViewById(R.id.notification).performClick();
        assertEquals("[]", prefs().getString("notificationInfo", null));
        idle(100);
        assertEquals(R.drawable.notificationoff, iconOf(tokens, R.id.notification));
    }

    @Test
    public void unpaidNotificationsShowThePaidPromptInstead() throws Exception {
        // Opening MainActivity fetches the server's paid flag, and waiting for it means the bell
        // in Tokens finds notifications_should_be_paid set.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the server's paid flag", () -> prefs().getBoolean("notifications_should_be_paid", false));
        Tokens tokens = open(TOKENS, "Savings");
        shadowOf(tokens).clickMenuItem(R.id.notification);
        idle(100);
        // Instead of registering, the bell shows the askNotifications prompt and stores nothing.
        DialogFragment prompt = (DialogFragment) tokens.getSupportFragmentManager().findFragmentByTag("askNotifications");
        assertTrue(prompt.isVisible());
        assertNull(prefs().getString("notificationInfo", null));
        prompt.getView().findViewById(R.id.bNegative).performClick();
        assertNull(prefs().getString("notificationInfo", null));
    }

    @Test
    public void aRequestThatTimesOutShowsTheTimeOutToast() throws Exception {
        Tokens tokens = open(SLOW, "Slow");
        // The SLOW wallet's request ends in a time-out; after the toast, no rows have been added.
        waitFor("the time-out toast", () -> "Connection timed out, please refresh".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, tokens.tokenList.size());
    }
}
