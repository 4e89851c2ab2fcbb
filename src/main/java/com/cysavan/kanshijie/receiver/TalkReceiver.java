/*
 * Handles JPush broadcasts by their action string. Registration and custom-message broadcasts do
 * nothing. A received notification whose extra JSON has type "MessageCenter" posts the string
 * "MESSAGE_CENTER_VISIBLE" on the default EventBus. An opened notification reads its title, alert,
 * extra, id and message id from the extras into locals. The NotificationManager is looked up on
 * the first broadcast and kept in a field.
 */
package com.cysavan.kanshijie.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收 注册 渠道，设备(平台)注册广播
 */

public class TalkReceiver extends BroadcastReceiver {

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The lookup runs once per receiver instance, and later broadcasts to the same instance
        // reuse it.
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            if (bundle == null) {
                return;
            }
            // extra是开发者自行添加到pushMessage内的的信息，解析到JSON对象

            String extra = bundle.getString("cn.jpush.android.EXTRA");
            try {
                // A null extra becomes "", which JSONObject rejects with a JSONException; the
                // catch below handles it, so nothing is posted.
                JSONObject jsonObject = new JSONObject(extra != null ? extra : "");

                if (jsonObject.has("type")) {
                    String type = jsonObject.getString("type");
                    // Any type other than "MessageCenter" matches no case and has no effect.
                    switch (type) {
                        case "MessageCenter":
                            // Subscribers receive a plain String, so they must subscribe to String
                            // events and compare the value.
                            EventBus.getDefault().post("MESSAGE_CENTER_VISIBLE");
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            if (bundle == null) {
                return;
            }
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // Bundle.getInt yields 0 when the key is absent.
            int notifactionID = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String msgId = bundle.getString("cn.jpush.android.MSG_ID");

        }
    }
}
