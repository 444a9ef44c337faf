/*
 * Runs once a push token is available, registering it with a push server together with the
 * addresses and names gathered in two string builders. The builders are read when invoke runs, not
 * when the callback is built, so anything appended before then is sent. The POST goes through
 * Volley via RequestQueueProvider, with response and error both handled by RequestErrorListener
 * instances that differ only by code.
 */
package app.ui;

import android.content.Context;

import java.net.Authenticator;

import app.net.RequestQueueProvider;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;


import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;
import listeners.RequestErrorListener;

public final class TokenRegistrationCallback extends Lambda implements Function1 {
    public final StringBuilder addressSb;
    public final StringBuilder nameSb;
    public final Context context;

    public TokenRegistrationCallback(StringBuilder addressSb, StringBuilder nameSb, Context context){
        super(1);
        this.addressSb = addressSb;
        this.nameSb = nameSb;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value) {

        // The cast throws ClassCastException for anything but a String, and a null token fails the
        // check below.
        String token = (String)value;

        Intrinsics.checkNotNullExpressionValue(token, "token");
        String address2send = addressSb.toString();
        Intrinsics.checkNotNullExpressionValue(address2send, "addressSb.toString()");
        String names2send = nameSb.toString();
        Intrinsics.checkNotNullExpressionValue(names2send, "nameSb.toString()");

        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // Sets the process-wide default Authenticator, so every later java.net connection that
        // asks for credentials gets this pair, not only this request.
        Authenticator.setDefault(new CredentialsAuthenticator(2));
        JSONObject json = null;
        try {
            json = new JSONObject()
                    .put("platform", "android")
                    .put("token", token)
                    .put("addresses", address2send)
                    .put("names", names2send);
        } catch (JSONException e) {
            // JSONObject.put declares JSONException; sneakyThrow rethrows it unchecked so invoke
            // keeps the Function1 signature.
            throw sneakyThrow(e);
        }

        String url = "https://push-server.example/ethereum-block-explorer/register.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, json,
                new RequestErrorListener(23),
                new RequestErrorListener(24));

        new RequestQueueProvider(context, 3).addToRequestQueue(jsonObjectRequest);

        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
