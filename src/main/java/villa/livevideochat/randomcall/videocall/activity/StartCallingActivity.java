/*
 * Shows a single start button that passes through an interstitial to UsernameActivity. Before that
 * it preloads the next interstitial and fills the native and banner slots through PrefsHelper.
 * onPause and onDestroy cancel the shared InterstitialAdManager runnable and dismiss its dialog,
 * the same cleanup the other ad screens run.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

import common.helper.PrefsHelper;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.handlers.AdLifecycleActivity;

import villa.livevideochat.randomcall.videocall.R;

@SuppressWarnings("deprecation")
public class StartCallingActivity extends AdLifecycleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startcallingactivity);

        final ImageView start_btn = (ImageView) findViewById(R.id.startbutton);

        start_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InterstitialAdManager.showInterstitial(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Navigation happens only inside the ad callback, and this activity stays
                        // on the back stack.
                        startActivity(new Intent(StartCallingActivity.this, UsernameActivity.class));
                    }
                }, StartCallingActivity.this);
            }
        });

        // Preloading here gives the interstitial time to load before the button is tapped.
        InterstitialAdManager.loadInterstitial(this);

        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LinearLayout adMobNative = (LinearLayout) findViewById(R.id.admobNative);
        LinearLayout adMobNativeBanner = (LinearLayout) findViewById(R.id.admobNativeBanner);
        // Both native containers go to PrefsHelper so it can fill either kind.
        PrefsHelper.loadNativeAd(StartCallingActivity.this, adMobNative, nativeAdLayout);

        PrefsHelper.loadBannerAd(StartCallingActivity.this, adMobNativeBanner);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks are needed because nothing may be pending. Removing the runnable stops it
        // from firing after destruction.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing runs the same cleanup, so a pending ad dialog is not left over the next screen.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

}
