package app.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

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
        ChatService chatService = service;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) chatService.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                chatService.cancelAlarm();
                return;
            }
            // restart the service every 35 seconds while the network is up
            AlarmManager alarmManager = (AlarmManager) chatService.getSystemService("alarm");
            Intent intent = new Intent(chatService, ChatService.class);
            PendingIntent service2 = Build.VERSION.SDK_INT >= 23 ? PendingIntent.getService(chatService, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getService(chatService, 0, intent, 0);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 35000, 35000, service2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        try {
            service.cancelAlarm();
            ChatService.retryCount = 0;
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setQos(1);
            ChatService.mqttClient.subscribe(ChatService.clientId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
