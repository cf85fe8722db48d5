/*
 * Keeps the push channel id in App, but only for a "method_bind" broadcast whose error_msg extra
 * is 0; an absent error_msg reads as -1 and is ignored.
 */
package com.lorvomex.buyer.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvomex.buyer.App;

/**
 * 百度推送的消息接收者：绑定成功后保存ChannelId
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("method_bind".equals(intent.getStringExtra("method")) && intent.getIntExtra("error_msg", -1) == 0) {
			App.getInstance().channelId = intent.getStringExtra("channel_id");
		}
	}
}
