/*
 * Handles a locally created SDP offer for a LiveVideoCall. It sets the offer as the peer
 * connection's local description, then sends the offer text in a JSON object through the
 * SignalingClient singleton to the remote user, along with Boolean.TRUE and the room id given at
 * construction.
 */
package app.handlers;

import lib.app.call.rtc.peer.SdpObserverAdapter;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

import app.chat.SignalingClient;

import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class OfferSdpObserver extends SdpObserverAdapter {
    public final LiveVideoCall call;
    public final String roomId;

    public OfferSdpObserver(LiveVideoCall liveVideoCall, String tag, String roomId) {
        super(tag);
        this.call = liveVideoCall;
        this.roomId = roomId;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Setting the local description is started before signaling, and the send does not wait
        // for this observer.
        this.call.peerConnection.setLocalDescription(new SdpObserverAdapter(CipherClient.lclsetlcldes()), sessionDescription);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CipherClient.sdp(), sessionDescription.description);
            SignalingClient.getInstance().sendOffer(sessionDescription, jsonObject, this.call.remoteUserId, Boolean.TRUE, this.roomId);
        } catch (org.json.JSONException e) {
            // A JSONException from put is printed here and the offer is not sent.
            e.printStackTrace();
        }
    }
}
