/*
 * Shows recommend profit: a header with a recommend ID and a total price, and a list of entries
 * from the first page. onCreate builds the views, calls App's getUserInfo and sends a
 * MyRecommendProfitRequest for page 1 with 10 entries for the logged-in account. The reply goes to
 * RecommendRequestCallback along with this activity.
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
import com.lorvomex.buyer.network.request.MyRecommendProfitRequest;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

public class RecommendActivity extends BaseActivity {
    private RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    RecommendAdapter adapter;

    private LinearLayout headerView;
    private LinearLayout footerView;

    /**
     * Left package-visible and never set in this class, unlike the balance and integral headers,
     * which are filled from an intent extra.
     */
    TextView recommendIdText;
    TextView totalPriceText;
    private TextView explainButton;
    ArrayList<BalanceLogEntity> recommendLogs = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RecommendActivity.class));
    }

    private void initViews() {
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_recommendlist, null);
        //该view有两个子view控件,需通过headerView获取
        recommendIdText = (TextView) headerView.findViewById(R.id.recommendID);
        totalPriceText = (TextView) headerView.findViewById(R.id.totalPrice);
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_footer_recommendlist, null);

        // Found in the activity layout, not in the header, so activity_recommend must contain this
        // view.
        explainButton = (TextView) findViewById(R.id.explainBtn);

        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);
        // The header and footer go in before setAdapter, as older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        adapter = new RecommendAdapter(this, this, recommendLogs);
        listView.setAdapter(adapter);
        refreshLayout.disableRefresh();
        // Pull-down refresh is off, and load-more starts with no further page.
        refreshLayout.loadMoreFinish(false, false);

        explainButton.setOnClickListener(new RecommendClickListener(this));
    }

    private void loadRecommendProfit() {
        // Progress is shown before the request; the balance and integral screens show none.
        showProgress(null);
        MyRecommendProfitRequest request = new MyRecommendProfitRequest();
        request.username = App.getInstance().getLoginAccount();
        request.CurrentPage = 1;
        // PageSize on this request is a long, so the literal is 10L.
        request.PageSize = 10L;
        request.action(new RecommendRequestCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initToolbar();
        initViews();
        App.getInstance().getUserInfo();
        loadRecommendProfit();
    }
}
