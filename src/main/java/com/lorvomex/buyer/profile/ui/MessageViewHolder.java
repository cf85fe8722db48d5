/*
 * Looks up the type, time and message TextViews of one message row once, so MessageCenterAdapter
 * can refill recycled rows without searching the view tree again.
 */
package com.lorvomex.buyer.profile.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvomex.buyer.R;

public class MessageViewHolder {

    final MessageCenterAdapter adapter;
    public final View itemView;
    public final TextView message;
    public final TextView messageType;
    public final TextView time;

    public MessageViewHolder(MessageCenterAdapter adapter, View itemView) {
        this.adapter = adapter;
        messageType = (TextView) itemView.findViewById(R.id.messageType);
        time = (TextView) itemView.findViewById(R.id.time);
        message = (TextView) itemView.findViewById(R.id.message);
        this.itemView = itemView;
    }
}
