package villa.livevideochat.randomcall.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.UsersDatabaseHelper;
import common.helper.PrefsHelper;
import net.idik.lib.cipher.so.CipherClient;
import stubs.server.Backend;
import stubs.server.StubServers;
import villa.livevideochat.randomcall.videocall.activity.ChatActivity;
import villa.livevideochat.randomcall.videocall.activity.ChatProfileActivity;
import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;
import villa.livevideochat.randomcall.videocall.activity.InboxActivity;
import villa.livevideochat.randomcall.videocall.activity.SplashActivity;
import villa.livevideochat.randomcall.videocall.service.ChatService;

/** Jobs 12-16 (inbox, chat profile, chat match, chat, chat service) on an Android 11 device. */
@RunWith(AppRunner.class)
@Config(sdk = 30)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatJobsTest {
    /**
     * The same object as StubServers.backend; every read or change of chatWaiting here holds its
     * lock.
     */
    private Backend backend;
    /**
     * Every client made by peer(); each is disconnected if still connected and closed after every
     * test.
     */
    private final List<MqttClient> peers = new ArrayList<>();
    /**
     * Maps a peer id to the JSON messages that peer received, in arrival order; it is concurrent
     * because Paho calls the subscription listener off the main thread.
     */
    private final Map<String, BlockingQueue<JSONObject>> received = new ConcurrentHashMap<>();
    /**
     * "dev" plus System.nanoTime, so ids and topics never collide with those of an earlier test on
     * the shared broker.
     */
    private String device;
    private Application app;
    /**
     * Set only when a test creates ChatService; tearDown then disconnects it.
     */
    private ChatService service;
    /**
     * Built at most once per test, by spin(), which also creates the service.
     */
    private ActivityController<ChatSpinActivity> spin;
    private BroadcastReceiver mqttCallbacks;
    /**
     * Entries of the form "action:status" from MqttService broadcasts; seen() counts them by
     * prefix.
     */
    private final List<String> callbacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        backend = StubServers.backend;
        device = "dev" + System.nanoTime();
        // The phone's ANDROID_ID, there before the app starts.
        Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        // Written through the system context before getApplication() below; with LazyApplication
        // ON the application is only created at that call, so MainApplication already sees this
        // id.
        Settings.Secure.putString(system.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MqttService.class);
        // Robolectric doesn't perform real service binding, so a bind to MqttService is answered
        // with the binder of a real MqttService built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class, bind).create().get().onBind(bind));
        // What MqttService reports to its clients, on the main thread: "connect:OK", "subscribe:OK"...
        mqttCallbacks = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callbacks.add(intent.getStringExtra("MqttService.callbackAction") + ":" + intent.getSerializableExtra("MqttService.callbackStatus"));
            }
        };
        // The callbacks go through LocalBroadcastManager, so only a receiver registered there sees
        // them.
        LocalBroadcastManager.getInstance(app).registerReceiver(mqttCallbacks, new IntentFilter("MqttService.callbackToActivity.v0"));
        synchronized (StubServers.backend) {
            // Clears waiting ids left behind by earlier tests.
            backend.chatWaiting.clear();
        }
    }

    @After
    public void tearDown() throws Exception {
        // Restores the single default chat URL that some tests replace.
        backend.chatUrls = List.of(Backend.BASE_URL);
        if (service != null) {
            // Every connection ends before the next test, so no late callback reaches its ChatService.
            service.disconnect();
            // Waits until every "connect:" callback has a matching "disconnect:".
            Pump.until("disconnected", 20000, () -> seen("connect:") == seen("disconnect:"));
        }
        LocalBroadcastManager.getInstance(app).unregisterReceiver(mqttCallbacks);
        for (MqttClient peer : peers) {
            // Some peers are already disconnected, like the takeover client in chatMessageChecks,
            // and Paho's disconnect throws on those.
            if (peer.isConnected()) {
                peer.disconnect();
            }
            peer.close();
        }
    }

    @Test
    public void inboxListsConversationsAndOpensScreens() throws Exception {
        MqttClient bob = peer("bob" + device);
        // match() turns each peer into a conversation; Ann is matched after Bob.
        match(bob, "Bob");
        match(peer("ann" + device), "Ann");
        // Bob's message updates his row after Ann's match, which makes Bob the newest. Waiting for
        // the refresh broadcast carrying "hello" means the service has handled the message before
        // the inbox reads the table.
        bob.publish(device, json("c", "ch", "ms", "hello", "uuid", "bob" + device).getBytes(), 1, false);
        broadcast("CONNECTION_CHAT_REFRESH", "ms", "hello");

        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        ListView list = inbox.findViewById(R.id.inboxlist);
        // Two peers give two rows, with Bob at row 0 as the newest.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("Ann", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());
        // The click goes through the inbox listener, which starts ChatActivity with Bob's stored
        // columns; "US" and "1" are the values match() sent.
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob" + device, chat.getStringExtra("uuid"));
        assertEquals("Bob", chat.getStringExtra("nm"));
        assertEquals("US", chat.getStringExtra("ctr"));
        assertEquals("1", chat.getStringExtra("gndr"));
        inbox.findViewById(R.id.newchat).performClick();
        assertEquals(ChatSpinActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        inbox.findViewById(R.id.profilebutton).performClick();
        assertEquals(ChatProfileActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatProfileChecksNameAndGenderThenStores() {
        ChatProfileActivity profile = Robolectric.buildActivity(ChatProfileActivity.class).setup().get();
        View next = profile.findViewById(R.id.next);
        // With no name typed, the first click stops at the name dialog; with a name but no gender,
        // it stops at the gender dialog.
        next.performClick();
        assertEquals("Enter Name", dialogTitle());
        profile.nameInput.setText("Zoe");
        next.performClick();
        assertEquals("Select Gender", dialogTitle());
        profile.genderSpinner.setSelection(1);
        // Runs the main looper so the selection change is delivered before the next click.
        shadowOf(profile.getMainLooper()).idle();
        next.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("Zoe", prefs.getString("nm", null));
        // Spinner position 1 is stored as gender "0", and the country is stored as "IN".
        assertEquals("0", prefs.getString("gndr", null));
        assertEquals("IN", prefs.getString("ctr", null));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void chatMatchStartsServiceAsksBackendAndOpensChatOnAck() throws Exception {
        MqttClient waiting = peer("w" + device);
        synchronized (StubServers.backend) {
            // The waiting peer is on the backend list before the search starts, so the lookup
            // finds it.
            backend.chatWaiting.add("w" + device);
        }
        ChatSpinActivity activity = spin();
        start(activity);
        // The first start shows a warning dialog, and its button confirms and starts the search.
        assertEquals("Warning", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // The device asks the found peer with a "new" command that carries its own id.
        JSONObject request = next("w" + device);
        assertEquals("new", request.getString("c"));
        assertEquals(device, request.getString("uuid"));
        // The peer's "ack" with its profile is what opens ChatActivity.
        waiting.publish(device, json("c", "ack", "uuid", "w" + device, "nm", "Bob", "ctr", "US", "gndr", "1").getBytes(), 1, false);
        Intent chat = started(activity);
        assertEquals("w" + device, chat.getStringExtra("uuid"));
        assertEquals("Bob", chat.getStringExtra("nm"));
    }

    @Test
    public void chatMatchWaitsLeavesAndAnswersIncomingNew() throws Exception {
        ChatSpinActivity activity = spin();
        start(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // With nobody waiting, the device puts itself on the backend list and sets awaitingMatch.
        Pump.until("waiting on the backend", 20000, () -> waiting(device) && activity.awaitingMatch);
        // Pausing the screen takes the device off the list.
        spin.pause();
        Pump.until("leave on the backend", 20000, () -> !waiting(device));
        spin.resume();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // After resume, the second start skips the warning, so the count of shown dialogs stays
        // the same.
        start(activity);
        assertEquals("the warning shows once", dialogs, ShadowDialog.getShownDialogs().size());
        Pump.until("waiting again", 20000, () -> waiting(device));
        // A "new" from another peer is answered with "ack", stored as a users row, and opens the
        // chat.
        peer("n" + device).publish(device, json("c", "new", "uuid", "n" + device, "nm", "Ann", "ctr", "FR", "gndr", "0").getBytes(), 1, false);
        JSONObject ack = next("n" + device);
        assertEquals("ack", ack.getString("c"));
        assertEquals(device, ack.getString("uuid"));
        Intent chat = started(activity);
        assertEquals(1, count("users WHERE fuuid = 'n" + device + "' AND fname = 'Ann' AND fcountry = 'FR'"));
        assertEquals("n" + device, chat.getStringExtra("uuid"));
        assertEquals("Ann", chat.getStringExtra("nm"));
    }

    @Test
    public void chatMatchSelfAndBlockedDevice() {
        synchronized (StubServers.backend) {
            // Only the device itself is waiting, so the search finds nobody else.
            backend.chatWaiting.add(device);
        }
        ChatSpinActivity first = Robolectric.buildActivity(ChatSpinActivity.class).setup().get();
        first.startButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        Pump.until("didn't-find dialog", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Right Now We didn't find any online user please try in sometime.", shadowOf(none).getMessage().toString());
        // Confirming the not-found alert finishes the screen.
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(first.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        backend.report(device, "Chat_Inappropriate");
        ActivityController<ChatSpinActivity> second = Robolectric.buildActivity(ChatSpinActivity.class).setup();
        // Counting the first screen's resume and this one's setup, the four cycles bring the total
        // to six resumes, at which point the block check runs and sets the
        // CipherClient.blckedcheck() flag.
        for (int i = 0; i < 4; i++) {
            second.pause().resume();
        }
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        Pump.until("block check on the sixth resume", 20000, () -> prefs.getBoolean(CipherClient.blckedcheck(), false));
        // A reported device gets the violation dialog, and the start button stays visible.
        second.get().startButton.performClick();
        assertEquals(app.getString(R.string.violation_title), dialogTitle());
        assertEquals(View.VISIBLE, second.get().startButton.getVisibility());
    }

    @Test
    public void chatMatchGivesUpOnBlockedPeersAndOnAServerError() {
        ChatSpinActivity first = Robolectric.buildActivity(ChatSpinActivity.class).setup().get();
        synchronized (StubServers.backend) {
            // Blocks maxBlockedLookups waiting peers, so every lookup hits a blocked peer and the
            // search gives up.
            for (int i = 0; i < first.maxBlockedLookups; i++) {
                PrefsHelper.setUserBlocked(app, "b" + i + device, false);
                backend.chatWaiting.add("b" + i + device);
            }
        }
        start(first);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        Pump.until("didn't-find dialog", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Right Now We didn't find any online user please try in sometime.", shadowOf(none).getMessage().toString());
        // Points the chat lookup at port 9 on localhost, where the lookup is expected to fail;
        // settings() runs before the new screen searches.
        backend.chatUrls = List.of("http://127.0.0.1:9");
        settings();
        ChatSpinActivity again = Robolectric.buildActivity(ChatSpinActivity.class).setup().get();
        start(again);
        // Waits for any dialog other than the earlier alert.
        Pump.until("the lookup fails", 20000, () -> ShadowDialog.getLatestDialog() != none);
        assertEquals("Something went wrong!", dialogTitle());
        // After the failure the start button is visible again.
        assertEquals(View.VISIBLE, again.startButton.getVisibility());
    }

    @Test
    public void chatSendsListsReceivesAndTogglesEmoji() throws Exception {
        MqttClient peer = peer("p-" + device);
        // match() returns the intent the match screen built, so the chat opens on Pat just as that
        // screen would open it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, match(peer, "Pat")).setup().get();
        assertEquals("Pat", chat.nameText.getText().toString());
        chat.messageInput.setText("hi there");
        chat.sendButton.performClick();
        // The send reaches the peer's topic as a "ch" command with the text and the device's id;
        // it also clears the input and lists the message at row 0.
        JSONObject sent = next("p-" + device);
        assertEquals("ch", sent.getString("c"));
        assertEquals("hi there", sent.getString("ms"));
        assertEquals(device, sent.getString("uuid"));
        assertEquals("", chat.messageInput.getText().toString());
        assertEquals("hi there", text(chat, 0, R.id.message_body));

        peer.publish(device, json("c", "ch", "ms", "hello", "uuid", "p-" + device).getBytes(), 1, false);
        Pump.until("incoming message listed", 20000, () -> chat.chatListView.getAdapter().getCount() == 2);
        assertEquals("hello", text(chat, 1, R.id.message_their));
        // The table name "userp-…" contains a hyphen, so it needs quotes; a message received while
        // this chat is open is stored as read.
        assertEquals(0, count("\"userp-" + device + "\" WHERE isread != 1"));

        // The first emoji click opens the soft keyboard, and the popup waits for the keyboard's
        // insets before showing.
        chat.emojiButton.performClick();
        assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The keyboard opens: the window gets its insets, and the popup shows in its place.
        chat.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 900)).build());
        Pump.until("emoji popup shown", 5000, () -> chat.emojiPopup.isShowing());
        // A second click closes the popup at once.
        chat.emojiButton.performClick();
        assertFalse(chat.emojiPopup.isShowing());
    }

    @Test
    public void chatMessageChecks() throws Exception {
        settings();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, match(peer("x" + device), "X")).setup().get();
        chat.messageInput.setText("   ");
        chat.sendButton.performClick();
        assertEquals("Enter message.", ShadowToast.getTextOfLatestToast());
        // A message containing "BadWord" is refused and the input cleared, while a blank one only
        // gets a toast.
        chat.messageInput.setText("a BadWord here");
        chat.sendButton.performClick();
        assertEquals("Sorry, This message contains invalid text", ShadowToast.getTextOfLatestToast());
        assertEquals("", chat.messageInput.getText().toString());
        // Another client with the device's id takes over its connection on the broker.
        MqttClient takeover = peer(device);
        // Waits until the app's connection is lost and ChatService has dropped its client.
        Pump.until("connection lost", 20000, () -> ChatService.mqttClient == null);
        takeover.disconnect();
        // Forgets earlier service starts, so the next start seen is the restart that the failed
        // send asks for.
        shadowOf(app).clearStartedServices();
        chat.messageInput.setText("hello");
        chat.sendButton.performClick();
        assertEquals("You are not connected to our server. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(ChatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void chatReportCodesBlockAndDeletePeer() throws Exception {
        // Report type i is the one expected when checkbox i is submitted.
        String[] types = {"Chat_Inappropriate", "Chat_Sexual_Content", "Chat_HarrasNRepulsive"};
        for (int i = 0; i < 3; i++) {
            String id = "r" + i + device;
            ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, match(peer(id), "R" + i)).setup();
            ChatActivity chat = controller.get();
            chat.reportLayout.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            CheckBox[] box = {dialog.findViewById(R.id.report_check_0), dialog.findViewById(R.id.report_check_1),
                    dialog.findViewById(R.id.report_check_2)};
            if (i == 0) {
                // Submitting with nothing checked gives a toast and keeps the dialog open.
                dialog.findViewById(R.id.submitbutton).performClick();
                assertEquals("Not any item selected", ShadowToast.getTextOfLatestToast());
                assertTrue(dialog.isShowing());
                // Clicking 0, 1, 2 and then 0 again leaves only the last clicked box checked each
                // time, so the boxes act as a single choice; box 0 ends checked, for type 0.
                for (int j : new int[]{0, 1, 2, 0}) {
                    box[j].performClick();
                    for (int k = 0; k < 3; k++) {
                        assertEquals(j == k, box[k].isChecked());
                    }
                }
            } else {
                box[i].performClick();
            }
            dialog.findViewById(R.id.submitbutton).performClick();
            assertFalse(dialog.isShowing());
            // Submitting closes the dialog, finishes the chat, and deletes the peer's users row
            // and its own "user<id>" table.
            assertTrue(chat.isFinishing());
            Pump.until("report on the backend", 20000, () -> backend.isReported(id));
            assertEquals(List.of(types[i]), backend.reports.get(id));
            assertEquals(0, count("users WHERE fuuid = '" + id + "'"));
            assertEquals(0, count("sqlite_master WHERE name = 'user" + id + "'"));
            // Destroys the screen before the next round.
            controller.pause().stop().destroy();
        }
        // The next search skips the reported peer.
        peer("q" + device);
        synchronized (StubServers.backend) {
            backend.chatWaiting.add("r0" + device);
            backend.chatWaiting.add("q" + device);
        }
        // spin.get() is the match screen that match() built in the first round; the reported r0 is
        // skipped and the "new" request reaches q.
        start(spin.get());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertEquals(device, next("q" + device).getString("uuid"));
    }

    @Test
    public void chatServiceConnectsSubscribesAndStoresChat() throws Exception {
        settings();
        MqttClient peer = peer("sam" + device);
        match(peer, "Sam");
        // The app's client connects to the local broker with the device id as its client id.
        assertEquals("tcp://127.0.0.1:1883", ChatService.mqttClient.getServerURI());
        assertEquals(device, ChatService.mqttClient.getClientId());
        // The "ack" from match() is broadcast as CONNECTION_ACKNOWLEDGE, with the peer's JSON in
        // "data".
        assertEquals("sam" + device, new JSONObject(broadcast("CONNECTION_ACKNOWLEDGE", null, null).getStringExtra("data")).getString("uuid"));
        peer.publish(device, json("c", "ch", "ms", "hello", "uuid", "sam" + device).getBytes(), 1, false);
        assertEquals("sam" + device, broadcast("CONNECTION_CHAT_REFRESH", "ms", "hello").getStringExtra("uuid"));
        // The SPAMWORD message is neither stored nor broadcast: only "hello" and "after" become
        // unread incoming rows (type 2), and the users row ends on "after".
        peer.publish(device, json("c", "ch", "ms", "some SPAMWORD", "uuid", "sam" + device).getBytes(), 1, false);
        peer.publish(device, json("c", "ch", "ms", "after", "uuid", "sam" + device).getBytes(), 1, false);
        broadcast("CONNECTION_CHAT_REFRESH", "ms", "after");
        assertEquals(2, count("\"usersam" + device + "\" WHERE type = 2 AND isread = 0"));
        assertEquals(1, count("users WHERE fuuid = 'sam" + device + "' AND message = 'after'"));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("some SPAMWORD".equals(sent.getStringExtra("ms")));
        }
    }

    @Test
    public void chatServiceRetriesByAlarmWhileOnline() {
        // With this chat URL the service never gets a broker client.
        backend.chatUrls = List.of("http://127.0.0.2");
        settings();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent intent = new Intent(app, ChatService.class);
        ServiceController<ChatService> controller = Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1);
        service = controller.get();
        Pump.until("retry alarm", 20000, () -> retry(alarms) != null);
        // The retry alarm repeats every 35000 ms, that is 35 seconds.
        assertEquals(35000, retry(alarms).getIntervalMs());
        assertNull(ChatService.mqttClient);
        // With no active network, a new start command cancels the retry alarm.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.startCommand(0, 2);
        Pump.until("alarm cancelled offline", 20000, () -> retry(alarms) == null);
    }

    /**
     * Returns the scheduled alarm whose PendingIntent starts ChatService, or null when there is
     * none.
     */
    private static ShadowAlarmManager.ScheduledAlarm retry(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && ChatService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Runs the splash screen, then waits until both CipherClient keys are present in the app's
     * package-named prefs.
     */
    private void settings() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        Pump.until("settings from the backend", 20000, () -> prefs.contains(CipherClient.invarray()) && prefs.contains(CipherClient.livetalk()));
    }

    /**
     * The match screen starts ChatService, but Robolectric only records that start, so the service
     * is built from the recorded intent and run here; the wait is for its single subscription.
     * Later calls return the same screen.
     */
    private ChatSpinActivity spin() {
        if (spin == null) {
            spin = Robolectric.buildActivity(ChatSpinActivity.class).setup();
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(ChatService.class.getName(), start.getComponent().getClassName());
            service = Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1).get();
            Pump.until("chat service subscribed", 20000, () -> seen("subscribe:OK") == 1);
        }
        return spin.get();
    }

    private static void start(ChatSpinActivity activity) {
        activity.startButton.performClick();
    }

    // The peer answers a match with "ack"; gives the ChatActivity intent the match screen starts.
    private Intent match(MqttClient peer, String name) throws Exception {
        ChatSpinActivity activity = spin();
        // getClientId() is the id that peer() connected with, so the ack names this peer.
        peer.publish(device, json("c", "ack", "uuid", peer.getClientId(), "nm", name, "ctr", "US", "gndr", "1").getBytes(), 1, false);
        return started(activity);
    }

    /**
     * Waits until the activity has started something, checks that it is ChatActivity, and returns
     * the intent; each recorded intent is taken only once, so later calls don't see it again.
     */
    private static Intent started(ChatSpinActivity activity) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        Pump.until("ChatActivity started", 20000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Connects a Paho client with the given id to the local broker and subscribes it at QoS 1 to
     * its own id as topic. The queue is registered before the subscription, so no early message is
     * lost.
     */
    private MqttClient peer(String id) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:1883", id, new MemoryPersistence());
        client.connect();
        BlockingQueue<JSONObject> queue = new LinkedBlockingQueue<>();
        received.put(id, queue);
        client.subscribe(id, 1, (topic, message) -> queue.add(new JSONObject(message.toString())));
        peers.add(client);
        return client;
    }

    /**
     * Waits for at least one message, then takes the oldest.
     */
    private JSONObject next(String id) {
        Pump.until("message to " + id, 20000, () -> !received.get(id).isEmpty());
        return received.get(id).poll();
    }

    /**
     * Scans every recorded broadcast on each pass and keeps the last one that matches; a null key
     * matches on action alone, and otherwise the extra must equal value.
     */
    private Intent broadcast(String action, String key, String value) {
        Intent[] found = new Intent[1];
        Pump.until(action, 20000, () -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(sent.getAction()) && (key == null || value.equals(sent.getStringExtra(key)))) {
                    found[0] = sent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Counts the callbacks that start with the given prefix, e.g. "connect:" counts every connect
     * result.
     */
    private int seen(String callback) {
        return (int) callbacks.stream().filter(c -> c.startsWith(callback)).count();
    }

    private boolean waiting(String id) {
        synchronized (StubServers.backend) {
            return backend.chatWaiting.contains(id);
        }
    }

    /**
     * from goes right after FROM, so callers pass a table plus an optional WHERE clause, e.g.
     * "users WHERE fuuid = 'x'"; the count is the first column of the first row.
     */
    private int count(String from) {
        try (UsersDatabaseHelper helper = new UsersDatabaseHelper(app);
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + from, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static String text(ChatActivity chat, int position, int id) {
        ListView list = chat.chatListView;
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Reads the title view of the newest dialog through the shared R.id.title_dialog.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog)).getText().toString();
    }

    /**
     * Takes key-value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static String json(String... pairs) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }
}
