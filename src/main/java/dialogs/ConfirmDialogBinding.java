package dialogs;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of transaction_item_row; the layout number the adapter passes isn't kept. */
public final class ConfirmDialogBinding {
    private final RelativeLayout root;
    public final ImageView directionIcon;
    public final ImageView pijl;
    public final TextView timestampView;
    public final TextView hashView;

    public ConfirmDialogBinding(RelativeLayout root, ImageView directionIcon, ImageView pijl, TextView timestampView, TextView hashView, int layoutKind) {
        this.root = root;
        this.directionIcon = directionIcon;
        this.pijl = pijl;
        this.timestampView = timestampView;
        this.hashView = hashView;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
