package app.chat;

import app.callback.SignalListener;
import net.idik.lib.cipher.so.CipherClient;

public class SignalForwarder implements d.d.a.b.a_2.a_3 {
    public final SignalingClient owner;

    public SignalForwarder(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void a(Object... objArr) {
        j.a.c_2 jSONObject = (j.a.c_2) objArr[0];
        SignalListener signalListener = this.owner.signalListener;
        if (signalListener != null) {
            signalListener.onSignal(jSONObject, CipherClient.nm());
        }
    }
}
