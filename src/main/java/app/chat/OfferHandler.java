package app.chat;

import net.idik.lib.cipher.so.CipherClient;

import app.callback.CallScreen;
import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class OfferHandler implements d.d.a.b.a_2.a_3 {
    public final SignalingClient owner;

    public OfferHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void a(Object... objArr) {
        j.a.c_2 jSONObject = (j.a.c_2) objArr[0];
        CallScreen callScreen = this.owner.spinListener;
        if (callScreen != null) {
            VideoCallSpinActivity videoCallSpinActivity = (VideoCallSpinActivity) callScreen;
            try {
                if (d.e.c.p.h_2.i(videoCallSpinActivity, jSONObject.h(CipherClient.callid()), true)) {
                    videoCallSpinActivity.searchActive = false;
                    videoCallSpinActivity.findRandomUser();
                    return;
                }
            } catch (j.a.b_2 e) {
                e.printStackTrace();
            }
            try {
                if (jSONObject.h(CipherClient.typ()).equals(CipherClient.ofr())) {
                    if (jSONObject.b(CipherClient.isvid())) {
                        videoCallSpinActivity.openVideoCall(jSONObject, true);
                    } else {
                        videoCallSpinActivity.openVideoCall(jSONObject, false);
                    }
                }
            } catch (j.a.b_2 e2) {
                e2.printStackTrace();
            }
        }
    }
}
