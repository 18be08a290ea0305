/*
 * Reports the remote user of a LiveVideoCall. For a chosen option index, it sends a GET request to
 * the decrypted server address plus a CipherClient path, with the callId and a report type as
 * headers. It then marks that callId as blocked in preferences and hangs up by clicking the call's
 * hang-up button. Success shows a toast through onReportSuccess, and errors go to
 * IgnoreErrorListener.
 */
package app.handlers;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import common.helper.PrefsHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import app.chat.Crypto;
import app.dialogs.options.OptionCallback;

import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class ReportHandler implements OptionCallback {
    public final LiveVideoCall call;

    public static void onReportSuccess(JSONObject jsonObject) {
        Toast.makeText(MainApplication.appInstance, "User Reported Successfully", Toast.LENGTH_SHORT).show();
    }

    public void reportUser(int i_button) {
        // 999 means no option was chosen: only a toast is shown, nothing is sent and the call
        // continues.
        if (i_button != 999) {
            try {
                // If decrypting or building the URL throws, the catch skips both the request and
                // the block, but the hang-up below still runs.
                String toServer = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.ru2();
                // A new request queue is created from the call activity on each report, and the
                // request runs asynchronously, so the block and hang-up do not wait for the reply.
                Volley.newRequestQueue(call).add(new JsonObjectRequest(Request.Method.GET, toServer, null, ReportHandler::onReportSuccess, IgnoreErrorListener.INSTANCE) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("uuid", ReportHandler.this.call.callId);
                        // Indices 1 and 2 and any other unlisted value all send the same type;
                        // e.g. i_button 2 reaches default and sends VCall_Sexual_Content.
                        switch (i_button) {
                            case 0:
                                params.put("type", "VCall_Incorrect_Info");
                                break;
                            case 1:
                                params.put("type", "VCall_Sexual_Content");
                                break;
                            case 3:
                                params.put("type", "VCall_UnresnDemands");
                                break;
                            default:
                                params.put("type", "VCall_Sexual_Content");
                                break;
                        }
                        return params;
                    }
                });
                PrefsHelper.setUserBlocked(call, this.call.callId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try whether or not reporting succeeded, so the call always ends once
            // an option was chosen.
            call.hangUpButton.performClick();
            return;
        }
        Toast.makeText(MainApplication.appInstance, "Not any item selected", Toast.LENGTH_SHORT).show();
    }

    public ReportHandler(LiveVideoCall liveVideoCall) {
        this.call = liveVideoCall;
    }
}
