/*
 * Runs a menu screen whose start button asks InterstitialAdManager for an interstitial and opens
 * the next screen only from the ad callback, while two other buttons hand off to outside apps.
 * onCreate also preloads the next interstitial and fills the native and banner slots through
 * PrefsHelper. InterstitialAdManager keeps a static handler, pending runnable and pending dialog
 * that any screen using it shares. onPause and onDestroy cancel that runnable and dismiss that
 * dialog, so nothing queued by the ad flow fires after this screen leaves the foreground.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

/**
 * Screen whose start button passes through showInterstitial before opening StartFunctionActivity,
 * and which fills the native ad slots.
 */
public class MainActivity extends AdLifecycleActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById lookups below, or they return null.
		setContentView(R.layout.mainactivity);

		final ImageView privacy_btn= (ImageView) findViewById(R.id.privacybutton);
		final ImageView start_btn = (ImageView) findViewById(R.id.startbutton);
		final ImageView buttonmore= (ImageView) findViewById(R.id.buttonmore);

			start_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					InterstitialAdManager.showInterstitial(new AdCallback() {
						@Override
						public void onAdFinished() {
							// The next screen opens only from onAdFinished, so the ad callback
							// decides when navigation happens.
							StartFunctionActivity.launch(MainActivity.this);
						}
					}, MainActivity.this);
				}
			});

		privacy_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the privacy policy page in whatever app handles ACTION_VIEW for a web
				// link.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000000"));
				MainActivity.this.startActivity(browserIntent);
			}
		});

		buttonmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The market: scheme is tried first and is only handled by a store app. If none is
				// installed, ActivityNotFoundException is thrown and the catch opens the same
				// publisher search as a web URL.
				try {
					MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Example Studio")));
				} catch (ActivityNotFoundException anfe) {
					MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/search?q=pub:Example Studio")));
				}
			}
		});

		// Preloading here gives the interstitial time to be ready before the start button is
		// tapped.
		InterstitialAdManager.loadInterstitial(this);

		NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
		LinearLayout adMobNative = (LinearLayout) findViewById(R.id.admobNative);
		LinearLayout adMobNativeBanner = (LinearLayout) findViewById(R.id.admobNativeBanner);
		// Both the AdMob LinearLayout and the Audience Network NativeAdLayout are passed in, so
		// PrefsHelper has a container of either kind to fill.
		PrefsHelper.loadNativeAd(MainActivity.this, adMobNative, nativeAdLayout);
		PrefsHelper.loadBannerAd(MainActivity.this, adMobNativeBanner);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both static fields are null when no ad flow is pending, hence the checks.
		// removeCallbacks drops the queued runnable so it cannot run against a destroyed screen.
		if(InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
			InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
		}
		if(InterstitialAdManager.pendingDialog != null){
			InterstitialAdManager.pendingDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The same cleanup runs on pause, so a pending runnable or dialog does not survive the
		// screen going to the background.
		if(InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
			InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
		}
		if(InterstitialAdManager.pendingDialog != null){
			InterstitialAdManager.pendingDialog.dismiss();
		}
	}

}
