/*
 * Shows the user's balance and the first page of balance log entries. start passes the balance
 * text as the "obj" intent extra, and initViews puts it into a list header. loadBalanceLog
 * requests page 1 with 10 entries for the logged-in account and hands the reply to
 * BalanceLogCallback, which receives this activity. The balanceLogs list is handed to
 * BalanceAdapter when the adapter is created.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BalanceLogEntity;
import com.lorvomex.buyer.network.request.GetBalanceLogRequest;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 我的余额列表.
 */
public class BalanceActivity extends BaseActivity {
    private RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    BalanceAdapter adapter;

    private LinearLayout headerView;
    private LinearLayout footerView;

    private TextView balanceText;
    private TextView instructionText;

    ArrayList<BalanceLogEntity> balanceLogs = new ArrayList<>();

    public static void start(Activity activity, String balance) {
        Intent intent = new Intent(activity, BalanceActivity.class);
        intent.putExtra("obj", balance);
        activity.startActivity(intent);
    }

    private void initViews() {
        // Inflated with a null parent, so the layout parameters on the header's root in XML are
        // not resolved against any parent.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_balancelist, null);
        //该view有两个子view控件,需通过headerView获取
        instructionText = (TextView) headerView.findViewById(R.id.instraction);
        balanceText = (TextView) headerView.findViewById(R.id.balance);
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_footer_balancelist, null);

        instructionText.setOnClickListener(new BalanceRuleClickListener(this));

        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);

        // The header and footer are added before setAdapter, as older Android versions require for
        // list headers.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        adapter = new BalanceAdapter(this, this, balanceLogs);
        listView.setAdapter(adapter);
        refreshLayout.disableRefresh();
        // In the message center the second argument is false only when no pages remain, so here
        // load-more starts switched off; pull-down refresh is disabled as well.
        refreshLayout.loadMoreFinish(false, false);

        // A missing extra makes getStringExtra return null, and the label then shows empty text.
        String balance = getIntent().getStringExtra("obj");
        balanceText.setText(balance);
    }

    private void loadBalanceLog() {
        GetBalanceLogRequest request = new GetBalanceLogRequest();
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = 1;
        request.PageSize = 10;
        request.action(new BalanceLogCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initToolbar();
        initViews();
        loadBalanceLog();
    }
}
