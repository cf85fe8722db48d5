/*
 * Paged voucher list with pull-to-refresh and load-more. onCreate posts VouchersAutoRefresh,
 * onRefresh resets to page 1, and each load goes through loadVouchers to VoucherListCallback. That
 * callback fills vouchers and calls finishLoadMore, which advances currentPage, decides whether
 * more pages exist and later posts VouchersRefreshRunnable to rebind the adapter. The
 * package-private fields are the state these helper classes share.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.VoucherEntity;
import com.lorvomex.buyer.network.request.GetMyCashCouponRequest;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class VouchersActivity extends BaseActivity implements PullRefreshListener{

	
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, VouchersActivity.class));
	}
	/**
	 * The caller must handle request code 17 and read the chosen VoucherEntity from the obj extra
	 * of the result.
	 */
	public static void startForResult(Activity activity, float userAmount){
		Intent intent = new Intent(activity, VouchersActivity.class);
		intent.putExtra("obj", true);
		intent.putExtra("extra", userAmount);
		activity.startActivityForResult(intent, 17);
	}
	
	/**
	 * Created with the activity and shared by reference with the adapter and the callbacks; it is
	 * never reassigned.
	 */
	ArrayList<VoucherEntity> vouchers = new ArrayList<VoucherEntity>();
	float userAmount; 
	/**
	 * currentPage is the next page to request, totalCount is the server's total, and itemCount is
	 * the number of items loaded so far.
	 */
	int currentPage, totalCount, itemCount;
	VouchersAdapter adapter;
	
	TextView noDataText;
	RefreshLoadMoreListFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private ListView listView;
	
	private void initViews(){
		noDataText = (TextView)findViewById(R.id.noData);
		refreshLayout = (RefreshLoadMoreListFrameLayout)findViewById(R.id.refreshLayout);
		loadMoreContainer = (LoadMoreListViewContainer)findViewById(R.id.loadmoreLayout);
		listView = (ListView)findViewById(R.id.listview);
		
		adapter = new VouchersAdapter(this,this,vouchers);
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		
		// Defaults to 0 when the screen is opened through start(), so only vouchers with a
		// NeetAmount of 0 or less can be picked.
		userAmount = getIntent().getFloatExtra("extra", 0.0f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchers);
		initToolbar();
		initViews();
		new Handler().postDelayed(new VouchersAutoRefresh(this), 200);
	}
	
	private void loadVouchers(){
		GetMyCashCouponRequest request =  new GetMyCashCouponRequest();
		request.username = App.getInstance().getLoginAccount();
		request.CurrentPage = currentPage;
		// Ten vouchers per page.
		request.PageSize = 10L;
		request.action(new VoucherListCallback(this));
	}
	
	@Override
	public void onRefresh() {
		currentPage = 1;
		loadVouchers();
	}
	void finishRefresh() {
		refreshLayout.refreshComplete();
	}

	@Override
	public void onLoadMore() {
		// Requests currentPage as it was already advanced by the previous finishLoadMore.
		loadVouchers();
	}
	
	/**
	 * Runs after both success and failure; a failure first steps currentPage back, so the page is asked for again.
	 */
	void finishLoadMore(){
			currentPage++;
			if(vouchers!=null){
				itemCount = vouchers.size();
			}
			// more pages remain only while fewer items than the total have been loaded
			if(totalCount <= itemCount){
				// Reached once every item is loaded, as with totalCount 25 and itemCount 25; with
				// 20 loaded, the else branch passes true instead.
				refreshLayout.loadMoreFinish(false, false);
			}else{
				refreshLayout.loadMoreFinish(false, true);
			}
			// The adapter is rebound only after the header's close duration has passed.
			new Handler().postDelayed(new VouchersRefreshRunnable(this), refreshLayout.getDurationToCloseHeader());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_vouchers, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_useInstructions) {
			WebViewActivity.startFrom(this, null, getString(R.string.url_cach));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
