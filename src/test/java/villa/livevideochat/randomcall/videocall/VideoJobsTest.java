/*
 * Robolectric tests that drive the app's video-matching flow end to end against stub backend and
 * signaling servers. UsernameActivity checks its input and connects signaling before opening
 * VideoCallSpinActivity, which either waits on the backend's waiting list or picks a waiting
 * partner, and LiveVideoCall then carries the call over Socket.IO messages. A Peer socket plays
 * the other device: it queues each event it receives so a test can wait for the app's messages and
 * send its own. The backend's lists and SignalingClient's static socket and instance are shared by
 * all tests, so setUp and tearDown reset them around each one. Every wait goes through Pump.until
 * with a 20000 limit and a description of what is awaited.
 */
package villa.livevideochat.randomcall.videocall;

import static net.idik.lib.cipher.so.CipherClient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.CameraCapturer;

import app.chat.SignalingClient;
import app.dialogs.LoginDialog;
import app.dialogs.options.OptionsDialog;
import common.helper.PrefsHelper;
import stubs.server.Backend;
import stubs.server.Signaling;
import stubs.server.StubServers;
import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;
import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.activity.UsernameActivity;
import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

@RunWith(AppRunner.class)
public class VideoJobsTest {
    /**
     * The shared stub backend; tests change its waiting list, its URL lists and its reports, and
     * tearDown puts the lists back.
     */
    private Backend backend;
    /**
     * Set only by tests that need a second device; tearDown closes its socket when it is set.
     */
    private Peer peer;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        backend = StubServers.backend;
        // Cleared before each test so that an entry left by an earlier test can't be picked as a
        // partner.
        backend.videoWaiting.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        backend.videoWaiting.clear();
        backend.rtcUrls = List.of(Signaling.URL);
        backend.chatUrls = List.of(Backend.BASE_URL);
        if (peer != null) {
            peer.socket.close();
        }
        // The signaling client is static, so its socket and instance are dropped here and the next
        // test starts a fresh client.
        if (SignalingClient.socket != null) {
            SignalingClient.socket.close();
        }
        SignalingClient.socket = null;
        SignalingClient.instance = null;
    }

    @Test
    public void usernameNeedsNameGenderAndNetworkThenConnectsAndOpensMatch() {
        UsernameActivity screen = Robolectric.buildActivity(UsernameActivity.class).setup().get();
        View next = screen.findViewById(R.id.next);
        // The checks come in order: an empty name, then no gender, then no network, each blocking
        // with its own dialog title.
        next.performClick();
        assertEquals("Username Requires", title());
        ((EditText) screen.findViewById(R.id.username)).setText("Ann");
        next.performClick();
        assertEquals("Select Gender", title());
        screen.genderSpinner.setSelection(1);
        // The looper is idled so the spinner's selection callback runs before the next click;
        // without it the click still gets "Select Gender".
        shadowOf(screen.getMainLooper()).idle();
        ConnectivityManager network = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is kept and set to null to make the screen see no internet, then put
        // back for the final click.
        shadowOf(network).setActiveNetworkInfo(null);
        next.performClick();
        assertEquals("Internet Requires!", title());
        shadowOf(network).setActiveNetworkInfo(online);
        next.performClick();
        Intent opened = next(screen);
        assertEquals(VideoCallSpinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Ann", opened.getStringExtra("self_username"));
        // Connecting before the match screen opens is shown by the signaling stub listing the
        // app's uid among its clients.
        assertTrue(StubServers.signaling.clients.containsKey(String.valueOf(appUid())));
    }

    @Test
    public void usernamePollGivesUpAndStillOpensMatch() {
        // Signaling URLs go to a port with no listener; splash() loads this config into the app
        // before the username screen uses it.
        backend.rtcUrls = List.of("http://127.0.0.1:9");
        splash();
        UsernameActivity screen = Robolectric.buildActivity(UsernameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("Ann");
        screen.genderSpinner.setSelection(0);
        shadowOf(screen.getMainLooper()).idle();
        screen.findViewById(R.id.next).performClick();
        Socket first = SignalingClient.socket;
        // After 3500 ms the screen is still waiting on the unreachable server, so no screen has
        // opened yet.
        Pump.run(3500);
        assertNull(shadowOf(screen).getNextStartedActivity());
        Intent opened = next(screen);
        // Giving up drops the listener on the first socket, and the match screen opens with
        // signaling left unconnected.
        assertFalse(first.hasListeners(ofr()));
        assertEquals(VideoCallSpinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Ann", opened.getStringExtra("self_username"));
        assertFalse(SignalingClient.socket.connected());
        VideoCallSpinActivity spin = Robolectric.buildActivity(VideoCallSpinActivity.class, opened).setup().get();
        search(spin);
        assertTrue(LoginDialog.dialog.isShowing());
        // On the match screen the login dialog shows first and is replaced by the error dialog
        // when its own wait gives up.
        Pump.until("the match screen's poll gives up", 20000, () -> ShadowDialog.getLatestDialog() != LoginDialog.dialog);
        assertEquals("Something went wrong!", title());
        assertFalse(LoginDialog.dialog.isShowing());
    }

    @Test
    public void matchWarnsOnceWaitsLeavesAndTakesAnOffer() throws Exception {
        ActivityController<VideoCallSpinActivity> controller = spinScreen("Ann");
        VideoCallSpinActivity spin = controller.get();
        View start = spin.findViewById(R.id.startbutton);
        start.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Warning", title());
        // Confirming the warning starts the search; with nobody waiting, the app puts its own uid
        // on the backend's waiting list.
        warning.findViewById(R.id.btn_dialog).performClick();
        Pump.until("no partner yet", 20000, () -> spin.searchActive);
        String uid = String.valueOf(appUid());
        assertTrue(backend.videoWaiting.containsKey(uid));
        assertEquals(View.VISIBLE, spin.findViewById(R.id.searchinglay).getVisibility());
        // Pausing takes the app off the waiting list; resuming shows the start button again.
        controller.pause();
        Pump.until("left the waiting list", 20000, () -> !backend.videoWaiting.containsKey(uid));
        controller.resume();
        assertEquals(View.VISIBLE, start.getVisibility());
        Dialog latest = ShadowDialog.getLatestDialog();
        // The second start shows no new dialog, because the warning appears only once.
        start.performClick();
        assertEquals(latest, ShadowDialog.getLatestDialog());
        Pump.until("waiting again", 20000, () -> backend.videoWaiting.containsKey(uid));
        peer = new Peer("Bob", 616161);
        PrefsHelper.setUserBlocked(spin, "eve-device", true);
        // Eve's device is blocked, so her offer is skipped and an alert appears instead of the
        // call screen.
        offer("Eve", "eve-device");
        Pump.until("a reported partner's offer skipped, asking again", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(spin).getNextStartedActivity());
        offer("Bob", "bob-device");
        Intent call = next(spin);
        assertEquals(LiveVideoCall.class.getName(), call.getComponent().getClassName());
        // The call intent carries the offer as JSON under rtcjsn() with Bob's device as its
        // callid, and ivcall() set true.
        assertEquals("bob-device", new JSONObject(call.getStringExtra(rtcjsn())).getString(callid()));
        assertTrue(call.getBooleanExtra(ivcall(), false));
    }

    @Test
    public void matchSkipsBlockedPartnerAndFindsNoOneInItself() throws Exception {
        // Eve comes first and is blocked below, so the search must skip her and take Bob.
        backend.videoWaiting.put("700001", "Eve");
        backend.videoWaiting.put("700002", "Bob");
        ActivityController<VideoCallSpinActivity> controller = spinScreen("Ann");
        VideoCallSpinActivity spin = controller.get();
        PrefsHelper.setUserBlocked(spin, "700001", true);
        search(spin);
        Intent call = next(spin);
        assertTrue(call.getBooleanExtra(init(), false));
        assertEquals(700002, call.getIntExtra(cuid(), 0));
        assertEquals("Bob", call.getStringExtra(cuname()));
        // The lookup takes both entries off the list, the blocked one included.
        assertTrue(backend.videoWaiting.isEmpty());
        controller.pause().resume();
        // The app's own uid is the only entry, and the search does not match it with itself, so no
        // one is found.
        backend.videoWaiting.put(String.valueOf(appUid()), "Ann");
        spin.findViewById(R.id.startbutton).performClick();
        Pump.until("no one found", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Right Now We didn't find any online user please try in sometime.", shadowOf(none).getMessage());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(spin.getMainLooper()).idle();
        // The positive button of the no-one-found alert finishes the match screen.
        assertTrue(spin.isFinishing());
    }

    @Test
    public void matchGivesUpOnBlockedPartnersAndOnAServerError() {
        VideoCallSpinActivity spin = spinScreen("Ann").get();
        // Fills the waiting list with exactly maxBlockedLookups blocked users, all of them Eve; if
        // it were 3, uids 700001 to 700003 are added, and the search stops after that many skips
        // with the no-one-found alert.
        for (int uid = 700001; uid <= 700000 + spin.maxBlockedLookups; uid++) {
            backend.videoWaiting.put(String.valueOf(uid), "Eve");
            PrefsHelper.setUserBlocked(spin, String.valueOf(uid), true);
        }
        search(spin);
        Pump.until("no one found", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Right Now We didn't find any online user please try in sometime.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Signaling dropped, the warning already confirmed, and the chat server down.
        backend.chatUrls = List.of("http://127.0.0.1:9");
        // splash() loads the dead chat URL into the app's config before the second match screen
        // starts.
        splash();
        SignalingClient.socket.close();
        VideoCallSpinActivity again = spinScreen("Ann").get();
        // With the warning already confirmed this click goes straight to the match request, so
        // search() would find no warning dialog to dismiss.
        again.findViewById(R.id.startbutton).performClick();
        Pump.until("the match request fails", 20000, () -> ShadowDialog.getLatestDialog() != LoginDialog.dialog);
        assertEquals("Something went wrong!", title());
        assertEquals(View.VISIBLE, again.findViewById(R.id.startbutton).getVisibility());
    }

    @Test
    public void everySixthResumeRechecksTheBlockAndABlockedDeviceIsStopped() {
        // The device id is set and the application's onCreate is run again so the app starts up
        // with that id, which the backend then reports.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "video-device");
        RuntimeEnvironment.getApplication().onCreate();
        backend.report("video-device", "VCall_Sexual_Content");
        try {
            ActivityController<VideoCallSpinActivity> controller = spinScreen("Ann");
            // spinScreen's setup is the first resume, so this loop makes resumes 2 to 5, none of
            // which checks the block.
            for (int resume = 2; resume <= 5; resume++) {
                controller.pause().resume();
            }
            Pump.run(1000);
            // After five resumes and 1000 ms the block flag is still unset.
            assertFalse(MainApplication.serverConfig.prefs.getBoolean(blckedcheck(), false));
            // The sixth resume rechecks, and the flag becomes set once the backend's answer
            // arrives.
            controller.pause().resume();
            Pump.until("block flag", 20000, () -> MainApplication.serverConfig.prefs.getBoolean(blckedcheck(), false));
            controller.get().findViewById(R.id.startbutton).performClick();
            // With the flag set, start shows the violation dialog instead of searching.
            assertEquals(controller.get().getString(R.string.violation_title), title());
        } finally {
            synchronized (backend) {
                // Removed in finally, holding the backend's monitor, so later tests see no report
                // on this device even when an assertion fails.
                backend.reports.remove("video-device");
            }
        }
    }

    @Test
    public void callerCallsThroughDexterAndItsControlsWork() throws Exception {
        LiveVideoCall live = callAsCaller("Bob").get();
        assertEquals("Bob", live.callerName.getText().toString());
        assertEquals(View.VISIBLE, live.remoteRenderer.getVisibility());
        // A remote ICE candidate is sent as a cdate() event; the call must add it to its peer
        // connection.
        peer.send(cdate(), typ(), cdate(), opuid(), appUid(),
                cdate(), json(sdp(), "candidate:1 1 udp 1 127.0.0.1 50001 typ host", sdpind(), 0, sdpmd(), "0"));
        Pump.until("remote candidate", 20000, () -> live.peerConnection.remoteCandidates.size() == 1);
        AudioManager audio = live.getSystemService(AudioManager.class);
        live.muteButton.performClick();
        assertTrue(audio.isMicrophoneMute());
        live.muteButton.performClick();
        assertFalse(audio.isMicrophoneMute());
        CameraCapturer camera = (CameraCapturer) live.videoCapturer;
        live.cameraButton.performClick();
        assertFalse(camera.capturing);
        live.cameraButton.performClick();
        assertTrue(camera.capturing);
        live.switchButton.performClick();
        // Switching cameras turns mirroring off for the back camera.
        Pump.until("back camera, not mirrored", 20000, () -> !live.localRenderer.mirror);
        live.onBackPressed();
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to end this call?", shadowOf(end).getMessage());
        // The negative button only closes the end-call prompt; the call goes on.
        end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(live.getMainLooper()).idle();
        assertFalse(end.isShowing());
        assertFalse(live.isFinishing());
        live.hangUpButton.performClick();
        // Hanging up sends rjc() to the peer and finishes the call screen.
        assertEquals(rjc(), peer.next(rjc()).getString(typ()));
        assertTrue(live.isFinishing());
    }

    @Test
    public void callDestroyedWithoutHangUpFreesItsMediaAndLeavesSignaling() throws Exception {
        ActivityController<LiveVideoCall> controller = callAsCaller("Bob");
        LiveVideoCall live = controller.get();
        CameraCapturer camera = (CameraCapturer) live.videoCapturer;
        // Tearing the screen down without hanging up must dispose the capturer and the factory and
        // remove the call listener from signaling.
        controller.pause().stop().destroy();
        assertTrue(camera.disposed);
        assertTrue(live.peerConnectionFactory.disposed);
        assertNull(SignalingClient.getInstance().callListener);
    }

    @Test
    public void calleeSaysReadyAnswersShowsTheNameAndEndsOnRemoteReject() throws Exception {
        // Camera and microphone are granted before the call screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        peer = new Peer("Bob", 515151);
        VideoCallSpinActivity spin = spinScreen("Ann").get();
        search(spin);
        Pump.until("waiting for a partner", 20000, () -> backend.videoWaiting.containsKey(String.valueOf(appUid())));
        // The peer plays the caller: the app answers the nc() event with rfc(), and the name it
        // carries is checked to be Bob.
        peer.send(nc(), typ(), nc(), opuid(), appUid());
        JSONObject ready = peer.next(rfc());
        assertEquals("Bob", ready.getString(onam()));
        offer("Bob", "bob-device");
        LiveVideoCall live = Robolectric.buildActivity(LiveVideoCall.class, next(spin)).setup().get();
        // The app answers with an "answer" whose ofr() field holds JSON with an SDP starting
        // "v=0", then sends its own candidate under its uid.
        JSONObject answer = peer.next(ans());
        assertEquals("answer", answer.getString(typ()));
        assertTrue(new JSONObject(answer.getString(ofr())).getString(sdp()).startsWith("v=0"));
        assertEquals(String.valueOf(appUid()), peer.next(cdate()).getString(opuid()));
        Pump.until("call connected", 20000, () -> live.muteButton.getVisibility() == View.VISIBLE);
        assertEquals("Bob", live.callerName.getText().toString());
        // A reject from the remote side ends the call.
        peer.send(rjc(), typ(), rjc(), opuid(), appUid());
        Pump.until("call ended", 20000, live::isFinishing);
    }

    @Test
    public void filteredNameHiddenAndReportNeedsAChoiceThenSendsItsTypeBlocksAndHangsUp() throws Exception {
        // splash() loads the server settings before the call, which hide the caller's name
        // "SpamWord Bob" behind "User" and one to four digits.
        splash();
        LiveVideoCall live = callAsCaller("SpamWord Bob").get();
        try {
            assertTrue(live.callerName.getText().toString().matches("User\\d{1,4}"));
            live.reportLayout.performClick();
            Dialog report = OptionsDialog.dialog;
            CheckBox[] boxes = {report.findViewById(R.id.report_check_0), report.findViewById(R.id.report_check_1),
                    report.findViewById(R.id.report_check_2)};
            // Submitting with no box checked only shows a toast and leaves the dialog open.
            report.findViewById(R.id.submitbutton).performClick();
            assertEquals("Not any item selected", ShadowToast.getTextOfLatestToast());
            assertTrue(report.isShowing());
            // The sequence covers every switch between the three boxes; after each click only the
            // clicked box is checked, so they act as one choice.
            for (int box : new int[] {0, 1, 2, 0, 2, 1, 0}) {
                boxes[box].performClick();
                for (int other = 0; other < 3; other++) {
                    assertEquals(other == box, boxes[other].isChecked());
                }
            }
            // The last click left box 0 checked; submitting sends rjc(), ends the call and blocks
            // Bob's device.
            report.findViewById(R.id.submitbutton).performClick();
            assertFalse(report.isShowing());
            assertEquals(rjc(), peer.next(rjc()).getString(typ()));
            assertTrue(live.isFinishing());
            assertTrue(PrefsHelper.isBlocked(live, "bob-device", true));
            // Two more reports with boxes 1 and 2, made from the same finishing screen.
            for (int box = 1; box <= 2; box++) {
                live.reportLayout.performClick();
                OptionsDialog.dialog.findViewById(box == 1 ? R.id.report_check_1 : R.id.report_check_2).performClick();
                OptionsDialog.dialog.findViewById(R.id.submitbutton).performClick();
            }
            Pump.until("three reports", 20000, () -> backend.reports.getOrDefault("bob-device", List.of()).size() == 3);
            // The three report types are compared as an ordered list.
            assertEquals(List.of("VCall_Incorrect_Info", "VCall_Sexual_Content", "VCall_UnresnDemands"),
                    backend.reports.get("bob-device"));
        } finally {
            synchronized (backend) {
                backend.reports.remove("bob-device");
            }
        }
    }

    /** The app as caller: a waiting partner found from the match screen, camera and microphone granted in Dexter's screen. */
    private ActivityController<LiveVideoCall> callAsCaller(String name) throws Exception {
        // The peer registers as uid 424242 and that uid waits under the given name, so the search
        // picks it and the app becomes the caller.
        peer = new Peer("Bob", 424242);
        backend.videoWaiting.put("424242", name);
        VideoCallSpinActivity spin = spinScreen("Ann").get();
        search(spin);
        ActivityController<LiveVideoCall> controller = Robolectric.buildActivity(LiveVideoCall.class, next(spin)).setup();
        LiveVideoCall live = controller.get();
        // The call screen first opens Dexter's screen; the permissions are granted before it is
        // built so it reports them granted.
        Intent dexter = shadowOf(live).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        // The app then sends nc() with its uid and the name Ann, and the peer replies rfc() to say
        // it is ready.
        JSONObject call = peer.next(nc());
        assertEquals(appUid(), call.getInt(opuid()));
        assertEquals("Ann", call.getString(onam()));
        peer.send(rfc(), typ(), rfc(), opuid(), appUid(), onam(), "Ann");
        // The app's offer is a video offer with an empty picurl(), followed by one of its
        // candidates.
        JSONObject offer = peer.next(ofr());
        assertEquals("offer", offer.getString(typ()));
        assertTrue(offer.getBoolean(isvid()));
        assertEquals("", offer.getString(picurl()));
        assertEquals(appUid(), peer.next(cdate()).getInt(opuid()));
        // The peer's answer carries its device id and a minimal SDP; the call counts as connected
        // once the mute button shows.
        peer.send(ans(), typ(), "answer", opuid(), appUid(), callid(), "bob-device",
                ofr(), json(sdp(), "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\n"));
        Pump.until("call connected", 20000, () -> live.muteButton.getVisibility() == View.VISIBLE);
        return controller;
    }

    /** An offer as SignalingClient.sendOffer makes it. */
    private void offer(String name, String device) throws Exception {
        // The SDP is a minimal two-line description.
        peer.send(ofr(), typ(), "offer", opuid(), appUid(), isvid(), true, onam(), name, picurl(), "",
                callid(), device, ofr(), json(sdp(), "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\n"));
    }

    private static ActivityController<VideoCallSpinActivity> spinScreen(String name) {
        // The intent carries self_username, as the username screen's intent does.
        return Robolectric.buildActivity(VideoCallSpinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCallSpinActivity.class).putExtra("self_username", name)).setup();
    }

    /** Start, past the one-time warning. */
    private static void search(VideoCallSpinActivity spin) {
        spin.findViewById(R.id.startbutton).performClick();
        // Assumes the latest dialog is the warning, so this is only used while the warning is
        // still unconfirmed in the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
    }

    private static Intent next(Activity from) {
        // A one-element array holds the result, since the lambda can only capture effectively
        // final variables.
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen is returned once.
        Pump.until("next screen", 20000, () -> (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        return opened[0];
    }

    private static void splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the settings fetched from the backend are stored under invarray().
        Pump.until("settings", 20000, () -> MainApplication.serverConfig.prefs.contains(invarray()));
    }

    /** The other device: a Socket.IO client with its own userid and name. */
    private static class Peer {
        final Socket socket;
        final Map<String, LinkedBlockingQueue<JSONObject>> received = new ConcurrentHashMap<>();

        Peer(String name, int uid) throws Exception {
            IO.Options options = new IO.Options();
            // forceNew gives the peer its own connection rather than sharing one with the app's
            // socket.
            options.forceNew = true;
            options.transports = new String[] {"websocket"};
            options.query = "token=" + name + "&userid=" + uid;
            socket = IO.socket(Signaling.URL, options);
            // Listeners are added before connect so no event arriving early is lost; each event
            // gets its own queue, in arrival order.
            for (String event : List.of(nc(), ofr(), ans(), cdate(), rjc(), rfc())) {
                received.put(event, new LinkedBlockingQueue<>());
                socket.on(event, args -> received.get(event).add((JSONObject) args[0]));
            }
            socket.connect();
            // The constructor returns only once the signaling stub lists this uid.
            Pump.until("peer connected", 20000, () -> StubServers.signaling.clients.containsKey(String.valueOf(uid)));
        }

        JSONObject next(String event) {
            Pump.until(event + " at the peer", 20000, () -> !received.get(event).isEmpty());
            // Takes the oldest queued message of that event, after waiting for one to arrive.
            return received.get(event).poll();
        }

        void send(String event, Object... pairs) throws Exception {
            socket.emit(event, json(pairs));
        }
    }

    private static JSONObject json(Object... pairs) throws Exception {
        JSONObject object = new JSONObject();
        // Arguments alternate key and value: json("a", 1, "b", "x") gives {"a":1,"b":"x"}; an odd
        // count runs past the array end and a non-String key fails the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static int appUid() {
        // The app's stored user id, or 0 before the app has stored one.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("user_id", 0);
    }

    private static String title() {
        // Works only on dialogs that have R.id.title_dialog, not on plain AlertDialogs.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog)).getText().toString();
    }
}
