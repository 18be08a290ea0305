/*
 * Keeps one MQTT client in static fields, shared between the service and the static
 * publishMessage, and turns incoming JSON messages into app broadcasts. Each start request runs
 * connect on a new thread, and connect builds a client only while none exists. When the connection
 * is lost the static client is cleared, so a later start or a failed publish builds a new one.
 * Chat messages that pass MainApplication's word filter are stored in the sender's table and in
 * the users row before a refresh broadcast is sent.
 */
package villa.livevideochat.randomcall.videocall.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONObject;

import app.chat.Crypto;
import app.chat.UsersDatabaseHelper;
import app.mqtt.MqttActionCallback;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class ChatService extends Service implements MqttCallback {
    /**
     * Counts connection attempts since the service was created. It is reset in onCreate and when
     * connect gives up.
     */
    public static int retryCount = 0;
    public static String clientId;
    /**
     * Null means no client exists and connect may build one; disconnect sets it back to null.
     */
    public static MqttAndroidClient mqttClient = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() 
    {
        super.onCreate();
        retryCount = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        // Connection setup runs on its own thread rather than the main thread. START_STICKY asks
        // the system to recreate the service if it is killed.
        new Thread(new Runnable() {
            public void run() {
                connect();
            }
        }, "MQTTservice").start();

        return Service.START_STICKY;
    }

    /**
     * Synchronized on the service instance, so threads from repeated starts build the client one
     * at a time; a later thread finds mqttClient non-null and does nothing.
     */
    public synchronized void connect() {

        if (mqttClient == null) {
            // The count rises only after a connect call is issued. Calls seeing 0 through 3
            // proceed; the next call sees 4, resets the count to 0, cancels the service alarm and
            // returns without connecting.
            if (retryCount > 3) {
                retryCount = 0;
                cancelAlarm();
                return;
            }
            try {
                clientId = loadClientId();
                // Without an id no client is created.
                if (TextUtils.isEmpty(clientId)) {
                    return;
                }
                String ipAddress = Crypto.decrypt(MainApplication.serverConfig.getIpAddress());
                String[] arSipAddress = ipAddress.split("//");
                String ip = arSipAddress[1];
                String serverURI = "tcp://" + ip + ":" + "1883";
                mqttClient = new MqttAndroidClient(getApplicationContext(), serverURI, clientId);
                MqttConnectOptions options = new MqttConnectOptions();
                // Version 4 selects MQTT 3.1.1. A non-clean session asks the broker to keep
                // subscriptions and queued messages for this client id between connections, which
                // is why the id is kept stable.
                options.setMqttVersion(4);
                options.setCleanSession(false);
                // The connect call is asynchronous, and its outcome is reported to
                // MqttActionCallback.
                mqttClient.connect(options, null, new MqttActionCallback(this));
                retryCount++;
                mqttClient.setCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Disconnects the client through its service, drops the connection and stops the service
    public void disconnect() {
        if (ChatService.mqttClient != null) {
            try {
                ChatService.mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        ChatService.mqttClient = null;
    }

    @Override
    public void connectionLost(Throwable cause) 
    {
        // Dropping the client lets the next connect or publish attempt build a fresh one.
        disconnect();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        try {
            String msg = message.toString();
            // The payload must be a JSON object whose "c" field selects the handling. A parse
            // error or missing field is logged and the message is dropped. "new" and "ack"
            // rebroadcast the raw payload under "data", and other values are ignored.
            JSONObject conceiptObj = new JSONObject(msg);
            String action = conceiptObj.get("c").toString(); // new , ack, ch

            if (action.equalsIgnoreCase("new")) {

                Intent intent = new Intent();
                intent.setAction("CONNECTION_ESTABLISH");
                intent.putExtra("data", msg);
                sendBroadcast(intent);

            } else if (action.equalsIgnoreCase("ack")) {

                Intent intent = new Intent();
                intent.setAction("CONNECTION_ACKNOWLEDGE");
                intent.putExtra("data", msg);
                sendBroadcast(intent);

            } else if (action.equalsIgnoreCase("ch")) {
                // Reads the text from "ms" and the sender from "uuid". Text rejected by the filter
                // is discarded with no storage and no broadcast.
                String chatText = conceiptObj.get("ms").toString();
                String fromUid = conceiptObj.get("uuid").toString();

                if (MainApplication.isTextClean(chatText)){
                    Context applicationContext = getApplicationContext();
                    // Each sender has its own table named "user" plus the uuid, so uuid "42" gives
                    // user42. Received rows get type "2" and isread 0. If the table does not
                    // exist, SQLiteDatabase.insert returns -1 instead of throwing.
                    String tableName = "user" + fromUid + "";
                    SQLiteOpenHelper usersDatabaseHelper = new UsersDatabaseHelper(applicationContext);
                    SQLiteDatabase sqLiteDatabaseW = usersDatabaseHelper.getWritableDatabase();
                    String currentMiles = System.currentTimeMillis() + "";
                    ContentValues values = new ContentValues();
                    values.put("type", "2");
                    values.put("message", chatText);
                    values.put("time", currentMiles);
                    values.put("isread", 0);
                    // The table name is quoted so a received uuid cannot change the statement.
                    sqLiteDatabaseW.insert("\"" + tableName.replace("\"", "\"\"") + "\"", null, values);
                    sqLiteDatabaseW.close();
                    usersDatabaseHelper.close();

                    // Copies the same text and timestamp into the sender's users row; if no row
                    // has that fuuid, nothing changes.
                    Context applicationContext1 = getApplicationContext();
                    SQLiteOpenHelper usersDatabaseHelper1 = new UsersDatabaseHelper(applicationContext1);
                    SQLiteDatabase sqLiteDatabaseW1 = usersDatabaseHelper1.getWritableDatabase();

                    ContentValues values1 = new ContentValues();
                    values1.put("message", chatText);
                    values1.put("time", currentMiles);
                    sqLiteDatabaseW1.update("users", values1, "fuuid = ?", new String[]{fromUid});
                    sqLiteDatabaseW1.close();
                    usersDatabaseHelper1.close();

                    // Sent only after both writes, so receivers that reload from the database see
                    // the new message.
                    Intent intent = new Intent();
                    intent.setAction("CONNECTION_CHAT_REFRESH");
                    intent.putExtra("uuid", fromUid);
                    intent.putExtra("ms", chatText);
                    sendBroadcast(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * Returns true only when the message is handed to a connected client. With no connected
     * client, it asks the application to start the service and returns false, so the message is
     * not queued and the caller must resend. An MqttException also returns false, but without a
     * restart.
     */
    public static boolean publishMessage(String topic, String msg, int Qos, boolean retained) {
        try {
            if (ChatService.mqttClient != null && ChatService.mqttClient.isConnected()) {
                MqttMessage mqttMessage = new MqttMessage(msg.getBytes());
                mqttMessage.setQos(Qos);
                mqttMessage.setRetained(retained);
                ChatService.mqttClient.publish(topic, mqttMessage);
                return true;
            }
        } catch (MqttException e) {
            e.printStackTrace();
            return false;
        }

        try {
            MainApplication.activeApplication.startChatService(true);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels an alarm only if its PendingIntent matches this one: the same service intent with
     * request code 0. From API level M the intent is created immutable.
     */
    public void cancelAlarm() 
    {
        try
        {
            Intent intent = new Intent(this, ChatService.class);
            PendingIntent sender;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sender = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                sender = PendingIntent.getService(this, 0, intent, 0);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key and fallback as MainApplication.onCreate, so it normally returns the id
     * already saved there. It also overwrites the static clientId.
     */
    public String loadClientId() 
    {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        clientId = SP.getString("UNIQUE_ID", null);

        if (clientId == null) {
            clientId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor spEdit = SP.edit();
            spEdit.putString("UNIQUE_ID", clientId);
            spEdit.commit();
        }
        return clientId;
    }

}
