package app.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request whose listeners take the parsed JSONObject as a plain Object.
 */
public final class ApiRequest extends JsonObjectRequest {
    @SuppressWarnings("unchecked")
    public ApiRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
