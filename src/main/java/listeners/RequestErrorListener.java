package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * For requests whose answer the app doesn't use: logs what came back, tagged with the caller's
 * code.
 */
public final class RequestErrorListener implements Response.Listener, Response.ErrorListener {
    public final int code;

    public RequestErrorListener(int code) {
        this.code = code;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("Request", code + ": " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("Request", code + ": " + error);
    }
}
