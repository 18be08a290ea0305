/*
 * Runs the random-match search screen. After checking the network, the chat service, the ad and
 * the policy flags, the start button asks the server for one candidate and publishes a connect
 * request to it through ChatService; if the server lists no one, the screen is marked as waiting.
 * Matches finish in ConnectionReceiver, which handles the two connection broadcasts: it saves the
 * peer in the users table, creates a message table for that peer and opens ChatActivity. The
 * awaitingMatch flag and the blockedLookups counter are shared by the search callbacks, the
 * receiver and onPause, which resets the screen. User profile and config live in MainApplication
 * statics and shared preferences, not in the activity.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAdLayout;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.chat.Crypto;
import app.chat.UsersDatabaseHelper;
import app.dialogs.ConfirmCallback;
import app.dialogs.GeneralDialog;
import app.handlers.AdLifecycleActivity;
import app.handlers.ChatSpinCancelListener;
import app.handlers.ChatSpinErrorListener;
import app.handlers.ChatSpinResponseListener;
import app.handlers.UuidRequest;
import common.helper.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;
import villa.livevideochat.randomcall.videocall.service.ChatService;

/**
 * Each call here builds a new Volley request queue. Every JsonObjectRequest built here sends this
 * device's MainApplication.uniqueId in a uuid header.
 */
public class ChatSpinActivity extends AdLifecycleActivity {

    // Runs the default back navigation of the activity.
    public static void cancelSearch(ChatSpinActivity chatSpinActivity) {
        chatSpinActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * These three views are always toggled together. In the searching state the text and layout
     * show and the button hides; the idle state reverses this.
     */
    public ImageView startButton;
    public TextView searchingText;
    /**
     * Preferences file named after the package, opened in onCreate. It holds the adshownpref flag,
     * which makes start-button taps alternate between showing an ad and searching.
     */
    public SharedPreferences prefs = null;
    /**
     * One receiver instance serves both connection actions. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    public ConnectionReceiver connectionReceiver;
    /**
     * Set when the server listed no candidate, so the device waits for a peer to reach it. It is
     * cleared when a match arrives through the receiver. While it is true, onPause sends an extra
     * request to the server.
     */
    public boolean awaitingMatch = false;
    /**
     * Blocked users the server gave in a row; at maxBlockedLookups the search ends as if no one
     * were online.
     */
    public int blockedLookups = 0;
    /**
     * With 5, blocked candidates one to four each trigger another search, and the fifth ends the
     * search with the no-user dialog, because the counter is pre-incremented before the
     * comparison.
     */
    public int maxBlockedLookups = 5;
    public FrameLayout searchingLayout;
    /**
     * Shared by every request. It is rebuilt each time from the decrypted server address plus a
     * path taken from CipherClient.
     */
    public String requestUrl;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onBackPressed() {
        // When the server config enables it, an interstitial shows first and back navigation runs
        // only from the ad's finish callback. Otherwise back navigation happens at once.
        if (MainApplication.serverConfig.isNavEnabled()) {
            InterstitialAdManager.showInterstitial(new AdCallback() {
                @Override
                public void onAdFinished() {
                    cancelSearch(ChatSpinActivity.this);
                }
            }, ChatSpinActivity.this);
        } else {
            cancelSearch(ChatSpinActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A device still waiting for a match calls a separate server path when it leaves the
        // screen. The reply and any error go to the ChatSpin listener classes; a failure while
        // building the request is only logged.
        if (awaitingMatch) {
            try {
                requestUrl = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.cturld();
                Volley.newRequestQueue(this).add(new UuidRequest(this, Request.Method.GET, requestUrl, null,
                        new ChatSpinResponseListener(ChatSpinActivity.this),
                        new ChatSpinErrorListener(ChatSpinActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The screen always returns to idle on pause, so coming back shows the start button rather
        // than a stale search.
        searchingText.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        // This is the only reset of the counter, so several searches within one visible session
        // share the same limit of blocked hits.
        blockedLookups = 0;
        // Cancels any interstitial still scheduled by InterstitialAdManager and closes its pending
        // dialog, so neither appears over the next screen.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts resumes in the server config preferences under a CipherClient key, and queries
        // the server on every sixth resume. Trace: a stored 0 becomes 1, 2, 3, 4, 5 over five
        // resumes; the sixth resume reads 5, sends the request and stores 0.
        int retryCount = MainApplication.serverConfig.prefs.getInt(CipherClient.checknum(), 0);
        if (retryCount >= 5) {
            try {
                requestUrl = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply's boolean error field is stored as the blocked-check
                                // flag that the start button reads before searching. A reply
                                // without this field is only logged.
                                boolean isError = response.getBoolean("error");
                                MainApplication.serverConfig.setBlockedCheck(isError);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network failures are ignored and the earlier flag stays in place. The counter
                // has already been reset to 0 either way, because that happens right after the
                // request is queued.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uuid", MainApplication.uniqueId);
                    return params;
                }
            });
            MainApplication.serverConfig.setCheckNum(0);
        } else {
            MainApplication.serverConfig.setCheckNum(retryCount + 1);
        }
    }

    /**
     * Asks the server for a candidate user and sends a connect request to the first entry only.
     * Called again from the block checks, each call a new request.
     */
    public void searchUser() {
        try {
            // The reply must hold a data array, and only its first entry is ever used.
            requestUrl = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.cturlg();
            Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONArray userArray = response.getJSONArray("data");
                                // An empty list is not treated as a failure. The searching view
                                // stays up with awaitingMatch set, and the screen waits for a
                                // connection broadcast to reach ConnectionReceiver.
                                if (userArray.length() == 0) {
                                    awaitingMatch = true;
                                } else {
                                    String uuid = userArray.getJSONObject(0).get("uuid").toString();
                                    boolean blocked = PrefsHelper.isBlocked(ChatSpinActivity.this, uuid, false);
                                    // Because && short-circuits, the counter advances only when
                                    // the candidate is blocked. Each retry is a fresh network
                                    // request.
                                    if (blocked && ++blockedLookups < maxBlockedLookups) {
                                        searchUser();
                                    } else {
                                        // The server can return this device's own id. That case,
                                        // like too many blocked users, shows a dialog instead.
                                        if (!blocked && !uuid.equalsIgnoreCase(MainApplication.uniqueId)) {
                                            // After publishing, the screen stays in its searching
                                            // state; nothing here moves on until a broadcast
                                            // reaches ConnectionReceiver.
                                            sendConnectRequest(uuid);
                                        } else {
                                            new AlertDialog.Builder(ChatSpinActivity.this)
                                                    .setMessage("Right Now We didn't find any online user please try in sometime.")
                                                    .setPositiveButton("OK", new ChatSpinCancelListener(ChatSpinActivity.this)).show();
                                        }
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                // A reply that cannot be parsed, has no data array, or whose first
                                // entry has no uuid resets the screen the same way a network error
                                // does.
                                searchFailed();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    searchFailed();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uuid", MainApplication.uniqueId);
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a search that the server could not answer: the start button shows again, with an
     * alert.
     */
    public void searchFailed() {
        searchingText.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        MainApplication.appInstance.showAlert(this, "Something went wrong!", "Please try again to get connected");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatspinactivity);
        startButton = (ImageView) findViewById(R.id.startbutton);
        searchingText = (TextView) findViewById(R.id.searching);
        searchingLayout = (FrameLayout) findViewById(R.id.searchinglay);
        prefs = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);

        prefsEditor = prefs.edit();
        // The flag starts false each time the activity is created, so the first start tap in a new
        // instance offers an interstitial.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();

        // Profile values are copied into MainApplication statics. Gender defaults to "1"; name and
        // country default to empty strings.
        MainApplication.userName = PrefsHelper.getString(getApplicationContext(), "nm", "");
        MainApplication.gender = PrefsHelper.getString(getApplicationContext(), "gndr", "1");
        MainApplication.country = PrefsHelper.getString(getApplicationContext(), "ctr", "");

        InterstitialAdManager.loadInterstitial(ChatSpinActivity.this);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        PrefsHelper.loadNativeAd(ChatSpinActivity.this, (LinearLayout) findViewById(R.id.admobNative), nativeAdLayout);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no network the tap does nothing at all: no message is shown and the ad flag
                // is left unchanged.
                if (!PrefsHelper.isNetworkAvailable(ChatSpinActivity.this)) {
                    return;
                }
                // Starts the chat service when there is no MQTT client or it is disconnected,
                // because connect requests are published through ChatService. A failure to start
                // is only logged, and the search still goes ahead.
                if ((ChatService.mqttClient == null || !ChatService.mqttClient.isConnected())) {
                    try {
                        MainApplication.activeApplication.startChatService(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Ads alternate with searches. If the flag is false and an interstitial is
                // actually shown, the flag becomes true and this tap ends, so the user must tap
                // again. The next tap sees true, resets it to false and searches. If no ad could
                // be shown, the flag stays false and the search proceeds.
                if (!prefs.getBoolean("adshownpref", false)) {
                    boolean adShown = InterstitialAdManager.showInterstitial(new AdCallback() {
                        @Override
                        public void onAdFinished() {
                        }
                    }, ChatSpinActivity.this);
                    if (adShown) {
                        prefsEditor.putBoolean("adshownpref", true);
                        prefsEditor.commit();
                        return;
                    }
                } else {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }

                // A device flagged by the periodic check in onResume gets the violation alert, and
                // no search starts.
                if (MainApplication.serverConfig.prefs.getBoolean(CipherClient.blckedcheck(), false)) {
                    MainApplication.appInstance.showAlert(ChatSpinActivity.this, getResources().getString(R.string.violation_title),
                            getResources().getString(R.string.violation_description));
                } else {
                    // The reporting warning appears until the user confirms it once. Confirming
                    // stores the flag and starts the search immediately.
                    if (!(MainApplication.serverConfig.prefs.getBoolean(CipherClient.dialog_chat(), false))) {
                        GeneralDialog.GeneralDialogBuilder builder = new GeneralDialog.GeneralDialogBuilder(ChatSpinActivity.this);
                        builder.title = "Warning";
                        builder.message = "You can report user if they are violating our terms of service or generating any adult content so that we can block it permanently";
                        builder.imageResId = R.drawable.ic_action_report_user;
                        builder.cancelable = true;
                        builder.buttonText = "Okay";
                        builder.listener = new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.dialog_chat(), true).apply();
                                searchingText.setVisibility(View.VISIBLE);
                                startButton.setVisibility(View.GONE);
                                searchingLayout.setVisibility(View.VISIBLE);
                                searchUser();
                            }
                        };
                        builder.show();
                    } else {
                        // Once the warning has been confirmed, taps switch to the searching view
                        // and search directly.
                        searchingText.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                        searchingLayout.setVisibility(View.VISIBLE);
                        searchUser();
                    }
                }
            }
        });

        // The receiver has to exist before registration, and both actions register the same
        // instance.
        connectionReceiver = new ConnectionReceiver();
        registerConnectionReceiver("CONNECTION_ESTABLISH");
        registerConnectionReceiver("CONNECTION_ACKNOWLEDGE");
        // Runs the same chat-service check as the start button, once at creation, but only when a
        // network is present.
        if (PrefsHelper.isNetworkAvailable(ChatSpinActivity.this)) {
            if ((ChatService.mqttClient == null || !ChatService.mqttClient.isConnected())) {
                try {
                    MainApplication.activeApplication.startChatService(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void registerConnectionReceiver(String action) {
        IntentFilter filter = new IntentFilter(action);
        // On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so other
        // apps cannot deliver these actions to it. Older versions are registered without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, filter);
        }
    }

    /**
     * Both actions carry a JSON string in the data extra with uuid, nm, ctr and gndr keys, the
     * same keys that sendConnectRequest and sendAcknowledge publish. If a key is missing or the
     * JSON is bad, the exception is logged and no chat opens.
     */
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For CONNECTION_ESTABLISH, the device saves the peer and then answers with
            // sendAcknowledge. The CONNECTION_ACKNOWLEDGE branch saves the peer and opens the chat
            // without replying.
            if (intent.getAction().equals("CONNECTION_ESTABLISH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("data")) {
                    String data = extras.getString("data");

                    try {
                        JSONObject json = new JSONObject(data);
                        String uuid = json.get("uuid").toString();
                        String nm = json.get("nm").toString();
                        String country = json.get("ctr").toString();
                        String gender = json.get("gndr").toString();
                        String time = "" + System.currentTimeMillis();

                        // A blocked sender is dropped and a fresh search starts. Only this action
                        // checks the block list.
                        if (PrefsHelper.isBlocked(ChatSpinActivity.this, uuid, false)) {
                            awaitingMatch = false;
                            searchUser();
                            return;
                        }

                        // A name that fails MainApplication.isTextClean becomes "User" plus a
                        // random number from 0 to 9998, for example User417. The replacement is
                        // what gets stored and passed to ChatActivity.
                        if (!MainApplication.isTextClean(nm)) {
                            nm = "User" + String.valueOf(new Random().nextInt(9999));
                        }

                        UsersDatabaseHelper usersDatabaseHelper = new UsersDatabaseHelper(context);
                        SQLiteDatabase usersDb = usersDatabaseHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("fuuid", uuid);
                        values.put("fname", nm);
                        values.put("fgender", gender);
                        values.put("fcountry", country);
                        values.put("time", time);
                        values.put("message", "");
                        // Deleting before inserting keeps one users row per peer uuid. A repeat
                        // match replaces the old row, and its time becomes the current
                        // milliseconds.
                        usersDb.delete("users", "fuuid = ?", new String[]{uuid});
                        usersDb.insert("users", null, values);
                        usersDb.close();
                        usersDatabaseHelper.close();

                        // Sent after the row is saved. A publish failure is caught inside
                        // sendAcknowledge, and the chat still opens.
                        sendAcknowledge(uuid);

                        // Each peer gets its own message table named "user" followed by the uuid.
                        // IF NOT EXISTS keeps the messages from an earlier match.
                        String tableName = "user" + uuid;
                        UsersDatabaseHelper databaseHelper = new UsersDatabaseHelper(getApplicationContext());
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        // The table name is quoted so a received uuid cannot change the statement.
                        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"")
                                + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                        db.close();
                        databaseHelper.close();

                        // The flag is cleared before leaving, so onPause, which runs as
                        // ChatActivity covers this screen, skips the waiting request.
                        awaitingMatch = false;
                        Intent activity = new Intent(ChatSpinActivity.this, ChatActivity.class);
                        activity.putExtra("uuid", uuid);
                        activity.putExtra("nm", nm);
                        activity.putExtra("ctr", country);
                        activity.putExtra("gndr", gender);
                        startActivity(activity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("CONNECTION_ACKNOWLEDGE")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("data")) {
                    String data = extras.getString("data");
                    try {
                        JSONObject json = new JSONObject(data);
                        String uuid = json.get("uuid").toString();
                        String nm = json.get("nm").toString();
                        String country = json.get("ctr").toString();
                        String gender = json.get("gndr").toString();
                        String time = "" + System.currentTimeMillis();

                        // Applies the same name rule and the same users-table and message-table
                        // writes as the establish branch.
                        if (!MainApplication.isTextClean(nm)) {
                            nm = "User" + String.valueOf(new Random().nextInt(9999));
                        }

                        UsersDatabaseHelper usersDatabaseHelper = new UsersDatabaseHelper(context);
                        SQLiteDatabase usersDb = usersDatabaseHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("fuuid", uuid);
                        values.put("fname", nm);
                        values.put("fgender", gender);
                        values.put("fcountry", country);
                        values.put("time", time);
                        values.put("message", "");
                        usersDb.delete("users", "fuuid = ?", new String[]{uuid});
                        usersDb.insert("users", null, values);
                        usersDb.close();
                        usersDatabaseHelper.close();

                        String tableName = "user" + uuid;
                        UsersDatabaseHelper databaseHelper = new UsersDatabaseHelper(getApplicationContext());
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        // The table name is quoted so a received uuid cannot change the statement.
                        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"")
                                + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                        db.close();
                        databaseHelper.close();

                        // As in the establish branch, the flag is cleared before ChatActivity
                        // starts, so the following onPause skips the waiting request.
                        awaitingMatch = false;
                        Intent activity = new Intent(ChatSpinActivity.this, ChatActivity.class);
                        activity.putExtra("uuid", uuid);
                        activity.putExtra("nm", nm);
                        activity.putExtra("ctr", country);
                        activity.putExtra("gndr", gender);
                        startActivity(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One instance was registered for both actions, so this single call removes both filters.
        unregisterReceiver(connectionReceiver);
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

    /**
     * Re-reads the profile from preferences before each send, so a changed name, gender or country
     * goes out. Publishes a JSON object with c set to "ack" to the peer's uid through ChatService
     * and returns its text. If building the JSON throws, the result is the empty string; if
     * publishing throws, the built text is still returned.
     */
    public String sendAcknowledge(String uid) {
        MainApplication.userName = PrefsHelper.getString(getApplicationContext(), "nm", "");
        MainApplication.gender = PrefsHelper.getString(getApplicationContext(), "gndr", "1");
        MainApplication.country = PrefsHelper.getString(getApplicationContext(), "ctr", "");
        JSONObject userDetails = new JSONObject();
        String message = "";
        try {
            userDetails.put("c", "ack");
            userDetails.put("uuid", MainApplication.uniqueId);
            userDetails.put("nm", MainApplication.userName);
            userDetails.put("ctr", MainApplication.country);
            userDetails.put("gndr", MainApplication.gender);
            message = userDetails.toString();
            ChatService.publishMessage(uid, message, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Works like sendAcknowledge, except c is "new". This is the message that searchUser sends to
     * the first candidate it gets.
     */
    public String sendConnectRequest(String uid) {
        MainApplication.userName = PrefsHelper.getString(getApplicationContext(), "nm", "");
        MainApplication.gender = PrefsHelper.getString(getApplicationContext(), "gndr", "1");
        MainApplication.country = PrefsHelper.getString(getApplicationContext(), "ctr", "");
        JSONObject innerJson = new JSONObject();
        String message = "";
        try {
            innerJson.put("c", "new");
            innerJson.put("uuid", MainApplication.uniqueId);
            innerJson.put("nm", MainApplication.userName);
            innerJson.put("ctr", MainApplication.country);
            innerJson.put("gndr", MainApplication.gender);
            message = innerJson.toString();
            ChatService.publishMessage(uid, message, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }
}
