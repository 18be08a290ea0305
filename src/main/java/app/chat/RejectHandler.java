package app.chat;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import app.callback.CallListener;
import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class RejectHandler implements Emitter.Listener {
    public final SignalingClient owner;

    public RejectHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void call(Object... objArr) {
        JSONObject jSONObject = (JSONObject) objArr[0];
        CallListener callListener = this.owner.callListener;
        if (callListener != null) {
            ((LiveVideoCall) callListener).onSignalingMessage(jSONObject);
        }
    }
}
