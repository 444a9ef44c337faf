/*
 * Groups the Tokens screen's views in public final fields, all passed in through the constructor.
 * Nothing here inflates, looks up or checks them.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

/** View binding of activity_tokens, filled by Tokens.onCreate. */
public final class ActivityTokensBinding {
    /**
     * The root is a public field here, and there is no getRoot method.
     */
    public final RelativeLayout root;
    public final AdView adViewTokens;
    public final RelativeLayout rlLoadingTokens;
    public final RelativeLayout rlNoTokensFound;
    public final RecyclerView rvTokens;
    public final SwipeRefreshLayout sflTokens;
    public final TextView tvTokensRigName;

    /**
     * Argument order must follow the field order, since several parameters share a type. For
     * example, root, rlLoadingTokens and rlNoTokensFound are all RelativeLayouts and could be
     * swapped without a compile error.
     */
    public ActivityTokensBinding(RelativeLayout root, AdView adViewTokens, RelativeLayout rlLoadingTokens, RelativeLayout rlNoTokensFound,
                         RecyclerView rvTokens, SwipeRefreshLayout sflTokens, TextView tvTokensRigName) {
        this.root = root;
        this.adViewTokens = adViewTokens;
        this.rlLoadingTokens = rlLoadingTokens;
        this.rlNoTokensFound = rlNoTokensFound;
        this.rvTokens = rvTokens;
        this.sflTokens = sflTokens;
        this.tvTokensRigName = tvTokensRigName;
    }
}
