/*
 * Forwards each remote-cancel event, registered under CipherClient.rfc(), to the owner's current
 * callListener, and drops it while none is set.
 */
package app.chat;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import app.callback.CallListener;

public class RemoteCancelHandler implements Emitter.Listener {
    public final SignalingClient owner;

    public RemoteCancelHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void call(Object... args) {
        JSONObject message = (JSONObject) args[0];
        CallListener callListener = this.owner.callListener;
        if (callListener != null) {
            callListener.onSignalingMessage(message);
        }
    }
}
