/*
 * Receives a signaling message together with an event name; SignalForwarder always passes the
 * CipherClient.nm() name.
 */
package app.callback;

import org.json.JSONObject;

public interface SignalListener {
    void onSignal(JSONObject message, String string);
}
