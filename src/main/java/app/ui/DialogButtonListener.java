package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements View.OnClickListener {
    public final int which;
    public final ConfirmDialogFragment dialogFragment;

    public DialogButtonListener(ConfirmDialogFragment confirmDialogFragment, int which) {
        this.which = which;
        this.dialogFragment = confirmDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialogFragment confirmDialogFragment = this.dialogFragment;
        // Case 0 is the positive button from ConfirmDialogFragment. It opens the store listing for
        // this app's package.
        switch (this.which) {
            case 0: {
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                Context context = confirmDialogFragment.getContext();
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + (context != null ? context.getPackageName() : null)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If starting the store intent throws, the same listing is opened through an http
                // URL instead. Either way the dialog then is dismissed.
                try {
                    confirmDialogFragment.startActivity(intent);
                } catch (Exception e) {
                    // No store app available: open the store page in a browser instead
                    Context fallbackContext = confirmDialogFragment.getContext();
                    confirmDialogFragment.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=" + (fallbackContext != null ? fallbackContext.getPackageName() : null))));
                }
                confirmDialogFragment.dismiss();
                return;
            }
            // Any other value, including 1 for the negative button, only dismisses the dialog.
            default: {
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                confirmDialogFragment.dismiss();
                return;
            }
        }
    }
}
