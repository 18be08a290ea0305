package app.handlers;

import d.a.b.a_2;

import java.util.HashMap;
import java.util.Map;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class UuidRequest extends d.a.b.w.h_2 {
    /**
     * The activity is not kept, jsonRequest is ignored, and null is passed to the superclass.
     */
    public UuidRequest(ChatSpinActivity chatSpinActivity, int method, String url, j.a.c_2 jsonRequest, d.a.b.q.b_2 listener, d.a.b.q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> e() throws a_2 {
        Map<String, String> params = new HashMap<>();
        // Read when e() runs, not at construction, so it reflects the current uniqueId.
        params.put("uuid", MainApplication.uniqueId);
        return params;
    }
}
