/*
 * Walks the app's start-up path against the backend and signaling servers that StubServers runs.
 * The path covers application start and device ID, the splash screen's settings fetch into
 * encrypted preferences, the geo-block listener, the disclaimer, the terms page, the home dialogs,
 * exit, and the main and function menus. Each splash run clears MainApplication.serverConfig.prefs
 * and pumps the looper until both the config and the geo keys appear, so the asserts read only
 * fresh replies. Because StubServers.backend is shared by every test, restoreBackend puts back the
 * fields the tests change after each one.
 */
package villa.livevideochat.randomcall.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.chat.Crypto;
import app.handlers.GeoCheckResponseListener;
import net.idik.lib.cipher.so.CipherClient;
import stubs.server.Backend;
import stubs.server.Signaling;
import stubs.server.StubServers;
import villa.livevideochat.randomcall.videocall.activity.DesclaimerActivity;
import villa.livevideochat.randomcall.videocall.activity.ExitActivity;
import villa.livevideochat.randomcall.videocall.activity.FullScreenActivity;
import villa.livevideochat.randomcall.videocall.activity.InboxActivity;
import villa.livevideochat.randomcall.videocall.activity.MainActivity;
import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.activity.StartActivity;
import villa.livevideochat.randomcall.videocall.activity.StartCallingActivity;
import villa.livevideochat.randomcall.videocall.activity.StartFunctionActivity;
import villa.livevideochat.randomcall.videocall.activity.UsernameActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

@RunWith(AppRunner.class)
public class StartJobsTest {
    /**
     * Denied and then granted together to drive the video call entry's permission check.
     */
    private static final String[] CALL_PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private MainApplication app;
    private SharedPreferences prefs;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        backend = StubServers.backend;
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // These are the same preferences the app's server config writes, so tests can read its
        // results and also seed values such as the terms flag.
        prefs = MainApplication.serverConfig.prefs;
    }

    /**
     * Without this, the splash fetch in later tests would see the version, priority, service, area
     * and click values set here.
     */
    @After
    public void restoreBackend() {
        backend.versionCode = 1;
        backend.updatePriority = 0;
        backend.serviceOff = 0;
        backend.blockedAreas = List.of();
        backend.blockClickAds = 0;
    }

    /**
     * Clearing first means awaitSettings cannot pass on keys left behind by an earlier run.
     */
    private SplashActivity startSplash() {
        prefs.edit().clear().commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void awaitSettings() {
        // Waits up to 20 s of real time for both keys; checking just one could read prefs before
        // the other reply is stored.
        Pump.until("config and geo replies in prefs", 20000,
                () -> prefs.contains(CipherClient.navag()) && prefs.contains(CipherClient.invarray()));
    }

    private static void assertOpens(Activity from, Class<?> screen) {
        // Takes and removes the next started intent, so repeated calls check successive launches;
        // if nothing was launched, the comparison is against null rather than throwing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static void assertView(Activity from, String data) {
        // Unlike assertOpens, this expects an intent and throws NullPointerException if nothing
        // was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(data, next.getDataString());
    }

    @Test
    public void startKeepsDeviceIdLoadsServerSettingsAndGetStartedLeadsOn() throws Exception {
        // The device ID lives in the default preferences, apart from the server config prefs, and
        // these are cleared so the first start stores a new one.
        SharedPreferences device = PreferenceManager.getDefaultSharedPreferences(app);
        device.edit().clear().commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        // Under a disconnected active network, onCreate must show the connection toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.onCreate();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // A second start with a new ANDROID_ID keeps device-one, because the ID stored on the
        // first start wins over the current one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-two");
        app.onCreate();
        assertEquals("device-one", device.getString("UNIQUE_ID", null));
        assertEquals("device-one", MainApplication.uniqueId);
        // Throws unless onCreate installed an emoji provider.
        com.vanniktech.emoji.EmojiManager.getInstance().verifyInstalled();

        // These backend values must come back in the prefs after the fetch: version 7, with update
        // priority and the service flag both true.
        backend.versionCode = 7;
        backend.updatePriority = 1;
        backend.serviceOff = 1;
        SplashActivity splash = startSplash();
        View getStarted = splash.findViewById(R.id.get_startedbutton);
        // The button stays invisible while settings load and shows only after the looper clock
        // runs 6 more seconds.
        assertEquals(View.INVISIBLE, getStarted.getVisibility());
        awaitSettings();
        // The URLs are stored encrypted, so Crypto.decrypt must yield the backend and signaling
        // addresses.
        assertEquals(Backend.BASE_URL, Crypto.decrypt(prefs.getString(CipherClient.livetalk(), null)));
        assertEquals(Signaling.URL, Crypto.decrypt(prefs.getString(CipherClient.vcptcc(), null)));
        assertEquals(7, prefs.getInt(CipherClient.version_cd(), -1));
        assertTrue(prefs.getBoolean(CipherClient.up_priority(), false));
        assertTrue(prefs.getBoolean(CipherClient.servicefg(), false));
        // The three ad unit keys, the filter word set and the click value all come straight from
        // the backend reply.
        assertEquals("local_int local_natban local_nat", prefs.getString(CipherClient.pref_fanint(), null) + " "
                + prefs.getString(CipherClient.pref_fannatban(), null) + " " + prefs.getString(CipherClient.pref_fannat(), null));
        assertEquals(Set.of("badword", "spamword"), prefs.getStringSet(CipherClient.invarray(), null));
        assertEquals(backend.clickAds, prefs.getInt(CipherClient.ad_click(), -1));
        assertTrue(prefs.getBoolean(CipherClient.navag(), false));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        // Without the terms flag the button leads to the disclaimer and the splash finishes; once
        // the flag is stored, the same button opens StartActivity.
        getStarted.performClick();
        assertOpens(splash, DesclaimerActivity.class);
        assertTrue(splash.isFinishing());
        prefs.edit().putBoolean(CipherClient.tcondpar(), true).commit();
        getStarted.performClick();
        assertOpens(splash, StartActivity.class);
    }

    @Test
    public void geoCheckBlocksCountryCityAndRegionOnlyOnSuccessAndSurvivesMissingFields() throws Exception {
        // With "local country" in the blocked list, the fetch stores the block click value 9 and
        // turns navigation off.
        backend.blockedAreas = List.of("local country");
        backend.blockClickAds = 9;
        startSplash();
        awaitSettings();
        assertEquals(9, prefs.getInt(CipherClient.ad_click(), -1));
        assertFalse(prefs.getBoolean(CipherClient.navag(), true));

        JSONObject settings = new JSONObject().put(CipherClient.click_ads(), 3)
                .put(CipherClient.blockclick_ads(), 9).put(CipherClient.navag(), 1);
        // Built directly, with the blocked names in upper case and a settings object holding
        // normal clicks 3, block clicks 9 and navigation 1.
        GeoCheckResponseListener geo = new GeoCheckResponseListener(null, new ArrayList<>(List.of("CITY", "REGION")), settings);
        // The first place matches on city and the second on region, each in a different case;
        // prefs are reset beforehand so the asserts show that this reply wrote 9 and false.
        for (String[] place : new String[][] {{"x", "city", "y"}, {"x", "y", "Region"}}) {
            MainApplication.serverConfig.setAdClicks(0);
            MainApplication.serverConfig.setNavEnabled(true);
            geo.onResponse(new JSONObject().put("status", "success").put("country", place[0]).put("city", place[1]).put("regionName", place[2]));
            assertEquals(9, prefs.getInt(CipherClient.ad_click(), -1));
            assertFalse(prefs.getBoolean(CipherClient.navag(), true));
        }
        // A failed lookup does not block, even with a matching city, so the normal click value 3
        // and navigation on are stored.
        geo.onResponse(new JSONObject().put("status", "fail").put("country", "x").put("city", "city").put("regionName", "y"));
        assertEquals(3, prefs.getInt(CipherClient.ad_click(), -1));
        assertTrue(prefs.getBoolean(CipherClient.navag(), false));

        // A success reply without city and regionName must not throw, and it leaves the 0 stored
        // just before untouched.
        MainApplication.serverConfig.setAdClicks(0);
        geo.onResponse(new JSONObject().put("status", "success").put("country", "x"));
        assertEquals(0, prefs.getInt(CipherClient.ad_click(), -1));
        // Settings holding only click_ads still work: a failed lookup stores 4, and navigation
        // stays on.
        new GeoCheckResponseListener(null, new ArrayList<>(), new JSONObject().put(CipherClient.click_ads(), 4))
                .onResponse(new JSONObject().put("status", "fail"));
        assertEquals(4, prefs.getInt(CipherClient.ad_click(), -1));
        assertTrue(prefs.getBoolean(CipherClient.navag(), false));
    }

    @Test
    public void disclaimerNeedsTheCheckBoxThenStoresFlagAndOpensHome() {
        DesclaimerActivity disclaimer = Robolectric.buildActivity(DesclaimerActivity.class).setup().get();
        // Tapping continue while the box is unchecked shows a toast and starts nothing.
        disclaimer.findViewById(R.id.randomvc).performClick();
        assertEquals("Please Check Condition", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(disclaimer).getNextStartedActivity());

        // Every clickable span in the rule text and the checkbox label must open the terms page,
        // with three spans across the two views.
        int links = 0;
        for (int id : new int[] {R.id.textviewforrule, R.id.second_check}) {
            TextView text = disclaimer.findViewById(id);
            Spanned spanned = (Spanned) text.getText();
            for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                link.onClick(text);
                assertOpens(disclaimer, FullScreenActivity.class);
                links++;
            }
        }
        assertEquals(3, links);

        ((CheckBox) disclaimer.findViewById(R.id.second_check)).setChecked(true);
        disclaimer.findViewById(R.id.randomvc).performClick();
        assertTrue(prefs.getBoolean(CipherClient.tcondpar(), false));
        assertOpens(disclaimer, StartActivity.class);
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void termsPageShowsTheBundledPageAndUpCloses() throws Exception {
        FullScreenActivity terms = Robolectric.buildActivity(FullScreenActivity.class).setup().get();
        // The web view loads the bundled asset; opening that asset directly throws IOException if
        // it is missing from the build.
        assertEquals("file:///android_asset/fullscreen.html", shadowOf(terms.termsWebView).getLastLoadedUrl());
        terms.getAssets().open("fullscreen.html").close();
        assertEquals("Terms & Conditions", terms.getSupportActionBar().getTitle());
        // The action bar's home item closes the page.
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void homeShowsServiceOffElseUpgradeElseGoesOn() {
        // With the service off and version code 2 both set, the dialog shown is the service-off
        // one.
        backend.serviceOff = 1;
        backend.versionCode = 2;
        startSplash();
        awaitSettings();
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StartActivity.ServiceOffDialog && dialog.isShowing());

        backend.serviceOff = 0;
        StartActivity home = null;
        // For priority 0 and 1 the upgrade dialog shows, and its close button is visible only at
        // priority 0.
        for (int priority = 0; priority <= 1; priority++) {
            backend.updatePriority = priority;
            startSplash();
            awaitSettings();
            home = Robolectric.buildActivity(StartActivity.class).setup().get();
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof StartActivity.UpgradeDialog && dialog.isShowing());
            assertEquals(priority == 0 ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.closedialog).getVisibility());
        }
        // Update now fires a VIEW intent for the package's store page and finishes home.
        dialog.findViewById(R.id.update_now).performClick();
        assertView(home, "market://details?id=" + app.getPackageName());
        assertTrue(home.isFinishing());

        // At version code 1 no dialog is created, so the latest dialog is still the upgrade one
        // from above.
        backend.versionCode = 1;
        startSplash();
        awaitSettings();
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        home.findViewById(R.id.startbutton).performClick();
        assertOpens(home, MainActivity.class);
        // Back on home starts ExitActivity.
        home.onBackPressed();
        assertOpens(home, ExitActivity.class);
    }

    @Test
    public void exitYesClosesHomeAndItselfNoClosesItself() {
        // No finishes only the exit screen; Yes finishes both the exit screen and the home created
        // before it.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.nobutton).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.yesbutton).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainMenuOpensFunctionsPrivacyAndMoreApps() {
        // Start opens the function menu, and the privacy and more-apps buttons each fire a VIEW
        // intent with a fixed URI.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.startbutton).performClick();
        assertOpens(main, StartFunctionActivity.class);
        main.findViewById(R.id.privacybutton).performClick();
        assertView(main, "https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000000");
        main.findViewById(R.id.buttonmore).performClick();
        assertView(main, "market://search?q=pub:Example Studio");
    }

    @Test
    public void functionMenuStoresBlockFlagAndAsksForCallPermissions() {
        // The new ANDROID_ID and a second onCreate make the app's unique ID device-blocked, and a
        // report with value 1 is then stored for that ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-blocked");
        app.onCreate();
        backend.report("device-blocked", "1");
        StartFunctionActivity menu;
        try {
            menu = Robolectric.buildActivity(StartFunctionActivity.class).setup().get();
            // The test waits until the menu stores the blocked check flag, then removes the report
            // while holding the backend's lock so later tests see no report.
            Pump.until("blocked check", 20000, () -> prefs.getBoolean(CipherClient.blckedcheck(), false));
        } finally {
            synchronized (backend) {
                backend.reports.remove("device-blocked");
            }
        }
        // The blocked device has the messages entry hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.rmessages).getVisibility());

        // With all three permissions denied, the video call entry requests them with request code
        // 3.
        shadowOf(app).denyPermissions(CALL_PERMISSIONS);
        menu.findViewById(R.id.rvideocall).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        // Each all-denied result (-1 is PERMISSION_DENIED) shows an alert, and both the negative
        // and the positive button close it.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            menu.onRequestPermissionsResult(3, request.requestedPermissions, new int[] {-1, -1, -1});
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            alert.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(alert.isShowing());
        }
        // Only the positive button started something, the app details settings page for this
        // package, and nothing followed it.
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Once the permissions are granted, the same entry goes straight to StartCallingActivity.
        shadowOf(app).grantPermissions(CALL_PERMISSIONS);
        menu.findViewById(R.id.rvideocall).performClick();
        assertOpens(menu, StartCallingActivity.class);
    }

    @Test
    @Config(sdk = 30)
    public void messagesEntryOpensInboxBelowAndroid12() {
        StartFunctionActivity menu = Robolectric.buildActivity(StartFunctionActivity.class).setup().get();
        menu.findViewById(R.id.rmessages).performClick();
        assertOpens(menu, InboxActivity.class);
    }

    @Test
    public void callingIntroStartOpensUsername() {
        StartCallingActivity intro = Robolectric.buildActivity(StartCallingActivity.class).setup().get();
        intro.findViewById(R.id.startbutton).performClick();
        assertOpens(intro, UsernameActivity.class);
    }
}
