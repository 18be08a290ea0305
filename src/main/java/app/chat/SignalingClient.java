package app.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

import app.callback.CallListener;
import app.callback.CallScreen;
import app.callback.SignalListener;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class SignalingClient {

    public static Socket socket;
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

    public Socket connect(String authToken, Activity activity) {
        int i10;
        Socket socket2 = socket;
        if (socket2 == null || !socket2.connected()) {
            // A socket that is still trying to connect stops, with its listeners gone, before its
            // replacement is made.
            if (socket2 != null) {
                socket2.off();
                socket2.close();
            }
            IO.Options aVar = new IO.Options();
            aVar.forceNew = true;
            i10 = new SecureRandom().nextInt(999999998) + 1;
            aVar.query = new StringBuilder("token=").append(authToken).append("&userid=").append(String.valueOf(i10)).append("&authns=")
                    .append(CipherClient.solcue()).toString();
            aVar.transports = new String[]{"websocket"};
            try {
                SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
                socket = IO.socket(Crypto.decrypt(prefs.getString(CipherClient.vcptcc(), CipherClient.secret())), aVar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Socket socket3 = socket;
            if (socket3 != null) {
                socket3.connect();
                Emitter emitter = socket;
                if (emitter != null) {
                    emitter.on("connect", new ConnectHandler(this));
                    emitter.on("disconnect", new DisconnectHandler(this));
                    emitter.on(CipherClient.nc(), new NewCallHandler(this));
                    emitter.on(CipherClient.ofr(), new OfferHandler(this));
                    emitter.on(CipherClient.cdate(), new CandidateHandler(this));
                    emitter.on(CipherClient.ans(), new AnswerHandler(this));
                    emitter.on(CipherClient.rjc(), new RejectHandler(this));
                    emitter.on(CipherClient.rfc(), new RemoteCancelHandler(this));
                    emitter.on(CipherClient.nm(), new SignalForwarder(this));
                }
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putInt("user_id", i10);
            edit.apply();
        }
        return socket;
    }

    public void sendOffer(SessionDescription sessionDescription, JSONObject message, int i10, Boolean bool, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CipherClient.typ(), sessionDescription.type.canonicalForm());
            jSONObject.put(CipherClient.ofr(), message);
            jSONObject.put(CipherClient.opuid(), i10);
            jSONObject.put(CipherClient.isvid(), bool);
            jSONObject.put(CipherClient.onam(), str);
            // The callee reads the caller's picture; the match gives none (see VideoCallSpinActivity).
            jSONObject.put(CipherClient.picurl(), "");
            jSONObject.put(CipherClient.callid(), MainApplication.uniqueId);
            Socket l_2Var = socket;
            if (l_2Var != null) {
                l_2Var.emit(CipherClient.ofr(), jSONObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendAnswer(SessionDescription sessionDescription, JSONObject message, int i10) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CipherClient.typ(), sessionDescription.type.canonicalForm());
            jSONObject.put(CipherClient.ofr(), message);
            jSONObject.put(CipherClient.opuid(), i10);
            jSONObject.put(CipherClient.callid(), MainApplication.uniqueId);
            Socket l_2Var = socket;
            if (l_2Var != null) {
                l_2Var.emit(CipherClient.ans(), jSONObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendReject(int i10) {
        JsonObject rVar = new JsonObject();
        rVar.addProperty(CipherClient.typ(), CipherClient.rjc());
        rVar.addProperty(CipherClient.opuid(), i10);
        Socket socket2 = socket;
        if (socket2 != null) {
            socket2.emit(CipherClient.rjc(), rVar);
        }
    }

    public void sendCancel(int i10, String str) {
        JsonObject rVar = new JsonObject();
        rVar.addProperty(CipherClient.typ(), CipherClient.rfc());
        rVar.addProperty(CipherClient.opuid(), i10);
        rVar.addProperty(CipherClient.onam(), str);
        Socket socket2 = socket;
        if (socket2 != null) {
            socket2.emit(CipherClient.rfc(), rVar);
        }
    }

    public void sendCandidate(JSONObject message, int i10) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CipherClient.typ(), CipherClient.cdate());
            jSONObject.put(CipherClient.cdate(), message);
            jSONObject.put(CipherClient.opuid(), i10);
            Socket l_2Var = socket;
            if (l_2Var != null) {
                l_2Var.emit(CipherClient.cdate(), jSONObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
