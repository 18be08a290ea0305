/*
 * Checks single app rules against a live application under AppRunner. It covers Crypto round
 * trips, the word filter filled by the splash screen's settings fetch, interstitial counting when
 * no ad fills, the spin screen's ad flag, and the ad loading on the calling intro. The tests share
 * the app's package-named preferences and InterstitialAdManager's static fields, so setUp restarts
 * StubServers and zeroes clickCount before each test.
 */
package villa.livevideochat.randomcall.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.InterstitialAdManager;
import app.chat.Crypto;
import net.idik.lib.cipher.so.CipherClient;
import stubs.server.StubServers;
import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.activity.StartCallingActivity;
import villa.livevideochat.randomcall.videocall.activity.UsernameActivity;
import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

@RunWith(AppRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // clickCount is static and every showInterstitial call raises it, so without this reset
        // the counts would carry over between tests.
        InterstitialAdManager.clickCount = 0;
    }

    @Test
    public void cryptoRoundTripsShortAndMultiLineTextAsBase64Lines() throws Exception {
        // Six 36-character lines make 216 characters, long enough that the encoded form wraps onto
        // more than two lines, as the last assert checks.
        String longText = "line of a chat message that goes on\n".repeat(6);
        for (String plain : new String[] {"hello", longText}) {
            String cipher = Crypto.encrypt(plain);
            assertFalse(cipher.contains("hello") || cipher.contains("line"));
            // Each line, whether separated by CRLF or LF, must be 4 to 76 characters of the Base64
            // alphabet, and no plain word may show through.
            for (String line : cipher.split("\r?\n")) {
                assertTrue(line, line.matches("[A-Za-z0-9+/=]{4,76}"));
            }
            assertEquals(plain, Crypto.decrypt(cipher));
        }
        assertTrue(Crypto.encrypt(longText).split("\r?\n").length > 2);
    }

    @Test
    public void wordFilterRejectsStoredWordsInAnyCase() {
        // The backend list is swapped only for the splash fetch and restored in finally, so even a
        // timeout leaves later tests with the default words.
        List<String> words = StubServers.backend.filterWords;
        StubServers.backend.filterWords = List.of("Scam", "rude");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // isTextClean is tested only once the splash fetch has stored the word set under the
            // CipherClient.invarray() key.
            Pump.until("filter words in prefs", 20000, () -> prefs.getStringSet(CipherClient.invarray(), null) != null);
        } finally {
            StubServers.backend.filterWords = words;
        }
        assertTrue(MainApplication.isTextClean("hello there, nice to meet you"));
        // Matching ignores case and also hits a word inside a longer one, as RuDeness contains
        // rude.
        assertFalse(MainApplication.isTextClean("this is a SCAM offer"));
        assertFalse(MainApplication.isTextClean("pure RuDeness"));
    }

    @Test
    public void interstitialCountsEveryCallAndGoesOnAtOnceWithoutAFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count lives in an array because the lambda can capture only effectively final
        // locals.
        int[] done = {0};
        for (int call = 1; call <= 2; call++) {
            // false means no ad was shown, yet the callback has already run and clickCount has
            // risen by one, with no wait for an ad.
            assertFalse(InterstitialAdManager.showInterstitial(() -> done[0]++, activity));
            assertEquals(call, done[0]);
            assertEquals(call, InterstitialAdManager.clickCount);
        }
        // Even with the stored ad click value set to 5, the third call still skips the ad, runs
        // the callback and counts.
        prefs.edit().putInt(CipherClient.ad_click(), 5).commit();
        assertFalse(InterstitialAdManager.showInterstitial(() -> done[0]++, activity));
        assertEquals(3, done[0]);
        assertEquals(3, InterstitialAdManager.clickCount);
    }

    @Test
    public void videoSpinTriesAnAdUnlessTheLastTapShowedOne() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        prefs.edit().putBoolean("adshownpref", true).commit();
        VideoCallSpinActivity spin = Robolectric.buildActivity(VideoCallSpinActivity.class,
                new Intent(app, VideoCallSpinActivity.class).putExtra("self_username", "Ann")).setup().get();
        // cleared on creation: the ad is tried, none shows, the search goes on (warning)
        spin.startButton.performClick();
        assertEquals(1, InterstitialAdManager.clickCount);
        assertFalse(prefs.getBoolean("adshownpref", true));
        // getLatestDialog returns the newest dialog Robolectric has seen, so this one is dismissed
        // before the second tap makes its own.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.dismiss();
        // as after a tap that showed an ad: this tap clears the flag and searches without an ad
        prefs.edit().putBoolean("adshownpref", true).commit();
        spin.startButton.performClick();
        // clickCount stays at 1 because this tap skips the ad, and a new showing dialog proves
        // that the search still started.
        assertEquals(1, InterstitialAdManager.clickCount);
        assertFalse(prefs.getBoolean("adshownpref", true));
        assertNotSame(warning, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Navigation is enabled in the server config before back is pressed, after which the
        // screen is finishing.
        MainApplication.serverConfig.setNavEnabled(true);
        spin.onBackPressed();
        assertTrue(spin.isFinishing());
    }

    @Test
    public void nativeAndBannerLoadsFollowTheAdStateAndTheScreenGoesOn() {
        // Runs both stored ad states through a fresh StartCallingActivity; interstitialAd is
        // nulled first so a load left from the previous round cannot satisfy the check.
        for (boolean adShown : new boolean[] {false, true}) {
            prefs.edit().putBoolean(CipherClient.aDState(), adShown).commit();
            InterstitialAdManager.interstitialAd = null;
            Activity screen = Robolectric.buildActivity(StartCallingActivity.class).setup().get();
            // Idling runs the loads the screen posted, so the check sees whether an interstitial
            // was loaded, which holds exactly when the ad state is true.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(adShown, InterstitialAdManager.interstitialAd != null);
            // In both states the native container stays hidden and the banner holder gets no
            // child, yet start still opens UsernameActivity.
            assertEquals(View.GONE, screen.findViewById(R.id.native_ad_container).getVisibility());
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.admobNativeBanner)).getChildCount());
            screen.findViewById(R.id.startbutton).performClick();
            assertEquals(UsernameActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
