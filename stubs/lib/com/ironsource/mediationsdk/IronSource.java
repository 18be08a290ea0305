// Stand-in for IronSource's mediation SDK entry point (com.ironsource.mediationsdk.IronSource),
// under the obfuscated names the app calls. There is no ad network here: it keeps what it is
// given, and no interstitial is ever loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL
    }

    // Removes the interstitial listener.
    public static void b() {
        IronSourceObject.IronSourceObjectLoader.a.h.listener = null;
    }

    // Sets the interstitial listener.
    public static void c(InterstitialListener listener) {
        IronSourceObject.IronSourceObjectLoader.a.h.listener = listener;
    }

    // Whether the SDK follows the network state.
    public static void e(Activity activity, boolean track) {
        IronSourceObject.IronSourceObjectLoader.a.trackNetworkState = track;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSourceObject ironSource = IronSourceObject.IronSourceObjectLoader.a;
        ironSource.g.b(IronSourceLogger.IronSourceTag.API, "init(appKey:" + appKey + ")", 1);
        ironSource.appKey = appKey;
        // init is called from a running activity, so the app starts in the foreground.
        ironSource.f = new IronSourceObject.AppState();
        ironSource.f.k = Boolean.TRUE;
    }

    public static void setMetaData(String key, String value) {
        IronSourceObject.IronSourceObjectLoader.a.metaData.put(key, value);
    }
}
