/*
 * Holds the root and seven child views of one tokens_item_row, as passed to the constructor.
 * Nothing is inflated, looked up or checked here.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of tokens_item_row. */
public final class TokensItemRowBinding {
    public final RelativeLayout root;
    public final ImageView ivPijl;
    public final ImageView ivTokenBorder;
    public final ImageView ivTokenLogo;
    public final ImageView tokensBalk;
    public final TextView tvCurrencyAmount;
    public final TextView tvTokenAmount;
    public final TextView tvTokenIdentifier;

    /**
     * The four ImageViews and the three TextViews arrive in parameter order, so swapping two of
     * the same type compiles but binds the wrong view.
     */
    public TokensItemRowBinding(RelativeLayout root, ImageView ivPijl, ImageView ivTokenBorder, ImageView ivTokenLogo, ImageView tokensBalk,
                           TextView tvCurrencyAmount, TextView tvTokenAmount, TextView tvTokenIdentifier) {
        this.root = root;
        this.ivPijl = ivPijl;
        this.ivTokenBorder = ivTokenBorder;
        this.ivTokenLogo = ivTokenLogo;
        this.tokensBalk = tokensBalk;
        this.tvCurrencyAmount = tvCurrencyAmount;
        this.tvTokenAmount = tvTokenAmount;
        this.tvTokenIdentifier = tvTokenIdentifier;
    }
}
