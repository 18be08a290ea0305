/*
 * Applies ad settings from a location lookup response. When its status is success and the
 * upper-cased country, city or region name is in the blocked list, the click count comes from
 * geoInfo's blocked key. Any other outcome, a non-success status included, uses the normal click
 * key and enables navigation only when geoInfo's nav value equals 1. Results go into the shared
 * MainApplication.serverConfig.
 */
package app.handlers;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class GeoCheckResponseListener implements Response.Listener {
    /**
     * Matched against upper-cased names, so entries must be upper case; e.g. a response country
     * "France" is looked up as "FRANCE".
     */
    public final ArrayList blockedCountries;
    public final JSONObject geoInfo;

    public GeoCheckResponseListener(SplashActivity.ConfigCallback configCallback, ArrayList blockedCountries, JSONObject geoInfo) {
        this.blockedCountries = blockedCountries;
        this.geoInfo = geoInfo;
    }

    @Override
    public void onResponse(Object obj) {
        boolean navEnabled = false;
        // The cast runs before the try, so a response that is not a JSONObject throws
        // ClassCastException that is not caught here.
        JSONObject domainConfig = (JSONObject) obj;
        try {
            // A missing status throws before any setter, so nothing is written. Checks then run in
            // the order country, city, region; the first match wins and its return skips the
            // default path below.
            if (domainConfig.get("status").toString().equals("success")) {
                // Blocked locations get the blocked ad-click value and navigation stays disabled.
                if (this.blockedCountries.contains(domainConfig.get("country").toString().toUpperCase())) {
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.getInt(CipherClient.blockclick_ads()));
                    // navEnabled is still false at this point, so each blocked branch disables
                    // navigation.
                    MainApplication.serverConfig.setNavEnabled(navEnabled);
                    return;
                } else if (this.blockedCountries.contains(domainConfig.get("city").toString().toUpperCase())) {
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.getInt(CipherClient.blockclick_ads()));
                    MainApplication.serverConfig.setNavEnabled(navEnabled);
                    return;
                } else if (this.blockedCountries.contains(domainConfig.get("regionName").toString().toUpperCase())) {
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.getInt(CipherClient.blockclick_ads()));
                    MainApplication.serverConfig.setNavEnabled(navEnabled);
                    return;
                } else {
                    // No location matched, so the settings are the same as the non-success
                    // fallback below.
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.getInt(CipherClient.click_ads()));
                    if (this.geoInfo.getInt(CipherClient.navag()) == 1) {
                        navEnabled = true;
                    }
                    MainApplication.serverConfig.setNavEnabled(navEnabled);
                    return;
                }
            }
            // Reached when status is anything other than "success", e.g. a failed lookup, so the
            // unblocked click value is used.
            MainApplication.serverConfig.setAdClicks(this.geoInfo.getInt(CipherClient.click_ads()));
            if (this.geoInfo.getInt(CipherClient.navag()) == 1) {
                navEnabled = true;
            }
            MainApplication.serverConfig.setNavEnabled(navEnabled);
        } catch (Exception e) {
            // If a later getInt throws, a click count already written stays in place and the
            // navigation flag keeps its previous value.
            e.printStackTrace();
        }
    }
}
