/*
 * Static helpers the screens share: string settings and per-peer block flags in the default shared
 * preferences, toasts, a connectivity check, chat time formatting, and native and banner ads from
 * the Facebook ads SDK. Both ad loaders do nothing unless MainApplication.serverConfig.isAdShown()
 * is true. Each takes its placement id from the server config prefs under a CipherClient key and
 * leaves placing the loaded ad to the listener it attaches.
 */
package common.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chat.BannerAdListener;
import app.chat.NativeAdBinder;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

/**
 * The app's preferences and ads helper. The user's own settings ("nm", "gndr", "ctr") and the
 * local block list live in the default shared preferences.
 */
public class PrefsHelper {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    // Video partners and chat partners are blocked apart.
    public static boolean isBlocked(Context context, String id, boolean isVideo) {
        // The key is the prefix plus the id, so chat peer "abc" maps to "blocked_chat_abc" and
        // video peer "abc" to "blocked_video_abc"; an id never blocked reads false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean((isVideo ? "blocked_video_" : "blocked_chat_") + id, false);
    }

    public static void setUserBlocked(Context context, String id, boolean isVideo) {
        // Only ever writes true, so nothing here clears a block once it is set; apply() saves in
        // the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean((isVideo ? "blocked_video_" : "blocked_chat_") + id, true).apply();
    }

    // The ad is bound into adLayout by NativeAdBinder once it loads.
    public static void loadNativeAd(Activity activity, LinearLayout container, NativeAdLayout adLayout) {
        if (MainApplication.serverConfig.isAdShown()) {
            // A missing placement key gives an empty id string.
            NativeAd nativeAd = new NativeAd(activity, MainApplication.serverConfig.prefs.getString(CipherClient.pref_fannat(), ""));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdBinder(nativeAd, activity, container, adLayout)).build());
        }
    }

    // The banner is placed in container by BannerAdListener once it loads.
    public static void loadBannerAd(Activity activity, LinearLayout container) {
        if (MainApplication.serverConfig.isAdShown()) {
            AdView adView = new AdView(activity, MainApplication.serverConfig.prefs.getString(CipherClient.pref_fannatban(), ""), AdSize.BANNER_HEIGHT_50);
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(new BannerAdListener(container, adView)).build());
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable, and so does a
        // network that exists but isn't connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Chat rows keep their time as epoch milliseconds in a string.
    public static String formatTime(String millis) {
        // A non-numeric string throws NumberFormatException; a valid one shows as 12-hour time
        // with AM/PM in the device's locale and time zone, e.g. five in the afternoon becomes
        // "05:00 PM".
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
