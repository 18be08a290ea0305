/*
 * Volley error listener for VideoCallSpinActivity; it stores nothing and its callback ignores
 * every error it receives.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallErrorListener implements Response.ErrorListener {
    public VideoCallErrorListener(VideoCallSpinActivity videoCallSpinActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
