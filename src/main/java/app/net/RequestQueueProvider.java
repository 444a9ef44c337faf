package app.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Hands requests to the one Volley queue of the process, made on the application context the
 * first time it is needed. The kind every caller passes doesn't change where a request goes.
 */
public final class RequestQueueProvider {
    private static RequestQueue requestQueue;
    private final Context context;

    public RequestQueueProvider(Context context, int kind) {
        this.context = context;
    }

    public void addToRequestQueue(Request request) {
        synchronized (RequestQueueProvider.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        requestQueue.add(request);
    }
}
