/*
 * Volley response listener for VideoCallSpinActivity that keeps no state and ignores every
 * response.
 */
package app.handlers;

import com.android.volley.Response;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallResponseListener implements Response.Listener {
    public VideoCallResponseListener(VideoCallSpinActivity videoCallSpinActivity) {
    }

    @Override
    public void onResponse(Object obj) {
    }
}
