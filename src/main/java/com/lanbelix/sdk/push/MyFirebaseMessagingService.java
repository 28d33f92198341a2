/*
 * Receives Firebase Cloud Messaging tokens and messages for the SDK. New tokens go straight to the
 * TerraSdk push manager. Each incoming message is read for four flag keys, which can request a
 * token refresh and are reported in an "fcm_received" analytics event. Display fields are then
 * taken from the data payload, or from the notification payload as a fallback, and handed to a
 * one-off WorkManager job running MyWorker. Nothing is kept between calls; any shared state sits
 * behind the TerraSdk singleton.
 */
package com.lanbelix.sdk.push;

import app.analytics.TerraSdk;

import android.os.Bundle;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import logging.LogUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Packs all nine values into WorkManager input Data under fixed key names. Empty strings are
     * stored as they are, and renaming a key changes what the worker receives under that name.
     */
    private void scheduleNotification(String title, String body, String icon, String uuid, String url, String fontColor, String bgColorFrom, String bgColorTo, String action) {
        Data inputData = new Data.Builder()
                .putString("title", title)
                .putString("body", body)
                .putString("icon", icon)
                .putString("uuid", uuid)
                .putString("url", url)
                .putString("fontColor", fontColor)
                .putString("bgColorFrom", bgColorFrom)
                .putString("bgColorTo", bgColorTo)
                .putString("action", action)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class)
                .setInputData(inputData)
                .build();

        // The job is queued with no constraints. getResult() only returns a future, so this call
        // does not block on the enqueue.
        WorkManager.getInstance().enqueue(workRequest).getResult();
    }

    private void storeToken(String token) {
        TerraSdk.getInstance().getPushManager().saveToken(token);
    }

    /**
     * Firebase calls this when a token is issued or rotated, so the push manager always gets the
     * latest token.
     */
    @Override
    public void onNewToken(String token) {
        storeToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        String message;
        String icon;
        String bgColorFrom;
        String bgColorTo;
        String fontColor;
        String uuid;
        String url;
        // The flags start as "" so the later comparisons work even when the key is absent or the
        // message is null.
        String fsm = "";
        String is_topic = "";
        String is_token = "";
        String is_firebase = "";
        String action = "";
        Log.e("Fcm_issue", "onMessageReceived");
        LogUtil.tag("TerraSDK").print("Is Running");
        // A null message is only logged here. Processing goes on, so an fcm_received event with an
        // empty bundle is still sent before the early return below.
        if (remoteMessage == null)
            LogUtil.tag("TerraSDK").print("RemoteMessage is null");

        if (remoteMessage != null) {
            Log.e("Fcm_issue", "onMessageReceived: Message received: " + remoteMessage.getData());
            LogUtil.tag("Fcm").debug("onMessageReceived: Message received: %s", remoteMessage.getData());

            if (remoteMessage.getData().get("fsm") != null) {
                fsm = remoteMessage.getData().get("fsm");
            }

            if (remoteMessage.getData().get("is_topic") != null) {
                is_topic = remoteMessage.getData().get("is_topic");
            }

            if (remoteMessage.getData().get("is_token") != null) {
                is_token = remoteMessage.getData().get("is_token");
            }

            if (remoteMessage.getData().get("is_firebase") != null) {
                is_firebase = remoteMessage.getData().get("is_firebase");
            }

            // A non-empty "fsm" value asks for a fresh token.
            if (!fsm.isEmpty()) {
                LogUtil.tag("Fcm").print("start to new token with param %s", fsm);
                TerraSdk.getInstance().getPushManager().startNewToken();
            }
        }

        Bundle fcmReceivedParams = new Bundle();
        // Only the exact value "1" is copied into the event. For example, fsm = "2" still triggers
        // startNewToken above but is left out of the bundle.
        if (fsm.equals("1")) {
            fcmReceivedParams.putString("fsm", fsm);
        }
        if (Objects.equals(is_topic, "1")) {
            fcmReceivedParams.putString("is_topic", is_topic);
        }
        if (Objects.equals(is_token, "1")) {
            fcmReceivedParams.putString("is_token", is_token);
        }
        if (Objects.equals(is_firebase, "1")) {
            fcmReceivedParams.putString("is_firebase", is_firebase);
        }

        Log.e("Fcm_issue", "onMessageReceived: fcm_received: " + fcmReceivedParams);
        TerraSdk.getInstance().getEventSender().logEvent("fcm_received", fcmReceivedParams);
        // Nothing to show without a message (everything below reads it).
        if (remoteMessage == null) return;

        // Display fields come from the data payload, and each missing key becomes "". The widget
        // is started only when this payload is non-empty.
        if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
            LogUtil.tag("TerraSDK").print(String.valueOf(remoteMessage.getData()));
            TerraSdk tSdk = TerraSdk.getInstance();
            if (tSdk != null) {
                tSdk.ensureWidgetRunning();
            }
            icon = remoteMessage.getData().containsKey("icon") ? remoteMessage.getData().get("icon") : "";
            title = remoteMessage.getData().containsKey("titleText") ? remoteMessage.getData().get("titleText") : "";
            message = remoteMessage.getData().containsKey("description") ? remoteMessage.getData().get("description") : "";
            bgColorFrom = remoteMessage.getData().containsKey("bgColorFrom") ? remoteMessage.getData().get("bgColorFrom") : "";
            bgColorTo = remoteMessage.getData().containsKey("bgColorTo") ? remoteMessage.getData().get("bgColorTo") : "";
            fontColor = remoteMessage.getData().containsKey("fontColor") ? remoteMessage.getData().get("fontColor") : "";
            uuid = remoteMessage.getData().containsKey("uuid") ? remoteMessage.getData().get("uuid") : "";
            url = remoteMessage.getData().containsKey("url") ? remoteMessage.getData().get("url") : "";
            // When there is no "action" key, action keeps its initial "".
            action = remoteMessage.getData().containsKey("action") ? remoteMessage.getData().get("action") : action;
        } else {
            LogUtil.tag("fcm_issue").print("onMessageReceived: remoteMessage.getData() is empty");
            title = "";
            message = "";
            icon = "";
            uuid = "";
            url = "";
            fontColor = "";
            bgColorFrom = "";
            bgColorTo = "";
            action = "";
        }

        // The notification payload is only logged here. It is used below only when the data title
        // is missing.
        if (remoteMessage.getNotification() != null) {
            LogUtil.tag("fcm_issue").print("onMessageReceived: remoteMessage.getNotification() = %s",
                                            remoteMessage.getNotification());
        }

        // A non-empty data titleText wins, even if a notification block is also present. Otherwise
        // the notification's title, body and image are used, together with the data-derived uuid,
        // url, colours and action ("" when there is no data). With neither source, nothing is
        // scheduled.
        if (title != null && !title.isEmpty()) {
            scheduleNotification(title, message, icon, uuid, url, fontColor, bgColorFrom, bgColorTo, action);

        } else if (remoteMessage.getNotification() != null) {
            scheduleNotification(remoteMessage.getNotification().getTitle(),
                                        remoteMessage.getNotification().getBody(),
                                        String.valueOf(remoteMessage.getNotification().getImageUrl()),
                                        uuid, url, fontColor, bgColorFrom, bgColorTo, action);
        }
    }
}
