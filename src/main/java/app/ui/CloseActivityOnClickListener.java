/*
 * Dialog button listener that finishes the scan activity it was built with, whichever button was
 * pressed, since the which argument is never read.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import nl.renbezo.ethexplorer.ScanBarcodeActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CloseActivityOnClickListener implements DialogInterface.OnClickListener {
    public final ScanBarcodeActivity activity;

    public CloseActivityOnClickListener(ScanBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
