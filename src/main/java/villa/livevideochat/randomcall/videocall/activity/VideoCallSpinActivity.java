/*
 * Runs the screen where the user starts a random video call. A start button leads through
 * alternating interstitial ads, a one-time warning dialog and a block check, then connects the
 * shared signaling socket and asks the server for a random online user. The click handler polls
 * the socket until it connects, then checkInternetAndSearch calls findRandomUser. That answer
 * either opens LiveVideoCall with the chosen user, retries past blocked users, or marks the search
 * as waiting. openVideoCall opens the call screen from a JSON payload and clears that waiting
 * state; onResume resets the layout and, on a counter, refreshes a blocked flag from the server.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAdLayout;

import common.helper.PrefsHelper;

import io.socket.client.Socket;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.callback.CallScreen;
import app.chat.Crypto;
import app.chat.SignalingClient;
import app.dialogs.ConfirmCallback;
import app.dialogs.GeneralDialog;
import app.dialogs.LoginDialog;
import app.dialogs.WaitDialog;
import app.handlers.AdLifecycleActivity;
import app.handlers.CancelSpinListener;
import app.handlers.UidRequest;
import app.handlers.VideoCallDismissListener;
import app.handlers.VideoCallErrorListener;
import app.handlers.VideoCallResponseListener;
import app.handlers.VideoCallSettingsListener;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

/**
 * Set as the signaling client's spinListener in onCreate and again after each new connection, so
 * that client holds a reference to this screen.
 */
public class VideoCallSpinActivity extends AdLifecycleActivity implements CallScreen {

    /**
     * These three views switch together: while idle only startButton is visible, while searching
     * searchingText and searchingLayout are visible and the button is gone.
     */
    public TextView searchingText;
    public ImageView startButton;
    public FrameLayout searchingLayout;
    /**
     * Gates the request in ensureBluetoothPermission: the system prompt is asked for only while
     * this is -1.
     */
    public int permissionStatus = -1;
    /**
     * Non-cancelable progress dialog shown while a new socket connection is being polled.
     */
    public LoginDialog.LoginDialogBuilder loader;
    /**
     * handler and connectCheckRunnable are recreated on each click that needs a new connection,
     * and the runnable reposts itself through handler.
     */
    public Handler handler;
    public Runnable connectCheckRunnable;
    /**
     * Counts connection checks from 1. With maxRetries 6 the check at 500 ms sees 1 and raises it
     * to 2, and so on, until the sixth check at about 3000 ms sees 6, which is not below 6, and
     * gives up, resetting this to 1.
     */
    public int retryCount = 1;
    public int maxRetries = 6;
    /**
     * Set true when the server returns an empty user list, leaving the search waiting;
     * openVideoCall sets it false, and onPause sends an extra request while it is true.
     */
    public boolean searchActive = false;
    /**
     * Blocked users the server gave in a row; at maxBlockedLookups the search ends as if no one
     * were online.
     */
    public int blockedLookups = 0;
    /**
     * With 5, the fifth blocked result in a row ends the search; see the trace in findRandomUser.
     */
    public int maxBlockedLookups = 5;
    /**
     * Holds the last URL built; each request path overwrites it before queueing.
     */
    public String requestUrl;
    /**
     * Replaced in onCreate by the self_username extra, which is null if the intent lacks it; it is
     * passed to the socket connect and sent as the uname header.
     */
    public String selfUsername = " ";

    /**
     * This screen's own prefs file, named after the package; here it only holds the adshownpref
     * toggle.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;


    /**
     * Run after the back-press interstitial closes; it hands the back press to the given
     * activity's dispatcher.
     */
    public static void finishAfterAd(VideoCallSpinActivity self) {
        self.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the server config enables it, the back press waits behind an interstitial and
        // finishAfterAd completes it afterwards.
        if (MainApplication.serverConfig.isNavEnabled()) {
            InterstitialAdManager.showInterstitial(() -> VideoCallSpinActivity.finishAfterAd(VideoCallSpinActivity.this), this);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocallspinactivity);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Clearing the toggle on each create makes the first start click on a new screen try to
        // show an interstitial.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();

        searchingLayout = (FrameLayout) findViewById(R.id.searchinglay);
        startButton = (ImageView) findViewById(R.id.startbutton);
        searchingText = (TextView) findViewById(R.id.searching);
        // Registers this screen with the signaling singleton before any connection is made; the
        // connect paths register it again after connecting.
        SignalingClient.getInstance().spinListener = this;

        loader = new LoginDialog.LoginDialogBuilder(this);
        // The user cannot dismiss the loader; only the connection poll dismisses it, on success or
        // on giving up.
        loader.cancelable = false;

        // Preloads an interstitial so a later click or back press can show one.
        InterstitialAdManager.loadInterstitial(this);

        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        PrefsHelper.loadNativeAd(VideoCallSpinActivity.this,
                (LinearLayout) findViewById(R.id.admobNative), nativeAdLayout);

        // getStringExtra gives null when the extra is absent, so selfUsername can become null; the
        // catch covers a failure reading the intent.
        try {
            Intent in = getIntent();
            selfUsername = in.getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 12 (S) BLUETOOTH_CONNECT is a runtime permission. Without it the
                // click ends after possibly prompting, and the user must press start again once it
                // is granted.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    if (!VideoCallSpinActivity.this.ensureBluetoothPermission(VideoCallSpinActivity.this)) {
                        return;
                    }
                }

                // Alternates clicks. When the flag is false an interstitial is tried; if one
                // shows, the flag is set and the click ends there with nothing run after the ad.
                // The next click clears the flag and carries on. Example: click 1 shows an ad,
                // click 2 searches, click 3 tries an ad again. If no ad is available the click
                // searches at once with the flag still false.
                if (!prefs.getBoolean("adshownpref", false)) {

                    boolean adShown = InterstitialAdManager.showInterstitial(
                            new AdCallback() {
                                @Override
                                public void onAdFinished() { }
                            },
                            VideoCallSpinActivity.this);
                    if (adShown) {
                        prefsEditor.putBoolean("adshownpref", true);
                        prefsEditor.commit();
                        return;
                    }
                } else {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }

                // A true value under this key in serverConfig.prefs stops the click here and shows
                // the violation alert instead of searching.
                if (MainApplication.serverConfig.prefs.getBoolean(CipherClient.blckedcheck(), false)) {
                    MainApplication.appInstance.showAlert(VideoCallSpinActivity.this,
                            getResources().getString(R.string.violation_title),
                            getResources().getString(R.string.violation_description));

                } else {

                    // The report warning appears until it is confirmed once: onConfirm stores true
                    // under the dialog_call key, and later clicks go straight to the connect step
                    // in the else branch.
                    if (!MainApplication.serverConfig.prefs.getBoolean(CipherClient.dialog_call(), false)) {

                        GeneralDialog.GeneralDialogBuilder dialogBuilder =
                                new GeneralDialog.GeneralDialogBuilder(VideoCallSpinActivity.this);
                        dialogBuilder.title = "Warning";
                        dialogBuilder.message = "You can report user if they are violating our terms of service or generating any adult content so that we can block it permanently";
                        dialogBuilder.imageResId = R.drawable.ic_action_report_user;
                        dialogBuilder.cancelable = true;
                        dialogBuilder.buttonText = "Okay";
                        dialogBuilder.listener = new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.dialog_call(), true).apply();

                                // Reuses the existing socket when it is connected. Otherwise a
                                // new connection is made and polled.
                                if (SignalingClient.socket != null && SignalingClient.socket.connected()) {
                                    searchingText.setVisibility(View.VISIBLE);
                                    startButton.setVisibility(View.GONE);
                                    searchingLayout.setVisibility(View.VISIBLE);
                                    checkInternetAndSearch();
                                } else {
                                    loader.show();
                                    Socket connection =
                                            SignalingClient.getInstance().connect(selfUsername, VideoCallSpinActivity.this);
                                    // connect returns the socket object right away, possibly not
                                    // yet connected, which is why the runnable below polls it.
                                    SignalingClient.getInstance().spinListener = VideoCallSpinActivity.this;

                                    handler = new Handler();
                                    // Checks the connection every 500 ms, giving up after maxRetries attempts
                                    connectCheckRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // connection is the socket captured from this click's
                                            // connect call, not a fresh read of
                                            // SignalingClient.socket.
                                            if (connection != null && connection.connected()) {
                                                if (loader != null) loader.dismiss();
                                                searchingText.setVisibility(View.VISIBLE);
                                                startButton.setVisibility(View.GONE);
                                                searchingLayout.setVisibility(View.VISIBLE);
                                                checkInternetAndSearch();
                                            } else {
                                                if (retryCount < maxRetries) {
                                                    retryCount++;
                                                    handler.postDelayed(connectCheckRunnable, 500);
                                                } else {
                                                    retryCount = 1;
                                                    // This run has not reposted itself, so the call only
                                                    // clears any other queued copy before the alert.
                                                    if (handler != null && connectCheckRunnable != null)
                                                        handler.removeCallbacks(connectCheckRunnable);
                                                    if (loader != null) loader.dismiss();
                                                    MainApplication.appInstance.showAlert(VideoCallSpinActivity.this,
                                                            "Something went wrong!", "Please try again to get connected");
                                                }
                                            }
                                        }
                                    };
                                    handler.postDelayed(connectCheckRunnable, 500);
                                }

                            }
                        };
                        dialogBuilder.show();


                    } else {
                        // Same reuse-or-connect flow as in onConfirm above, for users who already
                        // confirmed the warning.
                        if (SignalingClient.socket != null && SignalingClient.socket.connected()) {
                            searchingText.setVisibility(View.VISIBLE);
                            startButton.setVisibility(View.GONE);
                            searchingLayout.setVisibility(View.VISIBLE);
                            checkInternetAndSearch();
                        } else {
                            loader.show();
                            Socket connection =
                                    SignalingClient.getInstance().connect(selfUsername, VideoCallSpinActivity.this);
                            SignalingClient.getInstance().spinListener = VideoCallSpinActivity.this;

                            handler = new Handler();
                            // Checks the connection every 500 ms, giving up after maxRetries attempts
                            connectCheckRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Same check as the poll above: success shows the searching
                                    // layout, otherwise it retries every 500 ms up to maxRetries
                                    // checks.
                                    if (connection != null && connection.connected()) {
                                        if (loader != null) loader.dismiss();
                                        searchingText.setVisibility(View.VISIBLE);
                                        startButton.setVisibility(View.GONE);
                                        searchingLayout.setVisibility(View.VISIBLE);
                                        checkInternetAndSearch();
                                    } else {
                                        if (retryCount < maxRetries) {
                                            retryCount++;
                                            handler.postDelayed(connectCheckRunnable, 500);
                                        } else {
                                            retryCount = 1;
                                            if (handler != null && connectCheckRunnable != null)
                                                handler.removeCallbacks(connectCheckRunnable);
                                            if (loader != null) loader.dismiss();
                                            MainApplication.appInstance.showAlert(VideoCallSpinActivity.this,
                                                    "Something went wrong!", "Please try again to get connected");
                                        }
                                    }
                                }
                            };
                            handler.postDelayed(connectCheckRunnable, 500);
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns whether BLUETOOTH_CONNECT is granted right now. A request started here is answered
     * later in onRequestPermissionsResult under request code 1, so the current call still returns
     * false.
     */
    public boolean ensureBluetoothPermission(Activity activity) {
        final boolean[] granted = {
                ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED
        };
        if (!granted[0] && permissionStatus == -1) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }
        return granted[0];
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels a delayed interstitial step and closes its wait dialog, both held in static
        // fields of InterstitialAdManager, so neither runs or stays shown while this screen is in
        // the background.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        WaitDialog.WaitDialogBuilder pendingDialog = InterstitialAdManager.pendingDialog;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }

        // Only while a search is waiting on an empty server answer does pausing send this request,
        // with response and error listeners built on this activity.
        if (searchActive) {
            try {
                // Same decrypted server address as the other requests, with a different path
                // appended.
                requestUrl = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.ncurld();
                Volley.newRequestQueue(this).add(new UidRequest(
                        this,
                        Request.Method.GET,
                        requestUrl,
                        null,
                        new VideoCallResponseListener(this),
                        new VideoCallErrorListener(this)
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one ensureBluetoothPermission uses. The permission is checked again
        // instead of reading grantResults; if still denied, a dialog offers Grant and Cancel,
        // whose actions are in the two listener classes.
        if (requestCode == 1) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                new androidx.appcompat.app.AlertDialog.Builder(VideoCallSpinActivity.this)
                        .setTitle("Permissions Access")
                        .setMessage("Please allow this permission to communicate via use your bluetooth devices in video call")
                        .setPositiveButton("Grant", new VideoCallSettingsListener(VideoCallSpinActivity.this))
                        .setNegativeButton("Cancel", new VideoCallDismissListener(VideoCallSpinActivity.this))
                        .create()
                        .show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen, including back from a call, resets it to the idle layout and
        // clears the blocked-result streak.
        searchingText.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        blockedLookups = 0;

        // checknum counts resumes in serverConfig.prefs: values 0 to 4 are raised by one, and at 5
        // the blocked status is fetched and the counter reset. Starting from 0, the sixth resume
        // sends the request.
        int checknum = MainApplication.serverConfig.prefs.getInt(CipherClient.checknum(), 0);
        if (checknum >= 5) {
            try {
                requestUrl = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Volley.newRequestQueue(this).add(new JsonObjectRequest(
                    Request.Method.GET,
                    requestUrl,
                    null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            JSONObject js = (JSONObject) response;
                            try {
                                // The response's error field is stored as the blocked check; if
                                // the field is missing the exception is printed and the stored
                                // value is left as it was.
                                boolean blkcheck = js.getBoolean("error");
                                MainApplication.serverConfig.setBlockedCheck(blkcheck);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A failed request is ignored, leaving the blocked check unchanged.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Identifies the device to the server by the application's unique id.
                    params.put("uuid", MainApplication.uniqueId);
                    return params;
                }
            });

            // Runs as soon as the request is queued, not after the answer, so the counter restarts
            // even if the request later fails.
            MainApplication.serverConfig.setCheckNum(0);
        } else {
            ++checknum;
            MainApplication.serverConfig.setCheckNum(checknum);
        }
    }

    public void checkInternetAndSearch() {
        // Without a network the search is never sent, and the searching layout stays up behind the
        // alert.
        if (MainApplication.appInstance.isNetworkConnected()) {
            findRandomUser();
        } else {
            MainApplication.appInstance.showAlert(this, "Internet Requires!", "Internet requires to get connected..");
        }
    }

    /**
     * Asks the server for one random user, sending this user's id and name as headers; Volley
     * delivers the answer on the main thread, where the views below are changed.
     */
    public void findRandomUser() {
        try {
            requestUrl = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.ncurlg();
            Volley.newRequestQueue(this).add(new JsonObjectRequest(
                    Request.Method.GET,
                    requestUrl,
                    null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            JSONObject js = (JSONObject) response;
                            try {
                                JSONArray dataArray = js.getJSONArray("data");
                                // An empty list keeps the searching layout up and only marks the
                                // search as waiting; no alert is shown.
                                if (dataArray.length() == 0) {
                                    searchActive = true;
                                } else {
                                    // Only the first entry of the list is used.
                                    JSONObject jsonObject = dataArray.getJSONObject(0);

                                    String receiveruid = jsonObject.get("uid").toString();
                                    String receiverusername = jsonObject.get("uname").toString();

                                    boolean blocked = PrefsHelper.isBlocked(VideoCallSpinActivity.this, receiveruid, true);
                                    // The && short-circuits, so the counter rises only for blocked
                                    // results. Trace with maxBlockedLookups 5: blocked results one
                                    // to four raise it to 1 to 4 and retry; the fifth raises it to
                                    // 5, not below 5, so control falls to the else branch, where
                                    // blocked is true and the no-user dialog appears.
                                    if (blocked && ++blockedLookups < maxBlockedLookups) {
                                        findRandomUser();
                                    } else {
                                        // Compares the receiver to this user's own id, with 0 when
                                        // none is stored. Being matched with oneself, like too
                                        // many blocked users, is reported as no user online.
                                        if (!blocked && !receiveruid.equalsIgnoreCase(String.valueOf(
                                                PreferenceManager.getDefaultSharedPreferences(
                                                        VideoCallSpinActivity.this).getInt("user_id", 0))
                                        )) {

                                            // Starts the call screen as the caller, passing the
                                            // receiver's numeric id and name.
                                            Intent in = new Intent(VideoCallSpinActivity.this, LiveVideoCall.class);
                                            in.putExtra(CipherClient.init(), true);
                                            // A non-numeric uid throws here. The outer catch
                                            // ends the search, and no call screen is started.
                                            int userMid = Integer.parseInt(receiveruid);
                                            in.putExtra(CipherClient.cuid(), userMid);
                                            in.putExtra(CipherClient.cuname(), receiverusername);
                                            // The search result carries no image, so an empty
                                            // string is passed.
                                            String callerImage = "";
                                            in.putExtra(CipherClient.cuimg(), callerImage);
                                            in.putExtra(CipherClient.ivcall(), true);
                                            startActivity(in);

                                        } else {
                                            // The OK button's action is in CancelSpinListener,
                                            // built on this activity.
                                            new AlertDialog.Builder(VideoCallSpinActivity.this)
                                                    .setMessage("Right Now We didn't find any online user please try in sometime.")
                                                    .setPositiveButton("OK", new CancelSpinListener(VideoCallSpinActivity.this)).show();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                // Any JSON or parse failure, including a missing data, uid or
                                // uname field, ends the search through searchFailed.
                                e.printStackTrace();
                                searchFailed();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An HTTP or network error also ends the search and restores the start
                            // button.
                            searchFailed();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // user_id is read from the default shared prefs and defaults to 0, the same
                    // value used in the self-match check above.
                    params.put("uid", String.valueOf(
                            PreferenceManager.getDefaultSharedPreferences(VideoCallSpinActivity.this).getInt("user_id", 0)
                    ));
                    params.put("uname", selfUsername);
                    return params;
                }
            });

        } catch (Exception e) {
            // A failure before the request is queued, such as in decryption, is only printed; the
            // searching layout stays up with no request sent.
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
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup of pending interstitial work as in onPause, for when the screen is
        // destroyed without pausing first.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        WaitDialog.WaitDialogBuilder pendingDialog = InterstitialAdManager.pendingDialog;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }

    /**
     * Clears the waiting flag, which stops onPause from sending its request, then opens
     * LiveVideoCall with the given JSON as a string and the video flag.
     */
    public final void openVideoCall(JSONObject responsedata, boolean isVideoCall) {
        searchActive = false;

        Intent in = new Intent(this, LiveVideoCall.class);
        in.putExtra(CipherClient.rtcjsn(), responsedata.toString());
        in.putExtra(CipherClient.ivcall(), isVideoCall);
        startActivity(in);

    }
}
