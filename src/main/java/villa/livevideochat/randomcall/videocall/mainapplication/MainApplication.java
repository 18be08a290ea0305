/*
 * Sets up process-wide state when the app process starts: it publishes this instance through
 * static fields, builds the server configuration, installs the emoji provider, loads or creates a
 * persistent device id, and caches stored profile values in statics. Other classes read these
 * statics directly, so onCreate must have run before isTextClean or startChatService is used.
 * ChatService also relies on serverConfig and activeApplication being set. The remaining methods
 * provide a one-button alert, a network check, a word-filter check, and a way to start ChatService
 * when the MQTT client is missing or disconnected.
 */
package villa.livevideochat.randomcall.videocall.mainapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import common.helper.PrefsHelper;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.util.ArrayList;
import java.util.Set;

import app.ads.InterstitialAdManager;
import app.chat.Preferences;
import app.dialogs.ConfirmCallback;
import app.dialogs.GeneralDialog;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.service.ChatService;

public class MainApplication extends InterstitialAdManager 
{
    /**
     * Both fields refer to the same instance once onCreate has run and stay null until then, so
     * static callers such as isTextClean fail if used earlier.
     */
    public static MainApplication activeApplication = null;
    public static MainApplication appInstance;
    public static Preferences serverConfig;

    /**
     * Builds a cancelable dialog with a single "Okay" button whose confirm callback is empty.
     */
    public void showAlert(final Activity mContext, String strTitle, String strText) {
        GeneralDialog.GeneralDialogBuilder builder = new GeneralDialog.GeneralDialogBuilder(mContext);
        builder.title = strTitle;
        builder.message = strText;
        builder.imageResId = R.drawable.ic_action_report_user;
        builder.cancelable = true;
        builder.buttonText = "Okay";
        builder.listener = new ConfirmCallback() {
            @Override
            public void onConfirm() {
            }
        };
        builder.show();
    }

    /**
     * Filled once in onCreate; this class does not read them again, so later preference writes are
     * not reflected here.
     */
    public static String uniqueId, userName, gender, country;

    @Override
    public void onCreate() 
    {
        super.onCreate();

        activeApplication = this;
        appInstance = this;

        // Must exist before ChatService.connect, which decrypts the server address from it.
        serverConfig = new Preferences(this);

        // An emoji setup failure is only logged, so startup continues.
        try
        {
            EmojiManager.install(new GoogleEmojiProvider());
        } catch(Exception e) {
            e.printStackTrace();
        }

        // On first run the id falls back to ANDROID_ID and is saved under UNIQUE_ID; commit()
        // writes synchronously. ChatService.loadClientId uses the same key and fallback, so both
        // see the same id.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        uniqueId = SP.getString("UNIQUE_ID", null);

        if (uniqueId == null) {
            uniqueId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor spEdit = SP.edit();
            spEdit.putString("UNIQUE_ID", uniqueId);
            spEdit.commit();
        }

        Context context = getApplicationContext();
        // Stored values or defaults: empty name and country, gender "1".
        userName = PrefsHelper.getString(context,"nm","");
        gender = PrefsHelper.getString(context,"gndr","1");
        country = PrefsHelper.getString(context,"ctr","");

        // With no active network, or one that is not connected, only a long toast is shown and
        // startup proceeds.
        boolean connectedstate = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnected())
                    connectedstate = true;
            }
            if (!connectedstate)
                PrefsHelper.showToast(context, "Please check your internet connection.", Toast.LENGTH_LONG);
    }

    // True when the text contains none of the stored filter words
    public static boolean isTextClean(String message){
        boolean isClean = true;
        // Filter words come from a string set in the package-named private preferences, under the
        // key returned by CipherClient.invarray(). With no stored set, every message counts as
        // clean. Matching is a case-insensitive substring test, so the word "abc" makes "xABCy"
        // unclean. Once a word matches, the result stays false for the rest of the loop.
        Set<String> set = activeApplication.getSharedPreferences(activeApplication.getPackageName(), MODE_PRIVATE).getStringSet(CipherClient.invarray(), null);
        if (set != null){
            ArrayList<String> list = new ArrayList<String>(set);
            for (int i = 0; i < list.size(); i++) {
                isClean = (isClean && !message.toLowerCase().contains(list.get(i).toLowerCase()));
            }
        }
        return isClean;
    }

    @Override
    public void attachBaseContext(Context base) 
    {
        super.attachBaseContext(base);

        // Runs right after the base context is attached, before onCreate, so classes in secondary
        // dex files can be loaded by then.
        MultiDex.install(this);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void startChatService(boolean androidOreoIssueFixed)
    {
        // On API level S and above nothing is started. Below it, the service starts only when
        // there is no client or the client is disconnected, with the flag passed as the "online"
        // extra. Failures are logged and swallowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        {
            try {
                if (ChatService.mqttClient == null || !ChatService.mqttClient.isConnected()) {
                    Intent intent = new Intent(this, ChatService.class);
                    intent.putExtra("online", androidOreoIssueFixed);
                    this.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
