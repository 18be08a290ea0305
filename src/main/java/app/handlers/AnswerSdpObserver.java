/*
 * Handles the local SDP answer created for a LiveVideoCall: it installs the answer as the peer
 * connection's local description, then puts the answer text in a JSON object and sends it through
 * the SignalingClient singleton to the call's remote user.
 */
package app.handlers;

import lib.app.call.rtc.peer.SdpObserverAdapter;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

import app.chat.SignalingClient;

import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class AnswerSdpObserver extends SdpObserverAdapter {
    public final LiveVideoCall call;

    public AnswerSdpObserver(LiveVideoCall liveVideoCall, String tag) {
        super(tag);
        this.call = liveVideoCall;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // A new SdpObserverAdapter with a CipherClient tag observes this step, and the send below
        // does not wait for its result.
        this.call.peerConnection.setLocalDescription(new SdpObserverAdapter(CipherClient.lclsetlcl()), sessionDescription);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CipherClient.sdp(), sessionDescription.description);
            // If put throws JSONException, the catch prints it and no answer is sent.
            SignalingClient.getInstance().sendAnswer(sessionDescription, jsonObject, this.call.remoteUserId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
