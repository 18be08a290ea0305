package app.handlers;

import android.preference.PreferenceManager;

import d.a.b.a_2;

import java.util.HashMap;
import java.util.Map;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

/**
 * Request whose headers come from e(), built fresh on each call.
 */
public class UidRequest extends d.a.b.w.h_2 {
    public final VideoCallSpinActivity activity;

    /**
     * jsonRequest is ignored; null is always passed to the superclass.
     */
    public UidRequest(VideoCallSpinActivity videoCallSpinActivity, int method, String url, j.a.c_2 jsonRequest, d.a.b.q.b_2 listener, d.a.b.q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = videoCallSpinActivity;
    }

    @Override
    public Map<String, String> e() throws a_2 {
        Map<String, String> headers = new HashMap<>();
        // With no stored "user_id" the value is "0", so the "uid" entry is always present.
        headers.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("user_id", 0)));
        return headers;
    }
}
