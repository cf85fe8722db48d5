/*
 * Shows the user's points and the first page of the points log. start passes the points text as
 * the "obj" extra, and initViews puts it into a list header whose exchange button gets an
 * IntegralClickListener. loadIntegralLog then requests page 1 with 10 entries through
 * GetBalanceLogRequest, the same request type the balance screen uses, and hands the reply to
 * IntegralLogCallback.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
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

public class IntegralActivity extends BaseActivity {
    private RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    IntegralAdapter adapter;

    private LinearLayout headerView;
    private LinearLayout footerView;

    private Button exchangeButton;
    private TextView integralText;

    ArrayList<BalanceLogEntity> integralLogs = new ArrayList<>();

    public static void start(Activity activity, String point) {
        Intent intent = new Intent(activity, IntegralActivity.class);
        intent.putExtra("obj", point);
        activity.startActivity(intent);
    }

    private void initViews() {
        // The header and footer are inflated with no parent, so only the list decides their layout
        // parameters.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_integrallist, null);
        //该view有两个子view控件,需通过headerView获取
        exchangeButton = (Button) headerView.findViewById(R.id.exchangeBtn);
        integralText = (TextView) headerView.findViewById(R.id.integral);
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_footer_integrallist, null);

        exchangeButton.setOnClickListener(new IntegralClickListener(this));

        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);

        adapter = new IntegralAdapter(this, this, integralLogs);
        // The adapter is built first but set only after the header and footer are added, the order
        // that older ListView versions need.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        refreshLayout.disableRefresh();
        // Pull-down refresh is off, and load-more starts with no further page, which is how the
        // message center uses a false second argument.
        refreshLayout.loadMoreFinish(false, false);

        // A missing extra gives null, which the TextView shows as empty text.
        String point = getIntent().getStringExtra("obj");
        integralText.setText(point);
    }

    private void loadIntegralLog() {
        GetBalanceLogRequest request = new GetBalanceLogRequest();
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = 1;
        request.PageSize = 10;
        request.action(new IntegralLogCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        initToolbar();
        initViews();
        // The request is sent after initViews, so the header and the list are built first.
        loadIntegralLog();
    }
}
