package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ListItemCallback;
import app.ui.TransactionInfoEntry;
import app.ui.TransactionInfoListener;
import app.ui.TransactionsEntry;
import app.ui.TransactionsRefreshHandler;
import app.ui.TransactionsResponseHandler;

import com.android.volley.TimeoutError;

import java.text.DecimalFormat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {
    /**
     * The GLD token address, the same one the Tokens list shows for GLD.
     */
    static final String GLD = "0x70ce000000000000000000000000000000000001";

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * tokenAddress is null for ETH; walletName is fixed, so the header reads Savings – followed by
     * the token name.
     */
    private static Transactions open(String wallet, String token, String tokenAddress) {
        Intent intent = new Intent(app(), Transactions.class).putExtra("wallet", wallet).putExtra("walletName", "Savings")
                .putExtra("tokenName", token).putExtra("tokenAddress", tokenAddress);
        return Robolectric.buildActivity(Transactions.class, intent).setup().get();
    }

    private static TransactionsEntry row(Transactions activity, int position) {
        return activity.getTransactions().get(position);
    }

    /**
     * rows is the number of detail lines expected, 9 for a token transfer and 13 for an ETH
     * transaction here; waiting on it means the detail answer has been handled.
     */
    private static TransactionInfo details(Intent intent, int rows) {
        TransactionInfo info = Robolectric.buildActivity(TransactionInfo.class, intent).setup().get();
        waitFor("the details", () -> info.txInfoList.size() == rows);
        return info;
    }

    /**
     * Joins header and value as "header: info", so one assert checks a whole detail line.
     */
    private static String detail(TransactionInfo info, int position) {
        return info.txInfoList.get(position).header + ": " + info.txInfoList.get(position).info;
    }

    @Test
    public void ethTransactionsLoadNewestFirstAndTheNextPageOnScroll() throws Exception {
        Transactions activity = open(MAIN, "ETH", null);
        waitFor("the first page", () -> activity.getTransactions().size() == 25);
        assertEquals("Savings – ETH", activity.binding.tvTransactionsRigName.getText().toString());
        // Row 0 is the newest: an outgoing 0.2 ETH in block 14048000, with its timestamp in
        // milliseconds.
        assertEquals("out", row(activity, 0).inOrOut);
        assertEquals("0.2", row(activity, 0).value);
        assertEquals("14048000", row(activity, 0).blockNumber);
        assertEquals("1643760000000", row(activity, 0).timestamp);
        assertEquals("in", row(activity, 1).inOrOut);
        assertEquals(View.INVISIBLE, activity.binding.rlLoadingTransactions.getVisibility());
        idle(100);
        // The row view shows the value in tvTxHashInfo and the out arrow drawable.
        View first = activity.binding.rvTransactions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0.2", ((TextView) first.findViewById(R.id.tvTxHashInfo)).getText().toString());
        assertEquals(R.drawable.out, shadowOf(((ImageView) first.findViewById(R.id.ivINorOUT)).getDrawable()).getCreatedFromResId());

        // Page 0 and page 1 are the same first page: its rows are not listed twice.
        RecyclerView list = activity.binding.rvTransactions;
        // Each round scrolls back up and then to the last row, so the list sees a fresh scroll to
        // its end and asks for the next page; page is read beforehand so the wait compares against
        // its old value.
        while (activity.getTransactions().size() < 32) {
            list.scrollToPosition(0);
            idle(100);
            list.scrollToPosition(activity.getTransactions().size() - 1);
            int page = activity.page;
            waitFor("the next page", () -> activity.page > page && !activity.binding.sflTransactions.isRefreshing());
        }
        // 25 rows from the first page plus 7 new ones make 32; page ends at 2 because page 1
        // repeated page 0.
        assertEquals(32, activity.getTransactions().size());
        assertEquals(2, activity.page);
    }

    @Test
    public void tokenTransfersComeFromTheTokensHistoryAndOpenTheirDetails() throws Exception {
        Transactions activity = open(TOKENS, "GLD", GLD);
        // The two GLD transfers come newest first: 250.5 out, then 1000 in.
        waitFor("the transfers", () -> activity.getTransactions().size() == 2);
        assertEquals("out", row(activity, 0).inOrOut);
        assertEquals("250.5", row(activity, 0).value);
        assertEquals("in", row(activity, 1).inOrOut);
        assertEquals("1000", row(activity, 1).value);

        touchRow(activity.binding.rvTransactions, 1, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionInfo.class.getName(), intent.getComponent().getClassName());
        // A token transfer passes no block number, unlike the ETH rows below, so its details do
        // not come from a block lookup.
        assertNull(intent.getStringExtra("blockNumber"));
        TransactionInfo info = details(intent, 9);
        assertEquals("Transaction hash: 0x150c35c9067f40323d81aa18b94e1e47041d1458eb3be609656a79bff4d529a1", detail(info, 0));
        assertEquals("Block height: 14031000 (969001 block confirmations)", detail(info, 1));
        assertEquals("From: 0xa11ce00000000000000000000000000000000001", detail(info, 3));
        assertEquals("Value: 1000", detail(info, 5));
        // The last of the nine lines is the input data header.
        assertEquals("Input data", info.txInfoList.get(8).header);
    }

    @Test
    public void ethDetailsComeFromTheBlockAndFromOpensEtherscanAndALongPressAddsTheWallet() throws Exception {
        Transactions activity = open(MAIN, "ETH", null);
        waitFor("the first page", () -> activity.getTransactions().size() == 25);
        touchRow(activity.binding.rvTransactions, 0, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // ETH rows pass their block number and the wallet address to the details.
        assertEquals("14048000", intent.getStringExtra("blockNumber"));
        assertEquals(MAIN, intent.getStringExtra("ethAddress"));

        // A row being laid out again reports -1: nothing opens.
        new ListItemCallback(activity, 1).onSingleTapItem(RecyclerView.NO_POSITION);
        assertNull(shadowOf(activity).getNextStartedActivity());

        TransactionInfo info = details(intent, 13);
        // The details listener must ignore NO_POSITION just as the list callbacks do.
        new TransactionInfoListener(info, info.noInternet, info.getSupportFragmentManager()).onSingleTapItem(RecyclerView.NO_POSITION);
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("Transaction hash: 0xc224b87c33f8375fc96796b93015250be3b83fd287a8baee4c5da6aa504a5319", detail(info, 0));
        assertEquals("To: 0xca40100000000000000000000000000000000003", detail(info, 4));
        assertEquals("Value: 0.2", detail(info, 5));
        assertEquals("Gas price: 0.00000003", detail(info, 7));
        // A cost of 0.00063 Ether at a gas price of 0.00000003 corresponds to 21000 gas.
        assertEquals("Actual transaction cost: 0.00063 Ether", detail(info, 9));

        RecyclerView list = info.findViewById(R.id.rvTransactionInfo);
        // Row 3 is From: a tap opens the address page with the address lowercased, while a tap on
        // row 0, the hash, opens nothing.
        touchRow(list, 3, false);
        assertEquals("https://etherscan.io/address/" + MAIN.toLowerCase(), shadowOf(info).getNextStartedActivity().getDataString());
        touchRow(list, 0, false);
        assertNull(shadowOf(info).getNextStartedActivity());

        // A long press on From offers to add that address as a wallet, and confirming starts
        // AddWallet with it.
        touchRow(list, 3, true);
        DialogFragment add = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("addWallet");
        add.getView().findViewById(R.id.bPositive).performClick();
        Intent addWallet = shadowOf(info).getNextStartedActivity();
        assertEquals(AddWallet.class.getName(), addWallet.getComponent().getClassName());
        assertEquals(MAIN.toLowerCase(), addWallet.getStringExtra("ethaddress"));
    }

    @Test
    public void aTokenWithoutTransfersShowsNoTransactions() throws Exception {
        Transactions activity = open(TOKENS, "NEW", "0x70ce000000000000000000000000000000000009");
        // A token with no transfers ends with the loading panel hidden and the no-transactions
        // panel shown.
        waitFor("the empty answer", () -> activity.binding.rlLoadingTransactions.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.binding.rlNoTransactionsFound.getVisibility());
        assertEquals(0, activity.getTransactions().size());
    }

    @Test
    public void offlineShowsTheDialogAndTheQrMenuOpensTheWalletsCode() throws Exception {
        // Going offline before opening makes the first load show the noInternet dialog and the
        // empty panel; the QR menu still works without a network.
        offline();
        Transactions activity = open(TOKENS, "GLD", GLD);
        idle(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("noInternet").isVisible());
        assertEquals(View.VISIBLE, activity.binding.rlNoTransactionsFound.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.showqrcode);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(TOKENS, qr.getStringExtra("ethAddress"));
        assertEquals("Savings", qr.getStringExtra("walletName"));
    }

    @Test
    public void refreshLoadsAgainWithoutDuplicates() throws Exception {
        Transactions activity = open(TOKENS, "GLD", GLD);
        waitFor("the transfers", () -> activity.getTransactions().size() == 2);
        // onRefresh turns the spinner on at once; after the reload the same two hashes still give
        // two rows, not four.
        new TransactionsRefreshHandler(activity, 2).onRefresh();
        assertTrue(activity.binding.sflTransactions.isRefreshing());
        waitFor("the reload", () -> !activity.binding.sflTransactions.isRefreshing());
        assertEquals(2, activity.getTransactions().size());
    }

    @Test
    public void addTransactionTellsOutFromInAndSkipsAKnownHash() throws Exception {
        // The wallet is passed in mixed case while the entries use lowercase or the original form,
        // so the comparison ignores case: the first entry counts as out.
        Transactions activity = open(MAIN.toUpperCase().replace("0X", "0x"), "NEW", "0x70ce000000000000000000000000000000000009");
        // As used here, index 1 is the hash, index 3 the sender and index 4 the receiver.
        activity.addTransaction(new String[]{"1000", "0xaa", "1", MAIN.toLowerCase(), "0xb", "5"});
        activity.addTransaction(new String[]{"2000", "0xbb", "1", "0xc", MAIN, "5"});
        // It repeats hash 0xaa from the first call, so it is skipped even though its other fields
        // differ.
        activity.addTransaction(new String[]{"3000", "0xaa", "2", "0xc", MAIN, "6"});
        assertEquals(2, activity.getTransactions().size());
        assertEquals("out", row(activity, 0).inOrOut);
        assertEquals("in", row(activity, 1).inOrOut);
        assertEquals("0xbb", row(activity, 1).hash);
    }

    @Test
    public void theLastPageStopsLoadingAndOtherStatusesChangeNothing() throws Exception {
        Transactions activity = open(MAIN, "NEW", "0x70ce000000000000000000000000000000000009");
        waitFor("the empty answer", () -> activity.binding.rlLoadingTransactions.getVisibility() == View.INVISIBLE);
        // The test shows the loading panel itself so it can see whether each answer hides it.
        TransactionsResponseHandler handler = new TransactionsResponseHandler(activity, new DecimalFormat("0.########"), 0);
        activity.binding.rlLoadingTransactions.setVisibility(View.VISIBLE);
        // An error status leaves isLoadingPage false and the panel shown.
        handler.onResponse(new JSONObject("{\"status\":\"0\",\"message\":\"NOTOK\",\"result\":\"Error\"}"));
        assertFalse(activity.isLoadingPage);
        assertEquals(View.VISIBLE, activity.binding.rlLoadingTransactions.getVisibility());
        // The no-transactions answer sets isLoadingPage true and hides the panel.
        handler.onResponse(new JSONObject("{\"status\":\"0\",\"message\":\"No transactions found\",\"result\":[]}"));
        assertTrue(activity.isLoadingPage);
        assertEquals(View.INVISIBLE, activity.binding.rlLoadingTransactions.getVisibility());
    }

    @Test
    public void aTimedOutRequestShowsTheToastAndEndsLoading() throws Exception {
        Transactions activity = open(MAIN, "NEW", "0x70ce000000000000000000000000000000000009");
        waitFor("the empty answer", () -> activity.binding.rlLoadingTransactions.getVisibility() == View.INVISIBLE);
        // loadTransactions starts a request, and a TimeoutError fed straight to the refresh
        // handler checks the time-out path without waiting for a real one.
        activity.loadTransactions();
        new TransactionsRefreshHandler(activity, 1).onErrorResponse(new TimeoutError());
        assertEquals("Connection timed out, please refresh", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.binding.sflTransactions.isRefreshing());
        assertEquals(View.INVISIBLE, activity.binding.rlLoadingTransactions.getVisibility());
    }
}
