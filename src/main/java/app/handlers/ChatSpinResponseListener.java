package app.handlers;

import com.android.volley.Response;

import org.json.JSONObject;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;

public class ChatSpinResponseListener implements Response.Listener<JSONObject> {
    public ChatSpinResponseListener(ChatSpinActivity chatSpinActivity) {
    }

    @Override
    public void onResponse(JSONObject obj) {
        // The cast is the only action; a response of another type throws ClassCastException.
        JSONObject response = (JSONObject) obj;
    }
}
