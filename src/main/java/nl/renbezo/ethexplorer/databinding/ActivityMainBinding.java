/*
 * Inflates activity_main without a parent and looks up its six required child views once, keeping
 * them in final fields so callers skip findViewById. Each lookup goes through Views.require, so a
 * layout that drops or renames one of these IDs fails while inflate runs, not later.
 */
package nl.renbezo.ethexplorer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;

import nl.renbezo.ethexplorer.R;

/** View binding of activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final AdView adViewMain;
    public final RelativeLayout rlLoadingMainActivity;
    public final TextView tvCurrencyIdentifier;
    public final TextView tvExchangeRate;
    public final TextView tvLastUpdate;
    public final TextView tvTotalAmountCUR;

    /**
     * The constructor is private, so inflate is the only way to build the binding.
     */
    private ActivityMainBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.adViewMain = Views.require(rootView, R.id.adViewMain);
        this.rlLoadingMainActivity = Views.require(rootView, R.id.rlLoadingMainActivity);
        this.tvCurrencyIdentifier = Views.require(rootView, R.id.tvCurrencyIdentifier);
        this.tvExchangeRate = Views.require(rootView, R.id.tvExchangeRate);
        this.tvLastUpdate = Views.require(rootView, R.id.tvLastUpdate);
        this.tvTotalAmountCUR = Views.require(rootView, R.id.tvTotalAmountCUR);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent, the returned root is detached, and the root's XML layout parameters
        // aren't applied until it is attached.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // The cast requires activity_main's top element to be a RelativeLayout.
        return new ActivityMainBinding((RelativeLayout) root);
    }
}
