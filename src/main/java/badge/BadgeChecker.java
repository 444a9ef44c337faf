/*
 * Receives the result of a push-token task and, when it holds a token, sends that token in a JSON
 * POST through the shared Volley queue. A failed task, or one with no result, only logs a warning
 * and sends nothing. The server's answer and any error both go to a RequestErrorListener tagged
 * with kind, so no code reads the reply.
 */
package badge;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestQueueProvider;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import listeners.RequestErrorListener;

/**
 * Once the device's push token is known, posts it to url, where the server clears that device's
 * badge count. kind tags what the server answers in the log.
 */
public final class BadgeChecker implements OnCompleteListener<String> {
    public final String url;
    public final int kind;
    public final Activity activity;

    public BadgeChecker(String url, int kind, Activity activity) {
        this.url = url;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        // A task can succeed and still carry a null result, so both cases stop here before any
        // request is built.
        if (!task.isSuccessful() || task.getResult() == null) {
            Log.w("BadgeChecker", "No push token", task.getException());
            return;
        }
        JSONObject body;
        try {
            // The body sent is {"platform":"android","token":<token>}.
            body = new JSONObject().put("platform", "android").put("token", task.getResult());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked instead of being declared by
            // onComplete.
            throw new IllegalStateException(e);
        }
        RequestErrorListener listener = new RequestErrorListener(kind);
        // The same listener object serves as both the success and the error callback of the
        // request.
        new RequestQueueProvider(activity, 3).addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body, listener, listener));
    }
}
