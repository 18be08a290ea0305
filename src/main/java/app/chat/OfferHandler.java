/*
 * Handles incoming offers for the spin screen when one is registered. It first drops calls from
 * blocked callers by restarting the random search. Otherwise it opens the call screen for messages
 * whose type field equals the offer name, passing the message's video flag.
 */
package app.chat;

import common.helper.PrefsHelper;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import app.callback.CallScreen;
import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class OfferHandler implements Emitter.Listener {
    public final SignalingClient owner;

    public OfferHandler(SignalingClient signalingClient) {
        this.owner = signalingClient;
    }

    @Override
    public void call(Object... args) {
        JSONObject message = (JSONObject) args[0];
        CallScreen callScreen = this.owner.spinListener;
        if (callScreen != null) {
            // Throws ClassCastException if spinListener is any other CallScreen type.
            VideoCallSpinActivity videoCallSpinActivity = (VideoCallSpinActivity) callScreen;
            try {
                // If the message has no call id, the JSONException is logged and the offer goes on
                // as if the caller were not blocked.
                if (PrefsHelper.isBlocked(videoCallSpinActivity, message.getString(CipherClient.callid()), true)) {
                    // The flag is cleared first, then a new random search starts and this offer is
                    // discarded.
                    videoCallSpinActivity.searchActive = false;
                    videoCallSpinActivity.findRandomUser();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (message.getString(CipherClient.typ()).equals(CipherClient.ofr())) {
                    // Both branches pass the flag's own value. A missing flag throws, and the
                    // offer is only logged.
                    if (message.getBoolean(CipherClient.isvid())) {
                        videoCallSpinActivity.openVideoCall(message, true);
                    } else {
                        videoCallSpinActivity.openVideoCall(message, false);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
