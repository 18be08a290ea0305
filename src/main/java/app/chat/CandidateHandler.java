package app.chat;

import app.callback.CallListener;
import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class CandidateHandler implements d.d.a.b.a_2.a_3 {
    public final SignalingClient owner;

    public CandidateHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void a(Object... objArr) {
        j.a.c_2 jSONObject = (j.a.c_2) objArr[0];
        CallListener callListener = this.owner.callListener;
        if (callListener != null) {
            ((LiveVideoCall) callListener).onSignalingMessage(jSONObject);
        }
    }
}
