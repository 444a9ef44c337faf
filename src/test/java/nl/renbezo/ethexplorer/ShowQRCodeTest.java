/*
 * Tests of ShowQRCode, which is started with the "ethAddress" and "walletName" extras. The first
 * test reads the pixels of the shown bitmap and decodes them with ZXing, so it checks that the
 * image itself encodes the address and not just that an image is shown. The second test checks
 * that the night-mode notice appears only when key_theme is on.
 */
package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowQRCodeTest {
    @Test
    public void showsTheAddressAndNameWithACodeThatReadsBackAsTheAddress() throws Exception {
        Intent intent = new Intent(app(), ShowQRCode.class).putExtra("ethAddress", TOKENS).putExtra("walletName", "Savings");
        ShowQRCode screen = Robolectric.buildActivity(ShowQRCode.class, intent).setup().get();
        assertEquals("Savings", screen.binding.tvShowQrCodeRigname.getText().toString());
        assertEquals(TOKENS, screen.binding.tvShowQrCodeETHAddress.getText().toString());
        // With the day theme, the night-mode notice stays invisible.
        assertEquals(View.INVISIBLE, screen.binding.tvNoNightmode.getVisibility());

        // Copies the drawn bitmap into an ARGB array, which is the form RGBLuminanceSource takes.
        Bitmap code = ((BitmapDrawable) screen.binding.ivShowQrCode.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // HybridBinarizer turns the pixels into black and white before QRCodeReader decodes them;
        // the decoded text must be exactly the address.
        assertEquals(TOKENS, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void inNightModeItSaysTheCodeStaysLight() throws Exception {
        prefs().edit().putBoolean("key_theme", true).commit();
        // An empty wallet name is accepted, and the night-mode notice is then shown.
        Intent intent = new Intent(app(), ShowQRCode.class).putExtra("ethAddress", MAIN).putExtra("walletName", "");
        ShowQRCode screen = Robolectric.buildActivity(ShowQRCode.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.binding.tvNoNightmode.getVisibility());
    }
}
