package app.handlers;

import j.a.c_2;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class AdConfigErrorListener implements d.a.b.q.a_2 {
    public final c_2 configJson;

    public AdConfigErrorListener(SplashActivity.ConfigCallback configCallback, c_2 configJson) {
        this.configJson = configJson;
    }

    @Override
    public void a(d.a.b.u volleyError) {
        try {
            MainApplication.serverConfig.setAdClicks(this.configJson.d(CipherClient.click_ads()));
            MainApplication.serverConfig.setNavEnabled(this.configJson.d(CipherClient.navag()) == 1);
        } catch (j.a.b_2 e) {
            // If reading a value fails, the rest is skipped and the error only printed.
            e.printStackTrace();
        }
    }
}
