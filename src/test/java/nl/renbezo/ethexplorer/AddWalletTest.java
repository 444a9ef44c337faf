/*
 * Tests for adding a wallet, with each test building its own activities under Robolectric. Some
 * take the path from the main screen's plus item through AddWallet and back, checking that the new
 * wallet shows in the list and is still there after a restart. Others check the checks AddWallet
 * makes on its input and the limit of a hundred wallets. The QR tests drive ScanBarcodeActivity
 * with a generated camera frame and hand its result back to AddWallet. setUp starts the server
 * before each test, because MainActivity sends requests as soon as it opens.
 */
package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddWalletTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void plusOpensAddWalletAndTheNamedWalletIsListedAndKept() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.addWallet);
        // Clicking the plus item only records the intent; the test builds AddWallet itself from
        // that same intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddWallet.class.getName(), intent.getComponent().getClassName());

        // Pausing the main screen first gives the same lifecycle order as a real switch to
        // AddWallet, so the later resume is what makes the main screen show the new wallet.
        main.pause();
        AddWallet add = Robolectric.buildActivity(AddWallet.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.etWalletName)).setText("Cold storage");
        ((EditText) add.findViewById(R.id.etEthAddress)).setText(MAIN);
        add.findViewById(R.id.bAddWallet).performClick();
        assertTrue(add.isFinishing());

        // After resume, the list holds exactly the one new wallet, so resuming reads what
        // AddWallet saved.
        main.resume();
        assertEquals(1, main.get().wallets.size());
        assertEquals("Cold storage", main.get().wallets.get(0).rigName);
        main.pause().stop().destroy();
        // A fresh MainActivity, built after the first one is destroyed, must find the wallet in
        // storage, which shows the wallet was saved and not just held in memory.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MAIN, again.wallets.get(0).ethAddress);
    }

    @Test
    public void anEmptyAddressIsRefused() throws Exception {
        AddWallet add = Robolectric.buildActivity(AddWallet.class).setup().get();
        ((EditText) add.findViewById(R.id.etWalletName)).setText("Nothing");
        add.findViewById(R.id.bAddWallet).performClick();
        assertEquals("Please enter an Ethereum address", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A refused add must write nothing: the "rigsList" key stays absent, not an empty array.
        assertNull(prefs().getString("rigsList", null));
    }

    @Test
    public void theEthaddressExtraFillsInTheAddress() throws Exception {
        AddWallet add = Robolectric.buildActivity(AddWallet.class, new Intent(app(), AddWallet.class).putExtra("ethaddress", TOKENS)).setup().get();
        assertEquals(TOKENS, ((EditText) add.findViewById(R.id.etEthAddress)).getText().toString());
    }

    @Test
    public void atAHundredWalletsAddingIsRefusedAndThePlusIsGrey() throws Exception {
        StringBuilder wallets = new StringBuilder("[");
        // Builds a JSON array of exactly 100 wallets W0 to W99, each with address "0x" plus its
        // index, and a comma before every entry but the first.
        for (int i = 0; i < 100; i++) {
            wallets.append(i == 0 ? "" : ",").append("{\"RigName\":\"W").append(i).append("\",\"ETHAddress\":\"0x").append(i).append("\"}");
        }
        offline();
        // The list is written straight to preferences, so the limit is reached without going
        // through AddWallet a hundred times.
        prefs().edit().putString("rigsList", wallets.append("]").toString()).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100, main.wallets.size());
        // The plus icon is read from the action bar view and must have been created from the grey
        // resource once 100 wallets are loaded.
        Drawable icon = ((androidx.appcompat.view.menu.ActionMenuItemView) main.findViewById(R.id.addWallet)).getItemData().getIcon();
        assertEquals(R.drawable.plussigninvalid, shadowOf(icon).getCreatedFromResId());
        // At the limit, the click starts no activity and only shows the toast.
        shadowOf(main).clickMenuItem(R.id.addWallet);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("You can add at most 100 wallets", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQrCodeSeenByTheCameraFillsInTheAddress() throws Exception {
        AddWallet add = Robolectric.buildActivity(AddWallet.class).setup().get();
        add.findViewById(R.id.bScanQr).performClick();
        Intent scanIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ScanBarcodeActivity.class.getName(), scanIntent.getComponent().getClassName());

        // The camera permission is granted before the scanner is built, so it does not take the
        // path the next test covers.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ScanBarcodeActivity scan = Robolectric.buildActivity(ScanBarcodeActivity.class, scanIntent).setup().get();
        SurfaceHolder holder = scan.binding.surfaceView.getHolder();
        // Robolectric creates no real surface, so every callback registered on the shadow holder
        // is told about surfaceCreated by hand; this is what opens the camera source.
        for (SurfaceHolder.Callback callback : shadowOf(scan.binding.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // One NV21 frame holding a QR code of TOKENS is pushed through the preview callback, as if
        // the camera had seen it.
        shadowOf(scan.surfaceCallback.cameraSource.camera).invokePreviewCallback(nv21Frame(TOKENS));
        // Polls until the scanner finishes rather than asserting straight away, then expects
        // RESULT_OK.
        waitFor("the decoded address", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // Hands the scanner's result intent to AddWallet under the request it started, which puts
        // the decoded text into the address field.
        shadowOf(add).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals(TOKENS, ((EditText) add.findViewById(R.id.etEthAddress)).getText().toString());
        // Destroying the surface must release the camera and set the field back to null.
        scan.surfaceCallback.surfaceDestroyed(holder);
        assertNull(scan.surfaceCallback.cameraSource.camera);
    }

    @Test
    public void aRefusedCameraShowsADialogThatClosesTheScanner() throws Exception {
        ScanBarcodeActivity scan = Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();
        // A denied CAMERA answer is sent straight to the permission callback, with the request
        // code the activity uses.
        scan.onRequestPermissionsResult(ScanBarcodeActivity.CAMERA_REQUEST, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the queued work from the button click run before checking that the scanner is
        // closing.
        idle(10);
        assertTrue(scan.isFinishing());
    }

    /** A 640 x 480 camera frame (NV21) showing the QR code of the text. */
    private static byte[] nv21Frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 is a full 640 x 480 luma plane followed by interleaved chroma at half that size:
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 128 is the neutral chroma value, so the chroma half gives a colourless grey image; the
        // loop below writes only the luma plane.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 400 x 400 code sits centred at offset (120, 40), because (640 - 400) / 2 =
                // 120 and (480 - 400) / 2 = 40; each pixel is dark where the code's module is set.
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                // 16 and 235 are the ends of the standard video luma range, for black and white.
                frame[y * 640 + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
