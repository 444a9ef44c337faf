/*
 * Holds the root and four child views of activity_show_qrcode, all passed in through the public
 * constructor. Nothing here inflates the layout or looks views up or checks them for null. Whoever
 * builds it must pass views from that layout in the declared order, and ImageView, TextView and
 * RelativeLayout arguments can't be swapped across types without a compile error.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of activity_show_qrcode. */
public final class ActivityShowQrcodeBinding {
    private final RelativeLayout root;
    public final ImageView ivShowQrCode;
    public final TextView tvNoNightmode;
    public final TextView tvShowQrCodeETHAddress;
    public final TextView tvShowQrCodeRigname;

    public ActivityShowQrcodeBinding(RelativeLayout root, ImageView ivShowQrCode, TextView tvNoNightmode, TextView tvShowQrCodeETHAddress,
                                TextView tvShowQrCodeRigname) {
        this.root = root;
        this.ivShowQrCode = ivShowQrCode;
        this.tvNoNightmode = tvNoNightmode;
        this.tvShowQrCodeETHAddress = tvShowQrCodeETHAddress;
        this.tvShowQrCodeRigname = tvShowQrCodeRigname;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
