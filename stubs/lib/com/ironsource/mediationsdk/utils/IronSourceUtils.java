// Stand-in for IronSource's com.ironsource.mediationsdk.utils.IronSourceUtils, under the name the
// app calls.
package com.ironsource.mediationsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceUtils {
    // The parameters of an interstitial event.
    public static JSONObject z(boolean demandOnly, boolean programmatic, int sessionDepth) {
        JSONObject params = new JSONObject();
        try {
            params.put("demandOnly", demandOnly);
            params.put("programmatic", programmatic);
            params.put("sessionDepth", sessionDepth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
