/*
 * Callback that receives one raw signaling JSON message from the socket handlers.
 */
package app.callback;

import org.json.JSONObject;

public interface CallListener {
    void onSignalingMessage(JSONObject message);
}
