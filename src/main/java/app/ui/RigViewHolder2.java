/*
 * Holds the seven child views of one list row, looked up once when the holder is created so
 * binding code reaches them through fields instead of repeated findViewById calls.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import nl.renbezo.ethexplorer.R;

public final class RigViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView rigName;
    public final TextView tokens;
    public final TextView curValue;
    public final TextView currency;
    public final ImageButton walletOptions;
    public final ImageButton goToNextPage;
    public final TextView identifier;

    public RigViewHolder2(View view) {
        super(view);

        // Each lookup is checked at once, so a layout lacking one of these ids fails here with an
        // exception naming the failed lookup rather than later during binding.
        View foundView = view.findViewById(R.id.tvRigName);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.tvRigName)");
        // The casts assume each id belongs to a TextView or an ImageButton as declared; any other
        // view type throws ClassCastException.
        rigName = (TextView)foundView;
        // Long names are cut in the middle and kept on one line, so both the start and the end of
        // a long name stay visible in the row.
        rigName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        rigName.setSingleLine(true);

        foundView = view.findViewById(R.id.tvTokens);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.tvTokens)");
        tokens = (TextView)foundView;

        foundView = view.findViewById(R.id.tvCURValue);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.tvCURValue)");
        curValue = (TextView)foundView;

        foundView = view.findViewById(R.id.tvCurrency);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.tvCurrency)");
        currency = (TextView)foundView;

        foundView = view.findViewById(R.id.walletOptions);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.walletOptions)");
        walletOptions = (ImageButton)foundView;

        foundView = view.findViewById(R.id.goToNextPage);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.goToNextPage)");
        goToNextPage = (ImageButton)foundView;

        foundView = view.findViewById(R.id.tvidentifier);
        Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.tvidentifier)");
        identifier = (TextView)foundView;
    }
}
