/*
 * Runs a one-to-one chat screen with the user whose id arrives in the launching intent. The
 * conversation is kept in a per-user SQLite table named "user" plus that id, with a summary row
 * for the same user in the "users" table. Sending writes the message locally, then publishes it
 * through ChatService's MQTT client and reloads the list. A broadcast receiver reloads the list
 * and marks rows read when another part of the app signals new traffic for this user. A report
 * dialog sends an HTTP report, deletes the user's local data and closes the screen. Interstitial
 * ads are loaded on create and shown on back press, and any pending ad work is cancelled on pause
 * and destroy.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import common.helper.PrefsHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vanniktech.emoji.EmojiPopup;

import org.json.JSONObject;

import app.handlers.AdLifecycleActivity;
import app.handlers.ScrollToBottomTask;
import app.dialogs.options.ExclusiveCheckListenerFive;
import app.dialogs.options.ExclusiveCheckListenerFour;
import app.dialogs.options.ExclusiveCheckListenerSix;
import app.dialogs.options.OptionConfirmListenerTwo;
import app.dialogs.options.OptionsDialogTwo;
import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.chat.ChatHistory;
import app.chat.Crypto;
import app.chat.UsersDatabaseHelper;
import app.message.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;
import villa.livevideochat.randomcall.videocall.service.ChatService;

public class ChatActivity extends AdLifecycleActivity {

    public EditText messageInput;
    public ImageView sendButton;
    /**
     * Keys all per-conversation data: the "user" + userId table name, the fuuid match in "users",
     * the report header, and the first argument to ChatService.publishMessage.
     */
    public String userId;
    public String userName;
    public TextView nameText;
    public ListView chatListView;
    public ChatMessageAdapter messageAdapter;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it only lives while this
     * screen exists.
     */
    public ChatRefreshReceiver refreshReceiver;
    public LinearLayout reportLayout;
    /**
     * Stays null until the report layout is first tapped; onDestroy uses that to decide whether
     * the shared report dialog belongs to this screen.
     */
    public OptionsDialogTwo.OptionsDialogTwoBuilder reportDialogBuilder;

    public ImageView emojiButton;
    public RelativeLayout rootLayout;
    public EmojiPopup emojiPopup;

    @Override
    public void onBackPressed() {
        // With ads on, finish is deferred to the ad callback, so the screen stays open until
        // onAdFinished runs.
        if (MainApplication.serverConfig.isNavEnabled()) {
            InterstitialAdManager.showInterstitial(new AdCallback() {
                @Override
                public void onAdFinished() {
                    finish();
                }
            }, ChatActivity.this);
        } else {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatactivity);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The "uuid" and "nm" extras set the peer's id and the name shown in the header;
            // without extras both stay null.
            userId = extras.getString("uuid");
            userName = extras.getString("nm");
            extras.getString("ctr");
            extras.getString("gndr");
        }


        messageInput = (EditText) findViewById(R.id.myEditText);
        sendButton = (ImageView) findViewById(R.id.sendtext);
        chatListView = (ListView) findViewById(R.id.chatListview);
        nameText = (TextView) findViewById(R.id.username);

        reportLayout = (LinearLayout) findViewById(R.id.report_parent);
        emojiButton = (ImageView) findViewById(R.id.emojiopen);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        // Set up the emoji popup for the message input
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLayout).build(messageInput);
        // Loaded up front so an interstitial can be ready when onBackPressed calls
        // showInterstitial.
        InterstitialAdManager.loadInterstitial(ChatActivity.this);

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });


        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press is handled; moves and releases always fall through to the
                // default handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                        messageInput.requestFocus();
                        messageInput.setFocusableInTouchMode(true);
                        InputMethodManager keyboard = (InputMethodManager)
                                ChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                        // Consuming the press stops the EditText's own handling, so this tap only
                        // swaps the emoji panel for the soft keyboard.
                        return true;
                    }
                }

                // With no emoji panel showing, returning false lets the EditText handle the tap
                // normally (focus, cursor, keyboard).
                return false;

            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder is made on every tap, so the callback and the cancelable flag
                // never carry over between dialogs.
                reportDialogBuilder = new OptionsDialogTwo.OptionsDialogTwoBuilder(ChatActivity.this);

                reportDialogBuilder.cancelable = true;
                reportDialogBuilder.callback = new ChatOptionCallback() {
                    @Override
                    public void onOptionSelected(int option) {
                        // The value 999 means no checkbox was ticked, so nothing is sent or
                        // deleted and only a toast is shown.
                        if (option != 999) {
                            try {
                                // The endpoint is the decrypted server address from serverConfig
                                // with the value from CipherClient.ru2() appended.
                                String url = Crypto.decrypt(MainApplication.serverConfig.getIpAddress()) + CipherClient.ru2();

                                // A GET with a null body; the reported user and the reason travel
                                // only in the request headers built below.
                                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                                        url, null,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                Toast.makeText(MainApplication.appInstance, "User Reported & Deleted Successfully", Toast.LENGTH_SHORT).show();
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                }) {
                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        // The header map is built when Volley sends the request,
                                        // so it reads userId and the selected option at that
                                        // moment.
                                        params.put("uuid", userId);

                                        // Options 4, 5 and 6 map to three report types, and any
                                        // other value except 999 falls into the default and is
                                        // sent as Chat_Inappropriate.
                                        switch (option) {
                                            case 4:
                                            default:
                                                params.put("type", "Chat_Inappropriate");
                                                break;

                                            case 5:
                                                params.put("type", "Chat_Sexual_Content");
                                                break;

                                            case 6:
                                                params.put("type", "Chat_HarrasNRepulsive");
                                                break;


                                        }


                                        return params;
                                    }
                                };
                                // The request is only queued; the local deletion and finish below
                                // run at once, without waiting for the server's reply.
                                Volley.newRequestQueue(ChatActivity.this).add(jsObjRequest);
                                PrefsHelper.setUserBlocked(ChatActivity.this, userId, false);
                                UsersDatabaseHelper helper = new UsersDatabaseHelper(ChatActivity.this);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                // Removes this user's summary row from "users", so the
                                // conversation no longer appears there.
                                db.delete("users", "fuuid = ?", new String[]{userId});
                                db.close();
                                helper.close();
                                UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(ChatActivity.this);
                                SQLiteDatabase database = dbHelper.getWritableDatabase();
                                // Drops the per-user message table; the name goes through
                                // quoteIdentifier because it is built from the user id.
                                database.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier("user" + userId));
                                database.close();
                                dbHelper.close();
                                // Runs only if every step above succeeded; any exception is
                                // printed and leaves the screen open.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {

                            Toast.makeText(MainApplication.appInstance, "Not any item selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                OptionsDialogTwo.OptionsDialogTwoBuilder builder = reportDialogBuilder;
                // The dialog is held in a static field on OptionsDialogTwo, so only one report
                // dialog can be tracked at a time, and onDestroy dismisses it from there.
                OptionsDialogTwo.dialog = new Dialog(builder.activity);
                OptionsDialogTwo.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                OptionsDialogTwo.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                OptionsDialogTwo.dialog.setCancelable(builder.cancelable);
                OptionsDialogTwo.dialog.setContentView(R.layout.chatbloack);
                CheckBox firstCheck = (CheckBox) OptionsDialogTwo.dialog.findViewById(R.id.report_check_0);
                CheckBox secondCheck = (CheckBox) OptionsDialogTwo.dialog.findViewById(R.id.report_check_1);
                CheckBox thirdCheck = (CheckBox) OptionsDialogTwo.dialog.findViewById(R.id.report_check_2);
                Button submitButton = (Button) OptionsDialogTwo.dialog.findViewById(R.id.submitbutton);
                // Each checkbox listener gets the builder and the other two boxes, so checking one
                // box can act on its two siblings.
                firstCheck.setOnCheckedChangeListener(new ExclusiveCheckListenerFour(builder, secondCheck, thirdCheck));
                secondCheck.setOnCheckedChangeListener(new ExclusiveCheckListenerFive(builder, firstCheck, thirdCheck));
                thirdCheck.setOnCheckedChangeListener(new ExclusiveCheckListenerSix(builder, firstCheck, secondCheck));
                // The submit listener gets the builder and all three boxes; the option it reports
                // reaches the callback set above.
                submitButton.setOnClickListener(new OptionConfirmListenerTwo(builder, firstCheck, secondCheck, thirdCheck));
                OptionsDialogTwo.dialog.show();


            }
        });

        nameText.setText(userName);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a message of only spaces counts as empty and is refused.
                String message = messageInput.getText().toString().trim();

                // Check if message is empty
                if (TextUtils.isEmpty(message)) {
                    PrefsHelper.showToast(ChatActivity.this, "Enter message.", Toast.LENGTH_LONG);
                    return;
                } else if (!MainApplication.isTextClean(message)) {
                    Toast.makeText(ChatActivity.this, "Sorry, This message contains invalid text", Toast.LENGTH_SHORT).show();
                    messageInput.setText("");
                    return;
                }

                // Check network connectivity
                if (PrefsHelper.isNetworkAvailable(ChatActivity.this)) {
                    // Check if MQTT client is connected
                    if (ChatService.mqttClient != null && ChatService.mqttClient.isConnected()) {
                        // Save message to local database
                        String tableName = "user" + userId;
                        // The row is written locally before the publish below, so it stays stored
                        // even if building or publishing the JSON throws.
                        UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(ChatActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // One timestamp string in milliseconds is shared by the message row and
                        // the "users" summary, so both show the same time.
                        String timestamp = System.currentTimeMillis() + "";
                        ContentValues values = new ContentValues();
                        // Type "1" marks an outgoing message; ChatMessageAdapter shows type "1"
                        // rows in the sent layout and every other type as received.
                        values.put("type", "1");
                        values.put("message", message);
                        values.put("time", timestamp);
                        // Own messages are stored already read, so markMessagesRead has nothing to
                        // change for them.
                        values.put("isread", 1);
                        db.insert(quoteIdentifier(tableName), null, values);
                        db.close();
                        dbHelper.close();

                        // Update local database with last message
                        Context context = getApplicationContext();
                        String uuid = userId;
                        UsersDatabaseHelper usersDbHelper = new UsersDatabaseHelper(context);
                        SQLiteDatabase usersDb = usersDbHelper.getWritableDatabase();
                        ContentValues usersValues = new ContentValues();
                        usersValues.put("message", message);
                        usersValues.put("time", timestamp);
                        // Updates the last message and time for this user; if no "users" row has
                        // this fuuid, nothing is changed and no row is added.
                        usersDb.update("users", usersValues, "fuuid = ?", new String[]{uuid});
                        usersDb.close();
                        usersDbHelper.close();

                        // Clear message input, publish the message and load updated message history
                        messageInput.setText("");
                        // The payload carries "c" set to "ch", the message text under "ms", and
                        // the sender's own MainApplication.uniqueId under "uuid", not the peer's
                        // id.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("c", "ch");
                            jsonObject.put("ms", message);
                            jsonObject.put("uuid", MainApplication.uniqueId);
                            String msg = jsonObject.toString();

                            ChatService.publishMessage(ChatActivity.this.userId, msg, 1, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reloads from the database, so the new row appears even though the list
                        // was never edited in memory.
                        loadMessages();
                    } else {
                        // Reached when the MQTT client is null or disconnected; the message is not
                        // stored, and the chat service is restarted for a later attempt.
                        Toast.makeText(ChatActivity.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                        try {
                            MainApplication.appInstance.startChatService(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        // The receiver is registered before the first load, so a refresh broadcast arriving during
        // setup can still reload the list.
        this.refreshReceiver = new ChatRefreshReceiver();
        registerReceiver(this.refreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));
        loadMessages();
        markMessagesRead();
    }

    @Override
    public void onDestroy() {
        // The dialog lives in a static field, so it is only dismissed when this screen has opened
        // one, leaving another screen's dialog alone.
        if (reportDialogBuilder != null) {
            Dialog dialog = OptionsDialogTwo.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; this would throw if onCreate had not reached
        // that registration.
        unregisterReceiver(this.refreshReceiver);


        // Drops any ad step still scheduled on the shared handler and closes a pending ad dialog,
        // so neither shows after this screen is gone.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

    /**
     * Reacts to app-wide "CONNECTION_CHAT_REFRESH" broadcasts but only refreshes when the
     * broadcast names the peer of this screen.
     */
    public class ChatRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_CHAT_REFRESH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("uuid")) {
                    String uuid = extras.getString("uuid");
                    extras.getString("ms");
                    // The id match ignores case; a broadcast for any other user is ignored here.
                    if (uuid.equalsIgnoreCase(ChatActivity.this.userId)) {
                        ChatActivity.this.loadMessages();
                        ChatActivity.this.markMessagesRead();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from the database each time through ChatHistory, instead of appending rows
     * in memory.
     */
    public void loadMessages() {
        try {
            ChatHistory history = new ChatHistory(this, this.userId);
            List<MessageRecord> messages = history.loadMessages();
            // The adapter is made on the first call; later calls swap in the new list and notify,
            // which keeps the ListView's adapter instance the same.
            if (this.messageAdapter == null) {
                this.messageAdapter = new ChatMessageAdapter(this, messages);
                this.chatListView.setAdapter(this.messageAdapter);
            } else {
                this.messageAdapter.messages = messages;
                this.messageAdapter.notifyDataSetChanged();
            }

            history.close();
            // Posted to the list's queue so the scroll runs after the work already queued on the
            // UI thread, including the change just made to the data.
            this.chatListView.post(new ScrollToBottomTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks every unread row in this user's table as read; it runs on open and on each matching
     * refresh broadcast.
     */
    public void markMessagesRead() {
        Context context = this.getApplicationContext();
        String tableName = "user" + this.userId;
        UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isread", "1");
        // Matches rows whose isread is not "1", so rows already read are not rewritten.
        db.update(quoteIdentifier(tableName), values, "isread != ?", new String[]{"1"});
        db.close();
        dbHelper.close();
    }

    /**
     * Wraps a table name in double quotes and doubles any quote inside it, so an id like ab"c
     * gives "userab""c" and SQL reads it as a single identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Shows each MessageRecord as one row, placing the sent or the received bubble according to
     * the record's type.
     */
    public class ChatMessageAdapter extends BaseAdapter {
        public Context context;
        public List<MessageRecord> messages;

        public ChatMessageAdapter(Context context, List<MessageRecord> messages) {
            this.messages = new ArrayList<>();
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return this.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return this.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
            // findViewById.
            ChatActivity.ChatViewHolder holder;
            if (convertView == null) {
                holder = new ChatActivity.ChatViewHolder();
                LayoutInflater inflater = LayoutInflater.from(this.context);
                // Inflated without a parent, so the row's root layout parameters from XML are not
                // applied against the ListView.
                convertView = inflater.inflate(R.layout.chatitem, null);
                holder.sentLayout = (LinearLayout) convertView.findViewById(R.id.sentLayout);
                holder.receivedLayout = (LinearLayout) convertView.findViewById(R.id.receivedLayout);
                holder.sentBodyText = (TextView) convertView.findViewById(R.id.message_body);
                holder.sentTimeText = (TextView) convertView.findViewById(R.id.time1);
                holder.receivedBodyText = (TextView) convertView.findViewById(R.id.message_their);
                holder.receivedTimeText = (TextView) convertView.findViewById(R.id.time2);
                convertView.setTag(holder);
            } else {
                holder = (ChatActivity.ChatViewHolder) convertView.getTag();
            }

            // Type "1" is what the send path stores for own messages; any other type is shown as
            // received.
            MessageRecord record = this.messages.get(position);
            // Both layouts are set in each branch because a recycled row may still show the other
            // one.
            if (record.type.equalsIgnoreCase("1")) {
                holder.sentLayout.setVisibility(View.VISIBLE);
                holder.receivedLayout.setVisibility(View.GONE);
                holder.sentBodyText.setText(record.text);
                holder.sentTimeText.setText(PrefsHelper.formatTime(record.time));
            } else {
                holder.sentLayout.setVisibility(View.GONE);
                holder.receivedLayout.setVisibility(View.VISIBLE);
                holder.receivedBodyText.setText(record.text);
                holder.receivedTimeText.setText(PrefsHelper.formatTime(record.time));
            }

            return convertView;
        }
    }

    /**
     * Holds the two bubble layouts and their text and time views for one recycled row.
     */
    public class ChatViewHolder {
        public LinearLayout sentLayout;
        public LinearLayout receivedLayout;
        public TextView sentBodyText;
        public TextView sentTimeText;
        public TextView receivedBodyText;
        public TextView receivedTimeText;
    }

    /**
     * Does the same ad cleanup as onDestroy, so a scheduled interstitial cannot pop up while the
     * screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }


}
