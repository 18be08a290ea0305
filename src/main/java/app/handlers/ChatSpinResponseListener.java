/*
 * Volley listener for JSON responses from ChatSpinActivity requests; it keeps no state and ignores
 * every response it receives.
 */
package app.handlers;

import com.android.volley.Response;

import org.json.JSONObject;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;

public class ChatSpinResponseListener implements Response.Listener<JSONObject> {
    public ChatSpinResponseListener(ChatSpinActivity chatSpinActivity) {
    }

    @Override
    public void onResponse(JSONObject obj) {
    }
}
