package app.handlers;

import j.a.c_2;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallResponseListener implements d.a.b.q.b_2 {
    public VideoCallResponseListener(VideoCallSpinActivity videoCallSpinActivity) {
    }

    @Override
    public void a(Object obj) {
        // The cast is the only action; a response of another type throws ClassCastException.
        c_2 response = (c_2) obj;
    }
}
