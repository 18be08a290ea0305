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
    public void call(Object... objArr) {
        JSONObject jSONObject = (JSONObject) objArr[0];
        try {
            this.owner.sendCancel(jSONObject.getInt(CipherClient.opuid()), jSONObject.getString(CipherClient.onam()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
