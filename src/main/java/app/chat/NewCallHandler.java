package app.chat;

import net.idik.lib.cipher.so.CipherClient;

public class NewCallHandler implements d.d.a.b.a_2.a_3 {
    public final SignalingClient owner;

    public NewCallHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void a(Object... objArr) {
        j.a.c_2 jSONObject = (j.a.c_2) objArr[0];
        try {
            this.owner.sendCancel(jSONObject.d(CipherClient.opuid()), jSONObject.h(CipherClient.onam()));
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
