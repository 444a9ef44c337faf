/*
 * Forwards the result of a successful Play services task to a stored Kotlin one-argument function.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a success listener to a one-argument function. Every kind value behaves the same way.
 */
public final class FunctionCallback implements OnSuccessListener {

    /**
     * Receives the task result unchanged; whatever it returns is ignored.
     */
    public final Function1 callback;
    public final int kind;

    public FunctionCallback(int kind, Function1 resultCallback) {
        this.kind = kind;
        this.callback = resultCallback;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                // checkNotNullParameter throws if no callback was given, before invoke is reached.
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(result);
                break;
            default:
                Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
                this.callback.invoke(result);
                break;
        }
    }
}
