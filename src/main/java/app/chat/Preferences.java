/*
 * Typed getters and setters over the SharedPreferences file named after the package, the same file
 * SignalingClient.connect reads its server entry from. Keys come from CipherClient. Setters use
 * apply(), so the in-memory value changes at once and the disk write happens later.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import net.idik.lib.cipher.so.CipherClient;

public class Preferences {
    public SharedPreferences prefs;
    public Context context;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    public boolean isNavEnabled() {
        // A key that was never written gives navigation off here and ad shown on below.
        return prefs.getBoolean(CipherClient.navag(), false);
    }

    public boolean isAdShown() {
        return prefs.getBoolean(CipherClient.aDState(), true);
    }

    public String getIpAddress() {
        return prefs.getString(CipherClient.livetalk(), CipherClient.ip());
    }

    public void setAdClicks(int clicks) {
        prefs.edit().putInt(CipherClient.ad_click(), clicks).apply();
    }

    public void setNavEnabled(boolean enabled) {
        prefs.edit().putBoolean(CipherClient.navag(), enabled).apply();
    }

    public void setBlockedCheck(boolean blocked) {
        prefs.edit().putBoolean(CipherClient.blckedcheck(), blocked).apply();
    }

    public void setCheckNum(int count) {
        prefs.edit().putInt(CipherClient.checknum(), count).apply();
    }
}
