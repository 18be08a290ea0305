/*
 * Volley error listener for ChatSpinActivity; its constructor keeps nothing and its callback does
 * nothing, so failures are dropped.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;

public class ChatSpinErrorListener implements Response.ErrorListener {
    public ChatSpinErrorListener(ChatSpinActivity chatSpinActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
