package app.handlers;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;

public class ChatSpinErrorListener implements d.a.b.q.a_2 {
    /**
     * Errors are dropped; the activity passed in is not kept.
     */
    public ChatSpinErrorListener(ChatSpinActivity chatSpinActivity) {
    }

    @Override
    public void a(d.a.b.u volleyError) {
    }
}
