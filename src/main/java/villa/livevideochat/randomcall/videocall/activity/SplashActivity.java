/*
 * Shows a splash screen that reveals a start button after a delay, and meanwhile fetches remote
 * configuration that later screens read back from shared preferences. onCreate decrypts a request
 * URL and queues two GET requests to it that differ only in their key header. The first stores
 * server picks, update flags, ad placement ids and the ad switch, optionally initializes
 * IronSource, and starts a geo check. The second stores a set of strings. The start button passes
 * through an interstitial, then opens DesclaimerActivity or StartActivity depending on a stored
 * flag.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.toolbox.Volley;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.chat.Crypto;
import app.handlers.AdConfigErrorListener;
import app.handlers.AdLifecycleActivity;
import app.handlers.GeoCheckResponseListener;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class SplashActivity extends AdLifecycleActivity {
	/**
	 * An empty abstract type that only names Response.Listener. The anonymous subclass below
	 * supplies onResponse, and because the listener is raw, the response arrives as Object.
	 */
	public abstract class ConfigCallback implements Response.Listener {}
	/**
	 * Filled once from Crypto.decrypt in onCreate. It stays null if decryption throws, and both
	 * requests are still built with it.
	 */
	public String requestUrl;
	public Button getStartedButton;
	public ProgressBar splashProgress;

	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so window setup comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashactivity);

		getStartedButton = (Button) findViewById(R.id.get_startedbutton);
		splashProgress = (ProgressBar)findViewById(R.id.splash_gif);

		// The delays are nested. The outer one fires after 5000 ms and the inner one after another
		// 350 ms, so the button appears about 5.35 s after onCreate and then fades to full alpha
		// over 350 ms. The progress bar is hidden only when that fade ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getStartedButton.setVisibility(View.VISIBLE);
						getStartedButton.animate()
								.setDuration(350)
								.alpha(1.0f)
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										splashProgress.setVisibility(View.GONE);
									}
								});
					}
				}, 350);
			}
		}, 5000);

		getStartedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				InterstitialAdManager.showInterstitial(new AdCallback() {
					@Override
					public void onAdFinished() {
						// The flag defaults to false, so when the key is absent the user goes to
						// DesclaimerActivity. In both branches finish() removes the splash from
						// the back stack.
						if(!MainApplication.serverConfig.prefs.getBoolean(CipherClient.tcondpar(), false)){
							startActivity(new Intent(SplashActivity.this, DesclaimerActivity.class));
							finish();

						} else {
							startActivity(new Intent(SplashActivity.this, StartActivity.class));
							finish();
						}

					}
				}, SplashActivity.this);
			}
		});

		try {
			// Any exception is only printed, leaving requestUrl unset.
			requestUrl = Crypto.decrypt(CipherClient.adtype());
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * Ads IDs
		 * */
		JsonArrayRequest configRequest;
		// Each array element whose "value" string is non-empty is decrypted into a JSON object and
		// processed, and empty ones are skipped. If several elements qualify, each later one
		// overwrites the preferences written by the earlier ones.
		configRequest = new JsonArrayRequest( Request.Method.GET, requestUrl, null,
				new ConfigCallback() {
					@Override
					public void onResponse(Object response) {
						JSONArray result = (JSONArray) response;
						try {
							for (int i = 0; i < result.length(); i++) {
								JSONObject jsonObject = result.getJSONObject(i);
								if (!jsonObject.get("value").toString().equals("")) {
									JSONObject finalObject = new JSONObject(Crypto.decrypt(jsonObject.get("value").toString()));

									JSONArray chatServers = finalObject.getJSONArray(CipherClient.info_chat());
									// nextInt(length) picks an index from 0 to length-1; with 3
									// servers it picks 0, 1 or 2. The chosen entry is re-encrypted
									// before storing. An empty array makes nextInt(0) throw
									// IllegalArgumentException, which the outer catch takes, and
									// everything after it in the loop is skipped.
									MainApplication.serverConfig.prefs.edit().putString(CipherClient.livetalk(), Crypto.encrypt(chatServers.getString(new Random().nextInt(chatServers.length())))).apply();

									JSONArray rtcServers = finalObject.getJSONArray(CipherClient.info_rtc());
									// The RTC server is chosen and stored the same way as the chat
									// server above.
									MainApplication.serverConfig.prefs.edit().putString(CipherClient.vcptcc(), Crypto.encrypt(rtcServers.getString(new Random().nextInt(rtcServers.length())))).apply();

									// updateInfo is read by position. Index 0 is stored as the
									// version code that StartActivity compares against. Indexes 1
									// and 2 become true only when equal to 1, so [12,1,0] stores
									// 12, true and false.
									JSONArray updateInfo = finalObject.getJSONArray(CipherClient.up_info());
									MainApplication.serverConfig.prefs.edit().putInt(CipherClient.version_cd(), updateInfo.getInt(0)).apply();
									if (updateInfo.getInt(1) == 1) {
										MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.up_priority(), true).apply();
									} else {
										MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.up_priority(), false).apply();
									}
									if (updateInfo.getInt(2) == 1) {
										MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.servicefg(), true).apply();
									} else {
										MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.servicefg(), false).apply();
									}

									// The three placement ids are copied unchanged from the nested
									// object into separate preference keys.
									JSONObject fanPlacements = finalObject.getJSONObject(CipherClient.getforfanids());
									MainApplication.serverConfig.prefs.edit().putString(CipherClient.pref_fanint(), fanPlacements.getString(CipherClient.int_placement())).apply();
									MainApplication.serverConfig.prefs.edit().putString(CipherClient.pref_fannatban(), fanPlacements.getString(CipherClient.natban_placement())).apply();
									MainApplication.serverConfig.prefs.edit().putString(CipherClient.pref_fannat(), fanPlacements.getString(CipherClient.nat_placement())).apply();

									// Initialization is skipped when the value equals the literal
									// "xxx". If the key is missing, get throws JSONException and
									// the catch skips the ad switch, the geo check and the preload
									// below.
									if(!finalObject.get("IronSource").toString().equals("xxx")){

										String iron_user_id = IronSourceObject.IronSourceObjectLoader.a.g(SplashActivity.this);

										IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");

										SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

										IronSourceObject.IronSourceObjectLoader.a.z(iron_user_id, true);

										// IronSource is initialized for the interstitial unit
										// only, using the configured string as its app key.
										IronSource.init(SplashActivity.this,  finalObject.get("IronSource").toString(), IronSource.AD_UNIT.INTERSTITIAL);

										IronSourceObject.IronSourceObjectLoader.a.g(SplashActivity.this);
										IronSource.e(SplashActivity.this, true);

									}

									// The ad switch is stored as true only when the integer is
									// exactly 1.
									MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.aDState(), finalObject.getInt(CipherClient.aDState())==1).apply();

									// Area codes are upper-cased (for example "us" becomes "US")
									// before the list and the whole config object go to
									// GeoCheckResponseListener.
									JSONArray areas = finalObject.getJSONArray(CipherClient.setofarea());
									ArrayList<String> blockedAreas = new ArrayList<>();
									for (int j = 0; j < areas.length() ; j++) {
										blockedAreas.add(areas.getString(j).toUpperCase());
									}
									String geoCheckUrl = finalObject.getString(CipherClient.seturl());

									// Here `this` is the ConfigCallback instance, not the
									// activity, and it is what both listeners receive.
									JsonObjectRequest geoCheckRequest = new JsonObjectRequest(Request.Method.GET, geoCheckUrl, null, new GeoCheckResponseListener(this, blockedAreas, finalObject), new AdConfigErrorListener(this, finalObject)
									);
									// Each Volley.newRequestQueue call builds a new queue; this
									// one is created per qualifying element.
									Volley.newRequestQueue(SplashActivity.this).add(geoCheckRequest);




									// The interstitial is preloaded only if parsing got this far
									// without throwing.
									InterstitialAdManager.loadInterstitial(SplashActivity.this);

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			// Failures are ignored. No preferences are written, so the reads elsewhere in this
			// code fall back to their defaults, such as false and -1.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// The header value is the only way this request differs from the second one, which
				// sends CipherClient.invarray() instead.
				params.put("key", CipherClient.app_name());
				return params;
			}
		};
		Volley.newRequestQueue(this).add(configRequest);


		// Reassigning the local does not affect the first request, which is already queued. This
		// handler stores only a string array, and it writes to the package-named preferences file
		// rather than serverConfig.prefs.
		configRequest = new JsonArrayRequest( Request.Method.GET, requestUrl, null,
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						JSONArray result = (JSONArray) response;
						try {
							for (int i = 0; i < result.length(); i++) {
								JSONObject jsonObject = result.getJSONObject(i);
								if (!jsonObject.get("value").toString().equals("")) {
									JSONObject finalObject = new JSONObject(Crypto.decrypt(jsonObject.get("value").toString()));
									JSONArray invarray = finalObject.getJSONArray(CipherClient.invarray());
									List<String> words = new ArrayList<>();
									for (int j = 0; j < invarray.length() ; j++) {
										words.add(invarray.getString(j));
									}
									// Creating Editor Object
									SharedPreferences.Editor editor = SplashActivity.this.getSharedPreferences(SplashActivity.this.getPackageName(), MODE_PRIVATE).edit();
									// The HashSet drops duplicate strings and does not keep the
									// array order.
									Set<String> set = new HashSet<String>(words);
									editor.putStringSet(CipherClient.invarray(),set );
									editor.apply();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("key", CipherClient.invarray());
				return params;
			}
		};
		Volley.newRequestQueue(this).add(configRequest);


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The same shared-ad cleanup as onPause, so a queued runnable or dialog cannot outlive
		// this screen.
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
		// On pause the shared interstitial runnable is cancelled and its dialog dismissed.
		if(InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
			InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
		}
		if(InterstitialAdManager.pendingDialog != null){
			InterstitialAdManager.pendingDialog.dismiss();
		}
	}

}
