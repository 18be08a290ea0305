/*
 * Volley JSON request for VideoCallSpinActivity that sends one uid header holding the user_id
 * integer from the activity's default shared preferences.
 */
package app.handlers;

import android.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

/**
 * Request whose headers come from getHeaders(), built fresh on each call.
 */
public class UidRequest extends JsonObjectRequest {
    public final VideoCallSpinActivity activity;

    public UidRequest(VideoCallSpinActivity videoCallSpinActivity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        // super is given null instead of jsonRequest, so the request carries no JSON body whatever
        // is passed in.
        super(method, url, null, listener, errorListener);
        this.activity = videoCallSpinActivity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // When user_id was never stored, getInt returns 0 and the header is "0"; a stored 42 gives
        // "42".
        headers.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("user_id", 0)));
        return headers;
    }
}
