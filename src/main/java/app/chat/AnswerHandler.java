package app.chat;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import app.callback.CallListener;

public class AnswerHandler implements Emitter.Listener {
    public final SignalingClient owner;

    public AnswerHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void call(Object... objArr) {
        JSONObject jSONObject = (JSONObject) objArr[0];
        CallListener callListener = this.owner.callListener;
        if (callListener != null) {
            callListener.onSignalingMessage(jSONObject);
        }
    }
}
