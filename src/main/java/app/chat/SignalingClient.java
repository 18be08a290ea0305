package app.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import d.e.d.r;

import java.security.SecureRandom;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

import app.callback.CallListener;
import app.callback.CallScreen;
import app.callback.SignalListener;
import util.AppUtils;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class SignalingClient {

    public static d.d.a.d.a.l_2 socket;
    public CallListener callListener;
    public SignalListener signalListener;
    public CallScreen spinListener;

    public static SignalingClient instance;

    public static SignalingClient getInstance() {
        SignalingClient result;
        synchronized (SignalingClient.class) {
            if (instance == null) {
                instance = new SignalingClient();
            }
            result = instance;
        }
        return result;
    }

    public d.d.a.d.a.l_2 connect(String authToken, Activity activity) {
        int i10;
        d.d.a.d.a.l_2 socket2 = socket;
        if (socket2 == null || !socket2.c) {
            d.d.a.d.a.b_2.a_2 aVar = new d.d.a.d.a.b_2.a_2();
            aVar.w = true;
            i10 = new SecureRandom().nextInt(999999998) + 1;
            aVar.p = AppUtils.g("token=", authToken, "&userid=").append(String.valueOf(i10)).append("&authns=")
                    .append(CipherClient.solcue()).toString();
            aVar.l = new String[]{"websocket"};
            try {
                SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
                socket = d.d.a.d.a.b_2.a(Crypto.decrypt(prefs.getString(CipherClient.vcptcc(), CipherClient.secret())), aVar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            d.d.a.d.a.l_2 socket3 = socket;
            if (socket3 != null) {
                d.d.a.e.a_2.a(new d.d.a.d.a.n(socket3));
                d.d.a.b.a_2 emitter = socket;
                if (emitter != null) {
                    emitter.c("connect", new ConnectHandler(this));
                    emitter.c("disconnect", new DisconnectHandler(this));
                    emitter.c(CipherClient.nc(), new NewCallHandler(this));
                    emitter.c(CipherClient.ofr(), new OfferHandler(this));
                    emitter.c(CipherClient.cdate(), new CandidateHandler(this));
                    emitter.c(CipherClient.ans(), new AnswerHandler(this));
                    emitter.c(CipherClient.rjc(), new RejectHandler(this));
                    emitter.c(CipherClient.rfc(), new RemoteCancelHandler(this));
                    emitter.c(CipherClient.nm(), new SignalForwarder(this));
                }
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putInt("user_id", i10);
            edit.apply();
        }
        return socket;
    }

    public void sendOffer(SessionDescription sessionDescription, j.a.c_2 message, int i10, Boolean bool, String str) {
        j.a.c_2 jSONObject = new j.a.c_2();
        try {
            jSONObject.y(CipherClient.typ(), sessionDescription.type.canonicalForm());
            jSONObject.y(CipherClient.ofr(), message);
            jSONObject.w(CipherClient.opuid(), i10);
            jSONObject.y(CipherClient.isvid(), bool);
            jSONObject.y(CipherClient.onam(), str);
            jSONObject.y(CipherClient.callid(), MainApplication.uniqueId);
            d.d.a.d.a.l_2 l_2Var = socket;
            if (l_2Var != null) {
                l_2Var.a(CipherClient.ofr(), jSONObject.toString());
            }
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
    }

    public void sendAnswer(SessionDescription sessionDescription, j.a.c_2 message, int i10) {
        j.a.c_2 jSONObject = new j.a.c_2();
        try {
            jSONObject.y(CipherClient.typ(), sessionDescription.type.canonicalForm());
            jSONObject.y(CipherClient.ofr(), message);
            jSONObject.w(CipherClient.opuid(), i10);
            jSONObject.y(CipherClient.callid(), MainApplication.uniqueId);
            d.d.a.d.a.l_2 l_2Var = socket;
            if (l_2Var != null) {
                l_2Var.a(CipherClient.ans(), jSONObject.toString());
            }
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
    }

    public void sendReject(int i10) {
        r rVar = new r();
        rVar.d(CipherClient.typ(), CipherClient.rjc());
        rVar.c(CipherClient.opuid(), i10);
        d.d.a.d.a.l_2 socket2 = socket;
        if (socket2 != null) {
            socket2.a(CipherClient.rjc(), rVar);
        }
    }

    public void sendCancel(int i10, String str) {
        r rVar = new r();
        rVar.d(CipherClient.typ(), CipherClient.rfc());
        rVar.c(CipherClient.opuid(), i10);
        rVar.d(CipherClient.onam(), str);
        d.d.a.d.a.l_2 socket2 = socket;
        if (socket2 != null) {
            socket2.a(CipherClient.rfc(), rVar);
        }
    }

    public void sendCandidate(j.a.c_2 message, int i10) {
        j.a.c_2 jSONObject = new j.a.c_2();
        try {
            jSONObject.y(CipherClient.typ(), CipherClient.cdate());
            jSONObject.y(CipherClient.cdate(), message);
            jSONObject.w(CipherClient.opuid(), i10);
            d.d.a.d.a.l_2 l_2Var = socket;
            if (l_2Var != null) {
                l_2Var.a(CipherClient.cdate(), jSONObject.toString());
            }
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
