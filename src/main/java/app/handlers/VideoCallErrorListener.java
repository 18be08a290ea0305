package app.handlers;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallErrorListener implements d.a.b.q.a_2 {
    public VideoCallErrorListener(VideoCallSpinActivity videoCallSpinActivity) {
    }

    @Override
    public void a(d.a.b.u volleyError) {
    }
}
