/*
 * Handles paged message list replies for MessageCenterActivity. A page 1 reply replaces the stored
 * messages, later pages append, and totalCount is taken from the response. Both outcomes end the
 * refresh and load-more states.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.entity.MessageEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.MessageResponse;

import java.util.ArrayList;
import java.util.List;

class MessageListCallback implements RequestCallback {

	final MessageCenterActivity activity;

	MessageListCallback(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg, ApiException e) {
		// A failed later page is requested again on the next load-more.
		if(activity.page > 1){
			activity.page--;
		}
		activity.stopRefresh();
		activity.finishLoadMore();
		activity.showToast(msg);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
	}

	@Override
	public void onSuccess(Object obj) {
		// Clearing waits for a successful page 1 reply, so a failed refresh keeps the previous
		// messages.
		if(activity.page == 1 && activity.messages!=null && activity.messages.size()>0){
			activity.messages.clear();
		}
		MessageResponse response = (MessageResponse)obj;
		List<MessageEntity> ables = response.rows;
		if(ables!=null && ables.size()>0){
			// The list is created lazily and only when rows arrive, so an empty reply can leave
			// messages null.
			if(activity.messages == null){
				activity.messages = new ArrayList<MessageEntity>();
			}
			activity.messages.addAll(ables);
		}
		activity.totalCount = response.totalcount;
		activity.stopRefresh();
		activity.finishLoadMore();
	}

}
