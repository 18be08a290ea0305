package app.handlers;

import j.a.c_2;

import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

import app.chat.SinchManager;

import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

/**
 * Sets ad clicks and navigation on the shared serverConfig from a lookup response and geoInfo.
 */
public class GeoCheckResponseListener implements d.a.b.q.b_2 {
    public final ArrayList blockedCountries;
    public final c_2 geoInfo;

    /**
     * configCallback is not kept.
     */
    public GeoCheckResponseListener(SplashActivity.ConfigCallback configCallback, ArrayList blockedCountries, c_2 geoInfo) {
        this.blockedCountries = blockedCountries;
        this.geoInfo = geoInfo;
    }

    @Override
    public void a(Object obj) {
        boolean navEnabled = false;
        c_2 domainConfig = (c_2) obj;
        try {
            // Only a "success" status is checked against the list; any other status gets the
            // unblocked values below.
            if (domainConfig.a("status").toString().equals("success")) {
                // Blocked locations get the blocked ad-click value and navigation stays disabled.
                if (this.blockedCountries.contains(domainConfig.a("country").toString().toUpperCase())) {
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.d(CipherClient.blockclick_ads()));
                    SinchManager sinchManager = MainApplication.serverConfig;
                    sinchManager.setNavEnabled(navEnabled);
                    return;
                } else if (this.blockedCountries.contains(domainConfig.a("city").toString().toUpperCase())) {
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.d(CipherClient.blockclick_ads()));
                    SinchManager sinchManager2 = MainApplication.serverConfig;
                    sinchManager2.setNavEnabled(navEnabled);
                    return;
                } else if (this.blockedCountries.contains(domainConfig.a("regionName").toString().toUpperCase())) {
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.d(CipherClient.blockclick_ads()));
                    SinchManager sinchManager3 = MainApplication.serverConfig;
                    sinchManager3.setNavEnabled(navEnabled);
                    return;
                } else {
                    // Unblocked: the normal click value, and navigation only when navag is exactly
                    // 1.
                    MainApplication.serverConfig.setAdClicks(this.geoInfo.d(CipherClient.click_ads()));
                    SinchManager sinchManager4 = MainApplication.serverConfig;
                    if (this.geoInfo.d(CipherClient.navag()) == 1) {
                        navEnabled = true;
                    }
                    sinchManager4.setNavEnabled(navEnabled);
                    return;
                }
            }
            MainApplication.serverConfig.setAdClicks(this.geoInfo.d(CipherClient.click_ads()));
            SinchManager sinchManager5 = MainApplication.serverConfig;
            if (this.geoInfo.d(CipherClient.navag()) == 1) {
                navEnabled = true;
            }
            sinchManager5.setNavEnabled(navEnabled);
        } catch (Exception e) {
            // A missing field is only printed, and serverConfig may end half updated, for example
            // ad clicks set but navigation not.
            e.printStackTrace();
        }
    }
}
