// Stand-in for IronSource's mediation SDK core (com.ironsource.mediationsdk.IronSourceObject), with
// the obfuscated members the app's code reads. There is no ad network here: no interstitial manager
// is made and the interstitial unit never finishes initialising, so nothing is ever ready.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.provider.Settings;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSourceObject {
    public static class IronSourceObjectLoader {
        public static final IronSourceObject a = new IronSourceObject();
    }

    // An interstitial manager, asked whether its ad is ready.
    public interface AdManager {
        boolean l();

        boolean L();

        boolean A();
    }

    // The app's state as the SDK sees it: k is whether it is in the foreground.
    public static class AppState {
        public Boolean k;
    }

    // Passes the SDK's show failures to the interstitial listener the app set.
    public static class ListenersWrapper {
        public InterstitialListener listener;

        public void b(IronSourceError error) {
            if (listener != null)
                listener.b(error);
        }
    }

    // Demand-only mode, programmatic mode and its progressive kind.
    public boolean D, Q, R;
    public AdManager N, L, d_4;
    public AppState f;
    public final IronSourceLogger g = new IronSourceLogger();
    public final ListenersWrapper h = new ListenersWrapper();

    public String appKey, userId;
    public boolean trackNetworkState;
    public final Map<String, String> metaData = new HashMap<>();

    // The user id: the one set with z, else the device's Android id.
    public String g(Context context) {
        return userId != null ? userId : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void z(String userId, boolean fromApp) {
        this.userId = userId;
    }

    // Whether the interstitial unit finished initialising, which takes the ad network.
    public boolean t() {
        return false;
    }

    // The default placement, from the ad network's answer: there is none.
    public InterstitialPlacement k() {
        return null;
    }

    // Shows the placement's interstitial: none is loaded, so the show fails.
    public void A(String placementName) {
        h.b(new IronSourceError(510, "No interstitial loaded for placement " + placementName));
    }
}
