/*
 * Lists the user's messages page by page with pull-to-refresh and load-more. A long press deletes
 * one message and the menu deletes them all. onRefresh resets page to 1, while onLoadMore asks for
 * the current page. MessageListCallback, given this activity, handles each reply. finishLoadMore
 * advances page and compares totalCount with the list size to decide whether more pages remain. A
 * delete sends the chosen ids in one DeleteMessageRequest and passes the same list on to
 * MessageDeleteCallback.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.MessageEntity;
import com.lorvomex.buyer.network.request.DeleteMessageRequest;
import com.lorvomex.buyer.network.request.GetMessageRequest;
import com.lorvomex.buyer.util.DialogUtils;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/** 消息中心 */
public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
        PullRefreshListener {
    RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    MessageCenterAdapter adapter;

    ArrayList<MessageEntity> messages;
    /**
     * The page to request next. It holds 0 until onRefresh or finishLoadMore changes it.
     */
    int page;
    int listSize;
    int totalCount;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MessageCenterActivity.class));
    }

    void deleteMessages(ArrayList<MessageEntity> messages) {
        // A null or empty list sends no request and shows no progress.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ids.add(messages.get(i).Id);
        }

        showProgress(R.string.progress_deleting);
        DeleteMessageRequest request = new DeleteMessageRequest();
        request.username = App.getInstance().getLoginAccount();
        request.id = ids;
        request.action(new MessageDeleteCallback(this, messages));
    }

    private void initViews() {
        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);

        refreshLayout.setNoDataLayout(this, R.layout.layout_nodata_message);
        refreshLayout.setOnRefreshListener(this);

        adapter = new MessageCenterAdapter(this, this, messages);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
    }

    private void loadMessages() {
        GetMessageRequest request = new GetMessageRequest();
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = page;
        request.PageSize = 10;
        request.action(new MessageListCallback(this));
    }

    final void stopRefresh() {
        refreshLayout.refreshComplete();
    }

    /**
     * Called after a page arrives. For example, with totalCount 25 and 20 messages held, 25 <= 20
     * is false, so load-more stays on; with 25 held, it is turned off. The page number advances in
     * both cases.
     */
    final void finishLoadMore() {
        page++;
        if (messages != null) {
            listSize = messages.size();
        }

        if (totalCount <= listSize) {
            refreshLayout.loadMoreFinish(false, false);
        } else {
            refreshLayout.loadMoreFinish(false, true);
        }

        // MessageListRefreshRunnable is posted after the delay the layout reports for closing its
        // header.
        new android.os.Handler().postDelayed(new MessageListRefreshRunnable(this), refreshLayout.getDurationToCloseHeader());
    }

    @Override
    public void onRefresh() {
        // Reset before loading, so a refresh always asks for page 1.
        page = 1;
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        loadMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initToolbar();
        initViews();
        // The first load is posted 200 ms later through MessageAutoRefresh instead of running
        // inside onCreate.
        new android.os.Handler().postDelayed(new MessageAutoRefresh(this), 200);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_center, menu);
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final MessageEntity message = (MessageEntity) parent.getAdapter().getItem(position);
        // Only the confirm button's MessageDeleteListener acts on this message; cancel goes to
        // DialogCancelListener.
        DialogUtils.showConfirmDialog(this, null, "确认删除此条消息？",
                getString(R.string.dialog_ok), new MessageDeleteListener(this, message),
                getString(R.string.dialog_cancel), new DialogCancelListener(this));
        // Returning false leaves the long press unconsumed by this handler.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clearAll) {
            // Clear-all passes the whole messages list, so a null or empty list does nothing.
            deleteMessages(messages);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
