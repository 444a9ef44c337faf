/*
 * Inflates activity_transactions and looks up its six required views once, exposing them as final
 * fields and the RelativeLayout root through ViewBinding.getRoot. Each lookup goes through
 * Views.require, so a missing ID throws while inflate runs and names the resource.
 */
package nl.renbezo.ethexplorer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;

import nl.renbezo.ethexplorer.R;

/** View binding of activity_transactions. */
public final class ActivityTransactionsBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final AdView adViewTransactions;
    public final RelativeLayout rlLoadingTransactions;
    public final RelativeLayout rlNoTransactionsFound;
    public final RecyclerView rvTransactions;
    public final SwipeRefreshLayout sflTransactions;
    public final TextView tvTransactionsRigName;

    /**
     * The constructor is private, so inflate is the only way to get a binding.
     */
    private ActivityTransactionsBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // Each Views.require call throws on its own missing ID, so a later field is never reached
        // after a failed earlier one.
        this.adViewTransactions = Views.require(rootView, R.id.adViewTransactions);
        this.rlLoadingTransactions = Views.require(rootView, R.id.rlLoadingTransactions);
        this.rlNoTransactionsFound = Views.require(rootView, R.id.rlNoTransactionsFound);
        this.rvTransactions = Views.require(rootView, R.id.rvTransactions);
        this.sflTransactions = Views.require(rootView, R.id.sflTransactions);
        this.tvTransactionsRigName = Views.require(rootView, R.id.tvTransactionsRigName);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityTransactionsBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back detached, and its XML layout parameters wait
        // until the caller attaches it.
        View root = inflater.inflate(R.layout.activity_transactions, null, false);
        // The cast fails if the layout's root element isn't a RelativeLayout.
        return new ActivityTransactionsBinding((RelativeLayout) root);
    }
}
