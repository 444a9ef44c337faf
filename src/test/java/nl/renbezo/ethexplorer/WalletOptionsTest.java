/*
 * Exercises MainActivity's wallet list: the options menu on each row, the arrow to a wallet's
 * tokens, and swipe and drag gestures on the rows. Each test starts offline with two stored
 * wallets, Main then Savings, and checks the list, the dialogs it opens and what is written back
 * to rigsList and notificationInfo.
 */
package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EditRigNameDialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class WalletOptionsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        startServer();
        offline();
        // rigsList holds the wallets as a JSON array of RigName and ETHAddress objects, in list
        // order.
        prefs().edit().putBoolean("notifications_are_paid", true).putString("rigsList", "[{\"RigName\":\"Main\",\"ETHAddress\":\"" + MAIN + "\"},{\"RigName\":\"Savings\",\"ETHAddress\":\""
                + TOKENS + "\"}]").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.walletRecycler);
        // Lets the list lay out, so rows 0 and 1 have view holders.
        idle(100);
    }

    private PopupMenu openOptions(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.walletOptions).performClick();
        // Clicking the button builds a PopupMenu, and the shadow hands back the last one shown.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu menu, int item) {
        // Calls the menu's listener directly with the chosen item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle(100);
    }

    @Test
    public void copyPutsTheAddressOnTheClipboard() throws Exception {
        choose(openOptions(1), R.id.walletOptionCopy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TOKENS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editRenamesTheWalletAndKeepsTheName() throws Exception {
        choose(openOptions(0), R.id.walletOptionEdit);
        EditRigNameDialog dialog = (EditRigNameDialog) activity.getSupportFragmentManager().findFragmentByTag("EditDialog");
        EditText name = dialog.getView().findViewById(R.id.etEditRigName);
        assertEquals("Main", name.getText().toString());
        name.setText("Spending");
        // bEdit saves the name, dismisses the dialog, updates the row and rewrites the stored
        // list.
        dialog.getView().findViewById(R.id.bEdit).performClick();
        idle(100);
        assertFalse(dialog.isAdded());
        assertEquals("Spending", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRigName)).getText().toString());
        assertEquals("Spending", new JSONArray(prefs().getString("rigsList", null)).getJSONObject(0).getString("RigName"));
    }

    @Test
    public void removeDropsTheWalletAndItsNotificationEntry() throws Exception {
        prefs().edit().putString("notificationInfo", "[{\"ETHAddress\":\"" + TOKENS + "\",\"RigName\":\"Savings\"}]").commit();
        // Removing Savings also drops its entry from notificationInfo, leaving an empty array.
        choose(openOptions(1), R.id.walletOptionRemove);
        assertEquals(1, activity.wallets.size());
        assertEquals("[]", prefs().getString("notificationInfo", null));
        assertEquals(1, new JSONArray(prefs().getString("rigsList", null)).length());
    }

    @Test
    public void theArrowOpensTheWalletsTokens() throws Exception {
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.goToNextPage).performClick();
        Intent tokens = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tokens.class.getName(), tokens.getComponent().getClassName());
        assertEquals(TOKENS, tokens.getStringExtra("wallet"));
        assertEquals("Savings", tokens.getStringExtra("walletName"));
    }

    /** A finger on the list: down at the first point, held for a long press if asked, moved to the second, up. */
    private void gesture(float x, float y, boolean longPress, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long press holds the finger still for 1000 ms before moving, so a drag starts; a plain
        // gesture waits only 10 ms.
        idle(longPress ? 1000 : 10);
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps: step 5 of a move from x = 20 to x = 1060 lands at 20 + 1040 x 5 /
            // 10 = 540.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            idle(longPress ? 50 : 5);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        // Gives the swipe or drop animation time to end before the dialog or the new order is
        // checked.
        idle(1000);
        // The next frame: drawing lets the list's ItemTouchHelper drop its ended animations.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aSwipeAsksToRemoveOrEdit() throws Exception {
        float y = row(1).getTop() + row(1).getHeight() / 2f;
        // Swiping row 1 right across the list asks whether to remove or edit, and the negative
        // button opens the edit dialog for Savings.
        gesture(20, y, false, list.getWidth() - 20, y);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("removeOrEdit");
        dialog.getView().findViewById(R.id.bNegative).performClick();
        idle(100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EditDialog"));
        assertEquals("Savings", ((EditRigNameDialog) activity.getSupportFragmentManager().findFragmentByTag("EditDialog")).binding.editText.getText().toString());

        y = row(0).getTop() + row(0).getHeight() / 2f;
        // Swipes row 0 left, starting 100 px inside the list's right edge; the positive button
        // then removes Main, leaving Savings first.
        gesture(list.getWidth() - 100, y, false, 20, y);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("removeOrEdit")).getView().findViewById(R.id.bPositive).performClick();
        assertEquals(1, activity.wallets.size());
        assertEquals(TOKENS, activity.wallets.get(0).ethAddress);
    }

    @Test
    public void aDragAfterComingBackReordersTheWalletsKeepsTheOrderAndTheOptionsStillOpen() throws Exception {
        // A full pause-to-resume cycle comes first, so gesture handling must still work after the
        // activity returns.
        controller.pause().stop().restart().start().resume();
        idle(100);
        float y = row(0).getTop() + row(0).getHeight() / 2f;
        // Holding row 0 and moving it down one and a half rows drops Main below Savings.
        gesture(20, y, true, 20, y + row(0).getHeight() * 1.5f);
        assertEquals("Savings", activity.wallets.get(0).rigName);

        View options = row(0).findViewById(R.id.walletOptions);
        Rect button = new Rect(0, 0, options.getWidth(), options.getHeight());
        // Converts the options button's bounds into list coordinates, so the tap can be sent
        // through the list like a finger.
        list.offsetDescendantRectToMyCoords(options, button);
        gesture(button.centerX(), button.centerY(), false, button.centerX(), button.centerY());
        assertNotNull("the tap opened no options menu", ShadowPopupMenu.getLatestPopupMenu());

        controller.pause().stop().destroy();
        // A new MainActivity reads the order back from storage, which shows that the drag was
        // saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Savings", again.wallets.get(0).rigName);
        assertEquals("Main", again.wallets.get(1).rigName);
    }
}
