/*
 * Handles the result of an MQTT action for ChatService. On failure it disconnects the service. It
 * then schedules an alarm that restarts the service while a network is connected, or cancels that
 * alarm when none is. On success it cancels the alarm, resets the retry count and subscribes to
 * the client id topic.
 */
package app.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import villa.livevideochat.randomcall.videocall.service.ChatService;

public class MqttActionCallback implements IMqttActionListener {
    public final ChatService service;

    public MqttActionCallback(ChatService service) {
        this.service = service;
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable th) {
        th.printStackTrace();
        service.disconnect();
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) service.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null active network means no connection at all.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                service.cancelAlarm();
                return;
            }
            // restart the service every 35 seconds while the network is up
            AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(service, ChatService.class);
            // FLAG_IMMUTABLE is required from Android 12 and accepted from 6.0. With request code
            // 0 and the same intent, each failure replaces the earlier alarm instead of adding
            // another.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getService(service, 0, intent, 0);
            // First fires 35000 ms from now, then every 35000 ms, waking the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 35000, 35000, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        try {
            service.cancelAlarm();
            ChatService.retryCount = 0;
            // QoS 1 means at-least-once delivery. The retry count is already zero, so a subscribe
            // failure is only logged.
            ChatService.mqttClient.subscribe(ChatService.clientId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
