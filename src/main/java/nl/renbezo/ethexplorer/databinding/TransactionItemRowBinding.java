/*
 * Keeps the root and four child views of transaction_item_row as given to the constructor, with no
 * lookup or null check. The root is private and read through getRoot.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of transaction_item_row. */
public final class TransactionItemRowBinding {
    private final RelativeLayout root;
    public final ImageView directionIcon;
    public final ImageView pijl;
    public final TextView timestampView;
    public final TextView hashView;

    /**
     * Both ImageViews and both TextViews share a type, so their argument order matters.
     */
    public TransactionItemRowBinding(RelativeLayout root, ImageView directionIcon, ImageView pijl, TextView timestampView, TextView hashView) {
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
