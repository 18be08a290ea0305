/*
 * Hub screen offering a random video call and a messages entry, each opened from an interstitial
 * ad's finish callback, with a banner ad below. On create it also sends a background GET to an
 * address built from the decrypted server-config value plus a CipherClient suffix, and stores the
 * reply's "error" flag in the shared serverConfig. The video call button first passes through
 * checkPermissions, which requests phone-state, camera and audio permissions with request code 3.
 * onRequestPermissionsResult then offers a settings dialog if any of them is still missing. Pause
 * and destroy cancel InterstitialAdManager's pending runnable and dialog, so no ad step runs after
 * the screen leaves.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityCompat;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import common.helper.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.chat.Crypto;
import app.handlers.AdLifecycleActivity;
import app.handlers.DismissDialogListener;
import app.handlers.SettingsPermissionListener;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class StartFunctionActivity extends AdLifecycleActivity {

    /**
     * Request target for the blocked-check call; it stays null if building it throws, and the
     * request is still queued with that value.
     */
    public String url;
    /**
     * Guard read by checkPermissions: the system prompt is requested only while this holds -1, its
     * initial value.
     */
    public int permissionRequestCode = -1;


    @Override
    public void onBackPressed() {

        // When the server config enables it, leaving waits for the interstitial to finish before
        // closing; otherwise the screen closes at once.
        if(MainApplication.serverConfig.isNavEnabled())
            InterstitialAdManager.showInterstitial(new AdCallback() {
                public void onAdFinished() {
                    StartFunctionActivity.this.finish();
                }
            }, StartFunctionActivity.this);
        else
            finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.startfunctionactivity);
        ImageView renterRandomVideoCall = this.findViewById(R.id.rvideocall);  // Random Video Call button

        ImageView renterMessage = this.findViewById(R.id.rmessages);  // messages button
        // On Android 12 (API 31) and above the messages button is hidden, so its click listener
        // below can fire only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            renterMessage.setVisibility(View.GONE);
        }
        renterRandomVideoCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A false result means at least one permission is missing, and the prompt may have
                // been requested; the call screen is not opened, so the user must tap again after
                // granting.
                if (!checkPermissions(StartFunctionActivity.this, StartFunctionActivity.this))
                    return;
                // StartCallingActivity starts only from the ad's finish callback, so navigation
                // waits for the ad flow to end.
                InterstitialAdManager.showInterstitial(new AdCallback() {
                    public void onAdFinished() {
                        startActivity(new Intent(StartFunctionActivity.this, StartCallingActivity.class));
                    }
                }, StartFunctionActivity.this);
            }
        });
        renterMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InterstitialAdManager.showInterstitial(new AdCallback() {
                    public void onAdFinished() {
                        startActivity(new Intent(StartFunctionActivity.this, InboxActivity.class));
                    }
                }, StartFunctionActivity.this);
            }
        });
        //Loads the interstitial ad.
        InterstitialAdManager.loadInterstitial(StartFunctionActivity.this);

        //Loads the native banner ad.
        PrefsHelper.loadBannerAd(this, (LinearLayout) this.findViewById(R.id.admobNativeBanner));
        // Any failure while decrypting or joining the address is only logged, leaving url unset.
        try {
            url = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.iub2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This request runs in the background, and the reply's "error" boolean becomes the
        // app-wide blocked-check flag.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getBoolean throws if "error" is missing or not convertible to a boolean;
                    // that is caught and logged, and the flag keeps its previous value.
                    MainApplication.serverConfig.setBlockedCheck(jsonObject.getBoolean("error"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network or server errors are ignored, leaving the blocked-check flag untouched.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The only header added is the app-wide uniqueId, under the key "uuid".
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("uuid", MainApplication.uniqueId);

                return hashMap;
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 3 matches the request made in checkPermissions. The live permission state is
        // rechecked rather than grantResults, and the dialog appears if any of the three is still
        // denied.
        if (requestCode == 3 && !(ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions Access");
            builder.setMessage("Please allow these permissions for working this app");
            // "Grant" hands off to SettingsPermissionListener and "Cancel" to
            // DismissDialogListener, both bound to this activity.
            builder.setPositiveButton("Grant", new SettingsPermissionListener(this));
            builder.setNegativeButton("Cancel", new DismissDialogListener(this));
            builder.create().show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes the activity twice: startFuncActivity supplies the permissionRequestCode guard, while
     * activity is used for the checks and for the request.
     */
    public static boolean checkPermissions(StartFunctionActivity startFuncActivity, Activity activity) {
        // Below Android 6.0 (API 23) it reports true without checking anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        int phoneStateResult = ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE");
        int cameraResult = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        int audioResult = ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
        boolean granted = false;
        if (phoneStateResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED
                && audioResult == PackageManager.PERMISSION_GRANTED)
            granted = true;
        // The request is asynchronous and the return value reflects the state before the user
        // answers, so a first call while permissions are denied returns false.
        if (!granted && startFuncActivity.permissionRequestCode == -1) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 3);
        }
        return granted;
    }

    /**
     * Opens this screen from any Context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, StartFunctionActivity.class));
    }

    public void onDestroy() {
        super.onDestroy();
        // If a queued ad step and its dialog remain, they are cancelled and dismissed so neither
        // acts on a destroyed activity.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null)
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        if (InterstitialAdManager.pendingDialog != null)
            InterstitialAdManager.pendingDialog.dismiss();
    }

    public void onPause() {
        super.onPause();
        // The same cleanup as onDestroy, so an ad step cannot fire while the screen is in the
        // background.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null)
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        if (InterstitialAdManager.pendingDialog != null)
            InterstitialAdManager.pendingDialog.dismiss();
    }

    public void onResume() {
        super.onResume();
    }
}
