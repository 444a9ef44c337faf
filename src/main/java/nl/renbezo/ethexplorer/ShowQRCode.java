/*
 * Shows an Ethereum address as a QR code together with a wallet name, both read from the launching
 * intent. onCreate inflates the layout, checks that every required child view exists, then fills
 * the text views and shows a hint when the "key_theme" preference is set. The address is then
 * encoded with ZXing into a square matrix as wide as the usable screen, and the matrix is painted
 * pixel by pixel into a bitmap for the image view.
 */
package nl.renbezo.ethexplorer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import nl.renbezo.ethexplorer.databinding.ActivityShowQrcodeBinding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

public final class ShowQRCode extends AppCompatActivity {
    /**
     * Set once in onCreate after all four child views are found, so it is non-null for the rest of
     * the activity's life.
     */
    public ActivityShowQrcodeBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Forces light mode for this activity only, whatever the app-wide night setting is, so the
        // layout keeps its light look behind the grey-on-white code.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // Inflate the layout and look up the required child views
        View root = getLayoutInflater().inflate(R.layout.activity_show_qrcode, null, false);
        ActivityShowQrcodeBinding newBinding = null;
        // The id is advanced before each lookup, so if a view is missing, the exception below
        // names the first one that was not found.
        int id = R.id.ivShowQrCode;
        ImageView ivShowQrCode = (ImageView) ViewBindings.findChildViewById(root, R.id.ivShowQrCode);
        if (ivShowQrCode != null) {
            id = R.id.tvNoNightmode;
            TextView tvNoNightmode = (TextView) ViewBindings.findChildViewById(root, R.id.tvNoNightmode);
            if (tvNoNightmode != null) {
                id = R.id.tvShowQrCodeETHAddress;
                TextView tvShowQrCodeETHAddress = (TextView) ViewBindings.findChildViewById(root, R.id.tvShowQrCodeETHAddress);
                if (tvShowQrCodeETHAddress != null) {
                    id = R.id.tvShowQrCodeRigname;
                    TextView tvShowQrCodeRigname = (TextView) ViewBindings.findChildViewById(root, R.id.tvShowQrCodeRigname);
                    if (tvShowQrCodeRigname != null) {
                        newBinding = new ActivityShowQrcodeBinding((RelativeLayout) root, ivShowQrCode, tvNoNightmode,
                                tvShowQrCodeETHAddress, tvShowQrCodeRigname);
                    }
                }
            }
        }
        // A null binding means one of the nested lookups failed and id still holds that view's id.
        if (newBinding == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        binding = newBinding;
        setContentView(binding.getRoot());


        // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to
        // take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.actionBarColor));

        String ethAddress = getIntent().getStringExtra("ethAddress");
        String walletname = getIntent().getStringExtra("walletName");
        binding.tvShowQrCodeRigname.setText(walletname);
        binding.tvShowQrCodeETHAddress.setText(ethAddress);
        boolean lightTheme = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_theme", false);
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so the other views do
        // not shift when the preference changes.
        if(lightTheme) binding.tvNoNightmode.setVisibility(View.VISIBLE);
        else binding.tvNoNightmode.setVisibility(View.INVISIBLE);

            // Throws before any sizing or encoding if the intent carried no "ethAddress" extra.
            Objects.requireNonNull(ethAddress);
            // Usable screen width without the system bars
            int screenwidth;
            // Before API 30 the full display width is used. From API 30 on, the system bar insets
            // are removed, e.g. bounds 1080 with left and right insets of 0 give 1080.
            if (Build.VERSION.SDK_INT < 30) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenwidth = metrics.widthPixels;
            } else {
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                screenwidth = windowMetrics.getBounds().width() - insets.left - insets.right;
            }

            int foregroundColor = Color.parseColor("#555555");
            int backgroundColor = Color.parseColor("#FAFAFA");
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // Level L is the lowest error correction, which gives the fewest modules and so the
            // largest modules for a given width.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix;
            try {
                // Requests a square of screenwidth by screenwidth. On an encoding failure the
                // trace is printed and onCreate returns, so the texts stay set but the image stays
                // empty.
                bitMatrix = new QRCodeWriter().encode(ethAddress, BarcodeFormat.QR_CODE, screenwidth, screenwidth, hints);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            // Row-major buffer, so pixel (x, y) lives at y * w + x. For example, with w = 4, pixel
            // (1, 2) is at index 9.
            int[] pixels = new int[w * h];

            for(int y = 0; y < h; ++y) {
                int offset = y * w;
                int x = 0;
                while(true) {
                    if(x >= w) {
                        break;
                    }
                    // Set modules get the dark foreground and clear ones the light background, so
                    // every entry of the buffer is written.
                    if(bitMatrix.get(x, y)){
                        pixels[offset+x] = foregroundColor;
                    }else{
                        pixels[offset+x] = backgroundColor;
                    }
                    ++x;
                }
            }

            // ARGB_8888 keeps the full 32-bit colour ints built above.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The third argument is the row stride, that is, how many buffer entries the bitmap
            // skips to reach the next row.
            bitmap.setPixels(pixels, 0, screenwidth, 0, 0, w, h);
            binding.ivShowQrCode.setImageBitmap(bitmap);
    }

}
