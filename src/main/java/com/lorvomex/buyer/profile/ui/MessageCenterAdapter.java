/*
 * List adapter for the message center: each row reuses a recycled view and its cached
 * MessageViewHolder, then fills the type, send date and message text from the MessageEntity at
 * that position.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.MessageEntity;
import com.draroro.lib.adapter.ListBaseAdapter;

import java.util.ArrayList;

class MessageCenterAdapter extends ListBaseAdapter<MessageEntity> {

    final MessageCenterActivity activity;

    public MessageCenterAdapter(MessageCenterActivity activity, Activity context, ArrayList list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A new row is inflated once and its holder is stored in the view's tag; a recycled row
        // takes the holder back from the tag, so findViewById runs only on inflation.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.activity_message_center_listitem, null);
            holder = new MessageViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        MessageEntity entity = this.items.get(position);
        // Every row shows the same fixed type label, whatever the entity holds.
        holder.messageType.setText("系统消息");
        holder.time.setText(entity.SendDate);
        holder.message.setText(entity.Msg);
        return convertView;
    }
}
