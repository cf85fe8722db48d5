/*
 * Dialog button handler that deletes one message by wrapping it in a single-element list, so a
 * single deletion goes through the same list-based deleteMessages path.
 */
package com.lorvomex.buyer.profile.ui;

import android.content.DialogInterface;

import com.lorvomex.buyer.entity.MessageEntity;

import java.util.ArrayList;

class MessageDeleteListener implements android.content.DialogInterface.OnClickListener {

	final MessageCenterActivity activity;
	final MessageEntity message;
	
	MessageDeleteListener(MessageCenterActivity activity, MessageEntity message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<MessageEntity> msgs = new ArrayList<MessageEntity>();
		msgs.add(message);
		activity.deleteMessages(msgs);
	}
}
