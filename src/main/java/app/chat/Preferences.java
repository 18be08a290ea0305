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
        return prefs.getBoolean(CipherClient.navag(), false);
    }

    public boolean isAdShown() {
        return prefs.getBoolean(CipherClient.aDState(), true);
    }

    public String getIpAddress() {
        return prefs.getString(CipherClient.livetalk(), CipherClient.ip());
    }

    public void setAdClicks(int i10) {
        prefs.edit().putInt(CipherClient.ad_click(), i10).apply();
    }

    public void setNavEnabled(boolean z10) {
        prefs.edit().putBoolean(CipherClient.navag(), z10).apply();
    }

    public void setBlockedCheck(boolean z10) {
        prefs.edit().putBoolean(CipherClient.blckedcheck(), z10).apply();
    }

    public void setCheckNum(int i10) {
        prefs.edit().putInt(CipherClient.checknum(), i10).apply();
    }
}
