/*
 * Relays each message to the owner's signalListener, tagged with CipherClient.nm(), the same name
 * this listener is registered under in SignalingClient.connect. With no listener set, the message
 * is dropped.
 */
package app.chat;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import app.callback.SignalListener;
import net.idik.lib.cipher.so.CipherClient;

public class SignalForwarder implements Emitter.Listener {
    public final SignalingClient owner;

    public SignalForwarder(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void call(Object... args) {
        JSONObject message = (JSONObject) args[0];
        SignalListener signalListener = this.owner.signalListener;
        if (signalListener != null) {
            signalListener.onSignal(message, CipherClient.nm());
        }
    }
}
