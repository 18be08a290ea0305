package app.handlers;

import j.a.c_2;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;

public class ChatSpinResponseListener implements d.a.b.q.b_2 {
    public ChatSpinResponseListener(ChatSpinActivity chatSpinActivity) {
    }

    @Override
    public void a(Object obj) {
        // The cast is the only action; a response of another type throws ClassCastException.
        c_2 response = (c_2) obj;
    }
}
