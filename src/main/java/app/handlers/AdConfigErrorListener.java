/*
 * When a Volley request fails, copies the ad-click count and the navigation flag from the JSON
 * object given at construction into the shared MainApplication.serverConfig.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class AdConfigErrorListener implements Response.ErrorListener {
    public final JSONObject configJson;

    public AdConfigErrorListener(SplashActivity.ConfigCallback configCallback, JSONObject configJson) {
        this.configJson = configJson;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // Keys come from CipherClient; getInt throws JSONException if a key is missing or not
            // numeric, and the catch below then skips every later setter.
            MainApplication.serverConfig.setAdClicks(this.configJson.getInt(CipherClient.click_ads()));
            // Only a value of exactly 1 enables navigation; 0 or any other number disables it.
            MainApplication.serverConfig.setNavEnabled(this.configJson.getInt(CipherClient.navag()) == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
