// Stand-in for Baidu Cloud Push: binding answers at once with a channel id derived from the api key.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PushManager {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    static CustomPushNotificationBuilder defaultBuilder;

    public static void setDefaultNotificationBuilder(Context context, CustomPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /**
     * Binds the app and hands the channel id to the app's push receiver as a bind result.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_msg", 0);
        intent.putExtra("channel_id", channelId(apiKey));
        context.sendBroadcast(intent);
    }

    static String channelId(String apiKey) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(apiKey).getBytes("UTF-8"));
            byte[] head = new byte[8];
            System.arraycopy(md5, 0, head, 0, 8);
            return new BigInteger(1, head).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
