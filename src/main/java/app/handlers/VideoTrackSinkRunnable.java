/*
 * Runnable that shows a LiveVideoCall's remote renderer and attaches a video track to it as a
 * sink, so the track's frames are drawn there.
 */
package app.handlers;

import android.view.View;

import org.webrtc.VideoTrack;

import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class VideoTrackSinkRunnable implements Runnable {
    public final LiveVideoCall call;
    public final VideoTrack videoTrack;

    public VideoTrackSinkRunnable(LiveVideoCall liveVideoCall, VideoTrack videoTrack) {
        this.call = liveVideoCall;
        this.videoTrack = videoTrack;
    }

    @Override
    public void run() {
        try {
            // The renderer is made visible before the sink is added; an exception from either step
            // is printed, and the runnable ends without rethrowing.
            this.call.remoteRenderer.setVisibility(View.VISIBLE);
            this.videoTrack.addSink(this.call.remoteRenderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
