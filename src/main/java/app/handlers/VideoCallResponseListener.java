package app.handlers;

import com.android.volley.Response;

import org.json.JSONObject;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallResponseListener implements Response.Listener {
    public VideoCallResponseListener(VideoCallSpinActivity videoCallSpinActivity) {
    }

    @Override
    public void onResponse(Object obj) {
        // The cast is the only action; a response of another type throws ClassCastException.
        JSONObject response = (JSONObject) obj;
    }
}
