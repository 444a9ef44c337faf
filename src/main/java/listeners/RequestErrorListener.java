package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs what came back, tagged with the caller's code: the answer of the requests whose answer the
 * app doesn't use (push registration, badge), and the error of those and of the balance, price
 * and notifications requests.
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
