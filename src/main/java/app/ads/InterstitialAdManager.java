/*
 * Loads a Facebook Audience Network interstitial when the server config allows ads, and gates
 * showing it behind a click counter whose threshold comes from preferences. showInterstitial bumps
 * the shared clickCount. Once the count reaches the threshold, it shows a non-cancelable wait
 * dialog and, 2 seconds later, shows the Facebook ad if it is loaded, or else an IronSource
 * interstitial if the inlined readiness check passes. The caller's AdCallback runs from the ad's
 * listener when an ad is scheduled, and at once otherwise. All state sits in static fields, so the
 * Facebook branch is only taken after loadInterstitial has stored a loaded ad. When this class
 * runs as the application, onCreate initializes Audience Network.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ironsource.eventsmodule.EventData;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import org.json.JSONObject;

import app.dialogs.WaitDialog;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class InterstitialAdManager extends androidx.multidex.MultiDexApplication {

    /**
     * Does nothing unless serverConfig.isAdShown() is true. Otherwise it builds a new
     * InterstitialAd on every call, replacing the one in the static field. The placement ID is
     * read from preferences under the CipherClient.pref_fanint() key, with the fan_int_id string
     * resource as the default.
     */
    public static void loadInterstitial(final Activity activity) {

        if (MainApplication.serverConfig.isAdShown()) {

            InterstitialAdManager.interstitialAd = new InterstitialAd(activity,
                    MainApplication.serverConfig.prefs.getString(CipherClient.pref_fanint(),
                            MainApplication.serverConfig.context.getResources().getString(R.string.fan_int_id)));
            InterstitialAdManager.interstitialAd.loadAd();
            InterstitialAdManager.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(final Ad ad) {}

                @Override
                public void onInterstitialDismissed(final Ad ad) {}

                @Override
                public void onError(final Ad ad, final AdError adError) {
                    // The error path moves to the UI thread and calls IronSource.b() and then
                    // IronSource.c() with a listener whose methods are all empty.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            IronSource.b();
                            IronSource.c(new InterstitialListener() {
                                @Override
                                public void l() {}

                                @Override
                                public void d() {}

                                @Override
                                public void e() {}

                                @Override
                                public void a(final IronSourceError ironSourceError) {}

                                @Override
                                public void i() {}

                                @Override
                                public void h() {}

                                @Override
                                public void b(final IronSourceError ironSourceError) {}
                            });

                        }
                    });
                }

                @Override
                public void onAdLoaded(final Ad ad) {}

                @Override
                public void onAdClicked(final Ad ad) {}

                @Override
                public void onLoggingImpression(final Ad ad) {}
            });

        }

    }

    /**
     * Returns true when an ad show has been scheduled, leaving the callback to the ad listener.
     * Returns false when nothing is scheduled, after running the callback synchronously. Example
     * with a stored threshold of 3: calls 1 and 2 give counts 1 and 2, run the callback and return
     * false. Call 3 reaches 3 and tries the ads. If neither is ready, the count is not reset, so
     * call 4 (count 4) tries again.
     */
    public static boolean showInterstitial(final AdCallback callback, final Activity activity) {

        // The count is incremented only here. The IronSource check below compares the same value
        // again without incrementing, and the default threshold of 1 lets the very first call
        // qualify.
        if (++clickCount >= MainApplication.serverConfig.prefs.getInt(CipherClient.ad_click(), 1)) {
            // Also covers the field still being null because loadInterstitial never ran or ads
            // were disabled.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                // The non-cancelable wait dialog covers the 2 second delay before the ad. It is
                // also kept in the static pendingDialog field.
                pendingDialog = new WaitDialog.WaitDialogBuilder(activity);
                pendingDialog.cancelable = false;
                pendingDialog.show();

                // This local final copy lets the runnable dismiss this exact dialog even if a
                // later call replaces pendingDialog before the runnable fires.
                final WaitDialog.WaitDialogBuilder pending = pendingDialog;
                // new Handler() binds to the calling thread's Looper, so this method must be
                // called on a thread that has one, such as the UI thread.
                handler = new Handler();
                pendingRunnable = new Runnable() {

                    @Override
                    public void run() {

                        if (pending != null)
                            pending.dismiss();

                        interstitialAd.show();

                        interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                            @Override
                            public void onInterstitialDisplayed(final Ad ad) {}

                            @Override
                            public void onInterstitialDismissed(final Ad ad) {
                                interstitialAd.loadAd();
                                callback.onAdFinished();
                            }

                            @Override
                            public void onError(final Ad ad, final AdError adError) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        IronSource.b();
                                        IronSource.c(new InterstitialListener() {
                                            @Override
                                            public void l() {}

                                            @Override
                                            public void d() {}

                                            @Override
                                            public void e() {}

                                            @Override
                                            public void a(final IronSourceError ironSourceError) {}

                                            @Override
                                            public void i() {}

                                            @Override
                                            public void h() {}

                                            @Override
                                            public void b(final IronSourceError ironSourceError) {}

                                        });

                                    }
                                });
                            }

                            @Override
                            public void onAdLoaded(final Ad ad) {}

                            @Override
                            public void onAdClicked(final Ad ad) {}

                            @Override
                            public void onLoggingImpression(final Ad ad) {}

                        });

                        // The reset happens when the delayed task runs, so any increments made
                        // during the 2 second wait are wiped as well.
                        clickCount = 0;

                    }

                };

                // The method returns immediately; the dialog dismissal, the ad and the callback
                // all follow after 2000 ms.
                handler.postDelayed(pendingRunnable, 2000);
                return true;

            }
        }

        // Reached when the count is below the threshold or no Facebook ad is loaded. This branch
        // is only entered once the threshold is met.
        if (clickCount >= MainApplication.serverConfig.prefs.getInt(CipherClient.ad_click(), 1)) {

            // checks whether an IronSource interstitial is ready
            IronSourceObject ironSource = IronSourceObject.IronSourceObjectLoader.a;
            IronSourceLogger.IronSourceTag tag = IronSourceLogger.IronSourceTag.API;
            boolean ready = false;
            try {
                // When ironSource.D is set, the code logs the demand-only warning and reports not
                // ready. Otherwise ready is computed from the inner objects chosen by the Q and R
                // flags, where a null object counts as not ready.
                if (!ironSource.D) {
                    if (ironSource.Q) {
                        if (ironSource.R ? ironSource.N == null || !ironSource.N.l() : ironSource.L == null || !ironSource.L.L())
                            ready = false;
                        else
                            ready = true;
                    }
                    else if (ironSource.d_4 == null)
                        ready = false;
                    else if (!ironSource.d_4.A())
                        ready = false;
                    else
                        ready = true;

                    JSONObject eventParams = IronSourceUtils.z(false, ironSource.Q, 1);
                    // The event code is 2101 when ready and 2102 otherwise. Its parameters come
                    // from IronSourceUtils.z.
                    EventData eventData = new EventData(ready ? 2101 : 2102, eventParams);
                    InterstitialEventsManager.D().k(eventData);
                    ironSource.g.b(tag, "isInterstitialReady():" + ready, 1);
                }
                else {
                    ironSource.g.b(tag,
                            "Interstitial was initialized in demand only mode. Use isISDemandOnlyInterstitialReady instead",
                            3);
                    ready = false;
                }
            } catch (Throwable throwable) {
                // Any Throwable from the check is logged and treated as not ready, so control
                // falls through to the immediate callback.
                ironSource.g.b(tag, "isInterstitialReady():" + ready, 1);
                ironSource.g.c(tag, "isInterstitialReady()", throwable);
                ready = false;
            }

            // Same dialog-and-delay pattern as the Facebook branch, using the same shared static
            // fields.
            if (ready) {

                pendingDialog = new WaitDialog.WaitDialogBuilder(activity);
                pendingDialog.cancelable = false;
                pendingDialog.show();

                final WaitDialog.WaitDialogBuilder pending = pendingDialog;
                handler = new Handler();
                pendingRunnable = new Runnable() {

                    @Override
                    public void run() {

                        if (pending != null)
                            pending.dismiss();

                        // shows the IronSource interstitial
                        IronSourceObject ironSourceObject = IronSourceObject.IronSourceObjectLoader.a;
                        IronSourceLogger.IronSourceTag apiTag = IronSourceLogger.IronSourceTag.API;
                        // Failures (demand-only mode, ironSourceObject.t() returning false, or no
                        // placement from k()) are each passed as an error to ironSourceObject.h.b.
                        // Only when a placement exists does A(placement.b) run.
                        ironSourceObject.g.b(apiTag, "showInterstitial()", 1);
                        try {
                            if (ironSourceObject.D) {
                                ironSourceObject.g.b(apiTag,
                                        "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead",
                                        3);
                                ironSourceObject.h.b(new IronSourceError(510,
                                        "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead"));
                            }
                            else if (!ironSourceObject.t()) {
                                ironSourceObject.h.b(ErrorBuilder.b("showInterstitial can't be called before the Interstitial ad unit initialization completed successfully",
                                        "Interstitial"));
                            }
                            else {
                                InterstitialPlacement placement = ironSourceObject.k();
                                if (placement != null)
                                    ironSourceObject.A(placement.b);
                                else
                                    ironSourceObject.h.b(new IronSourceError(1020,
                                            "showInterstitial error: empty default placement in response"));
                            }
                        } catch (Exception exception) {
                            // Exceptions are logged and reported the same way, so the runnable
                            // still goes on to register the listener and reset the counter.
                            ironSourceObject.g.c(apiTag, "showInterstitial()", exception);
                            ironSourceObject.h.b(new IronSourceError(510, exception.getMessage()));
                        }

                        // The listener is registered after the show attempt. Only its d() method
                        // has a body: it calls IronSource.b() and then the caller's callback, so
                        // the callback runs on this path only if d() is invoked.
                        IronSource.c(new InterstitialListener() {

                            @Override
                            public void d() {

                                IronSource.b();
                                callback.onAdFinished();

                            }

                            @Override
                            public void l() {}

                            @Override
                            public void e() {}

                            @Override
                            public void a(final IronSourceError ironSourceError) {}

                            @Override
                            public void i() {}

                            @Override
                            public void h() {}

                            @Override
                            public void b(final IronSourceError ironSourceError) {}
                        });

                        // Resetting here means the threshold must be reached again before the next
                        // ad.
                        clickCount = 0;

                    }

                };

                handler.postDelayed(pendingRunnable, 2000);
                return true;

            }
        }

        // Nothing was scheduled, so the caller continues at once and false tells it no ad is
        // coming.
        callback.onAdFinished();
        return false;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the Audience Network SDK with the application context before any activity
        // calls loadInterstitial.
        AudienceNetworkAds.initialize(this);
    }


    /**
     * These three static fields are overwritten by each scheduled show and are shared across all
     * activities.
     */
    public static WaitDialog.WaitDialogBuilder pendingDialog;
    public static Runnable pendingRunnable;
    public static Handler handler;
    /**
     * Counts showInterstitial calls since the last shown ad and is compared with the preference
     * value (default 1).
     */
    public static int clickCount;

    /**
     * Stays null until loadInterstitial runs with ads enabled. It is replaced on each load and
     * reloaded after each Facebook dismissal.
     */
    public static InterstitialAd interstitialAd;
}
