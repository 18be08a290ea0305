/*
 * Wraps one socket.io connection used for call signaling behind a singleton. connect builds the
 * socket only when none is connected and registers one handler per event name. Each handler reads
 * callListener, signalListener or spinListener at the moment its event arrives. The send methods
 * build a payload and emit it on the shared static socket, and do nothing while no socket exists.
 */
package app.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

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

    /**
     * Static, so every call uses the same connection.
     */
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

    /**
     * Returns the static field. It is unchanged while the socket is connected, and it keeps its
     * earlier value if creating a new socket throws.
     */
    public Socket connect(String authToken, Activity activity) {
        int userId;
        Socket socket2 = socket;
        if (socket2 == null || !socket2.connected()) {
            // A socket that is still trying to connect stops, with its listeners gone, before its
            // replacement is made.
            if (socket2 != null) {
                socket2.off();
                socket2.close();
            }
            IO.Options options = new IO.Options();
            options.forceNew = true;
            // nextInt(999999998) gives 0 to 999999997, so the id runs from 1 to 999999998. A fresh
            // id is drawn on every reconnect.
            userId = new SecureRandom().nextInt(999999998) + 1;
            // The query looks like token=T&userid=17&authns=K, where K is CipherClient.solcue(),
            // the same value Crypto uses as its key.
            options.query = new StringBuilder("token=").append(authToken).append("&userid=").append(String.valueOf(userId)).append("&authns=")
                    .append(CipherClient.solcue()).toString();
            options.transports = new String[]{"websocket"};
            try {
                // Mode 0 is MODE_PRIVATE, the same package-named file Preferences uses. The stored
                // server entry is encrypted and goes through Crypto.decrypt, with
                // CipherClient.secret() as the default.
                SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
                socket = IO.socket(Crypto.decrypt(prefs.getString(CipherClient.vcptcc(), CipherClient.secret())), options);
            } catch (Exception e) {
                // A decrypt or URL failure is only logged.
                e.printStackTrace();
            }
            if (socket != null) {
                socket.connect();
                socket.on("connect", new ConnectHandler(this));
                socket.on("disconnect", new DisconnectHandler(this));
                socket.on(CipherClient.nc(), new NewCallHandler(this));
                socket.on(CipherClient.ofr(), new OfferHandler(this));
                socket.on(CipherClient.cdate(), new CandidateHandler(this));
                socket.on(CipherClient.ans(), new AnswerHandler(this));
                socket.on(CipherClient.rjc(), new RejectHandler(this));
                socket.on(CipherClient.rfc(), new RemoteCancelHandler(this));
                socket.on(CipherClient.nm(), new SignalForwarder(this));
            }
            // Written to the default preferences file, not the package-named one, and written even
            // when socket creation failed.
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putInt("user_id", userId);
            edit.apply();
        }
        return socket;
    }

    /**
     * Emitted as the toString() of the payload, while sendReject and sendCancel emit a Gson
     * JsonObject. A JSONException from put is logged and nothing is sent.
     */
    public void sendOffer(SessionDescription sessionDescription, JSONObject message, int remoteUserId, Boolean isVideo, String name) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(CipherClient.typ(), sessionDescription.type.canonicalForm());
            payload.put(CipherClient.ofr(), message);
            payload.put(CipherClient.opuid(), remoteUserId);
            payload.put(CipherClient.isvid(), isVideo);
            payload.put(CipherClient.onam(), name);
            // The callee reads the caller's picture; the match gives none (see VideoCallSpinActivity).
            payload.put(CipherClient.picurl(), "");
            // Goes under the same key that OfferHandler reads for its block check.
            payload.put(CipherClient.callid(), MainApplication.uniqueId);
            Socket socket2 = socket;
            if (socket2 != null) {
                socket2.emit(CipherClient.ofr(), payload.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendAnswer(SessionDescription sessionDescription, JSONObject message, int remoteUserId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(CipherClient.typ(), sessionDescription.type.canonicalForm());
            payload.put(CipherClient.ofr(), message);
            payload.put(CipherClient.opuid(), remoteUserId);
            payload.put(CipherClient.callid(), MainApplication.uniqueId);
            Socket socket2 = socket;
            if (socket2 != null) {
                socket2.emit(CipherClient.ans(), payload.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendReject(int remoteUserId) {
        JsonObject message = new JsonObject();
        message.addProperty(CipherClient.typ(), CipherClient.rjc());
        message.addProperty(CipherClient.opuid(), remoteUserId);
        Socket socket2 = socket;
        if (socket2 != null) {
            socket2.emit(CipherClient.rjc(), message);
        }
    }

    /**
     * NewCallHandler calls this for every incoming new call, with the peer id and name that call
     * carried.
     */
    public void sendCancel(int remoteUserId, String name) {
        JsonObject message = new JsonObject();
        message.addProperty(CipherClient.typ(), CipherClient.rfc());
        message.addProperty(CipherClient.opuid(), remoteUserId);
        message.addProperty(CipherClient.onam(), name);
        Socket socket2 = socket;
        if (socket2 != null) {
            socket2.emit(CipherClient.rfc(), message);
        }
    }

    /**
     * The candidate JSON goes under the candidate key, which is also the type value and the event
     * name.
     */
    public void sendCandidate(JSONObject message, int remoteUserId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(CipherClient.typ(), CipherClient.cdate());
            payload.put(CipherClient.cdate(), message);
            payload.put(CipherClient.opuid(), remoteUserId);
            Socket socket2 = socket;
            if (socket2 != null) {
                socket2.emit(CipherClient.cdate(), payload.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
