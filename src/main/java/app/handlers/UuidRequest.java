/*
 * Volley JSON request for ChatSpinActivity that sends one uuid header taken from
 * MainApplication.uniqueId. Neither the activity nor the jsonRequest argument is kept, since super
 * receives null as the body.
 */
package app.handlers;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class UuidRequest extends JsonObjectRequest {
    public UuidRequest(ChatSpinActivity chatSpinActivity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on every call, so no header state is shared between sends.
        Map<String, String> params = new HashMap<>();
        // Read when getHeaders() runs, not at construction, so it reflects the current uniqueId.
        params.put("uuid", MainApplication.uniqueId);
        return params;
    }
}
