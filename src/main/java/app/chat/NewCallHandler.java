/*
 * Handles each new-call event by reading the peer id and name from the message and sending a
 * cancel back at once through the owner's sendCancel. A missing or mistyped field throws
 * JSONException, which is logged, and then nothing is sent.
 */
package app.chat;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class NewCallHandler implements Emitter.Listener {
    public final SignalingClient owner;

    public NewCallHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void call(Object... args) {
        JSONObject message = (JSONObject) args[0];
        try {
            this.owner.sendCancel(message.getInt(CipherClient.opuid()), message.getString(CipherClient.onam()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
