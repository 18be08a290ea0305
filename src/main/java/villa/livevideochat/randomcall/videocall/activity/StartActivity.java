/*
 * Acts as the hub after the splash. Using flags the splash stored in serverConfig.prefs, it shows
 * a blocking service-off dialog, offers an upgrade dialog, or loads ads. The start button, and the
 * back button when navigation ads are enabled, pass through an interstitial before opening
 * MainActivity or ExitActivity. A static field exposes the live instance, and it is cleared on
 * destroy only while it still points here.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;

import common.helper.PrefsHelper;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.handlers.AdLifecycleActivity;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

@SuppressWarnings("deprecation")
public class StartActivity extends AdLifecycleActivity {
	public static Activity currentActivity;
	/**
	 * Keeps 1 if the package lookup below fails.
	 */
	public int currentVersionCode = 1;

	@Override
	public void onBackPressed() {
		// isNavEnabled decides whether back shows an interstitial before ExitActivity opens. In
		// neither case is this activity finished.
		if (MainApplication.serverConfig.isNavEnabled()) {
			InterstitialAdManager.showInterstitial(new AdCallback() {
				@Override
				public void onAdFinished() {
					startActivity(new Intent(StartActivity.this, ExitActivity.class));
				}
			}, this);
		} else {
			startActivity(new Intent(StartActivity.this, ExitActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.startactivity);
		// Holds the most recently created instance until it is destroyed.
		StartActivity.currentActivity = this;
		final ImageView start_btn = (ImageView) findViewById(R.id.startbutton);

		start_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InterstitialAdManager.showInterstitial(new AdCallback() {
					@Override
					public void onAdFinished() {
						startActivity(new Intent(StartActivity.this, MainActivity.class));
					}
				}, StartActivity.this);
			}
		});

		// Check for Update
		try {
			// versionCode is deprecated, which is what the class-level SuppressWarnings covers.
			currentVersionCode = StartActivity.this.getPackageManager().getPackageInfo(StartActivity.this.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The service-off check wins over the upgrade check, and ads load only when neither dialog
		// shows. With servicefg true, a stored version of 15 and an installed version of 12, only
		// the service-off dialog appears.
		if (MainApplication.serverConfig.prefs.getBoolean(CipherClient.servicefg(), false)) {
			Dialog dialog = new ServiceOffDialog(StartActivity.this);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

			// The dialog's attributes are copied, widened to full width, and then applied after
			// show(). The dialog cannot be cancelled, and ServiceOffDialog has no dismiss path, so
			// it stays on screen.
			layoutParams.copyFrom(dialog.getWindow().getAttributes());
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.show();
			dialog.getWindow().setAttributes(layoutParams);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setDimAmount(0.6f);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		} else if (MainApplication.serverConfig.prefs.getInt(CipherClient.version_cd(), -1) > currentVersionCode) {
			Dialog dialog = new UpgradeDialog(StartActivity.this, MainApplication.serverConfig.prefs.getBoolean(CipherClient.up_priority(), false));
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

			layoutParams.copyFrom(dialog.getWindow().getAttributes());
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.show();
			dialog.getWindow().setAttributes(layoutParams);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setDimAmount(0.6f);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// An optional upgrade can be dismissed by back or by an outside touch. A mandatory one
			// cannot, and UpgradeDialog also hides its close button.
			if (!MainApplication.serverConfig.prefs.getBoolean(CipherClient.up_priority(), false)) {
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
			} else {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
		} else {

			// Ads load only in this branch, so a screen showing either dialog loads no ads.
			InterstitialAdManager.loadInterstitial(this);

			NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
			LinearLayout adMobNative = (LinearLayout) findViewById(R.id.admobNative);
			LinearLayout adMobNativeBanner = (LinearLayout) findViewById(R.id.admobNativeBanner);
			PrefsHelper.loadNativeAd(StartActivity.this, adMobNative, nativeAdLayout);

		PrefsHelper.loadBannerAd(StartActivity.this, adMobNativeBanner);


		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The guard keeps a newer instance that has already replaced the field from being cleared.
		if (currentActivity == this) {
			currentActivity = null;
		}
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
		if(InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
			InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
		}
		if(InterstitialAdManager.pendingDialog != null){
			InterstitialAdManager.pendingDialog.dismiss();
		}
	}

	/**
	 * Has no buttons. It only inflates its layout and plays the Lottie animation at normal speed.
	 */
	public class ServiceOffDialog extends Dialog {
		public LottieAnimationView lottieAnimationView;

		public ServiceOffDialog(Activity activity) {
			super(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.offservice);
			lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottieview);
			lottieAnimationView.setSpeed(1.0f);
			lottieAnimationView.playAnimation();
		}
	}

	public class UpgradeDialog extends Dialog {
		public Activity activity;
		public Button updateNowButton;
		public ImageView closeButton;
		public TextView dialogText;
		public boolean mandatory;

		/**
		 * mandatory selects which text is shown and whether the close button is visible.
		 */
		public UpgradeDialog(Activity activity, boolean mandatory) {
			super(activity);
			this.activity = activity;
			this.mandatory = mandatory;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.versionupgrade);
			updateNowButton = (Button) findViewById(R.id.update_now);
			closeButton = (ImageView) findViewById(R.id.closedialog);
			dialogText = (TextView) findViewById(R.id.dialog_text);
			if (!mandatory) {
				closeButton.setVisibility(View.VISIBLE);
				dialogText.setText(R.string.notcompul);
			} else {
				closeButton.setVisibility(View.GONE);
				dialogText.setText(R.string.compul);
			}

			updateNowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tries the store app first and falls back to the web listing. Dialog has no
					// finish(), so finish() resolves to StartActivity, which closes along with the
					// dialog.
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + StartActivity.this.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=")
										.append(StartActivity.this.getPackageName()).toString())));
					}
					dismiss();
					finish();
				}
			});
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing only dismisses the dialog; no ads are loaded for this screen
					// afterwards.
					dismiss();
				}
			});
		}
	}

}
