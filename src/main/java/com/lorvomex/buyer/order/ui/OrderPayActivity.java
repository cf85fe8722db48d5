/*
 * Lets the user pick the Ali or Weixin channel for an existing order and submit the payment. start
 * passes the display total in "obj", the order Id in "extra" and the numeric order number in
 * "other". bindViews shows these values and turns on payment rows according to App's appConfig.
 * submitPay sends a PayOrderRequest for the checked channel, handled by AlipayCallback or
 * WxPayCallback. The activity is registered on the event bus from onCreate to onDestroy, and a
 * successful ChoiceResult schedules PayStatusRunnable.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.PayChannel;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.ChoiceResult;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.PayOrderRequest;

import de.greenrobot.event.Subscribe;

public class OrderPayActivity extends BaseActivity implements OnClickListener {

	private TextView totalCostView, orderIdView;

	private CheckBox aliCheckBox, weixinCheckBox;

	private Button payButton;

	private RelativeLayout aliLayout, weixinLayout;

	private ImageView weixinIconView;

	private ImageView aliIconView;

	public static void start(Activity activity, String totalCost, String id,
			long orderNo) {
		Intent i = new Intent(activity, OrderPayActivity.class);
		i.putExtra("obj", totalCost);
		i.putExtra("extra", id);
		i.putExtra("other", orderNo);
		activity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		initToolbar();
		// With the home button off and onBackPressed empty, the complete menu item is the way off
		// this screen.
		setHomeButtonEnabled(false);
		bindViews();

		// Must pair with the unregisterEventBus call in onDestroy, or the bus would keep posting
		// to a destroyed activity.
		registerEventBus();
	}
	
	@Override
	protected void onDestroy() {
		unregisterEventBus();
		super.onDestroy();
	}

	private void bindViews() {
		totalCostView = (TextView) findViewById(R.id.totalCost);
		orderIdView = (TextView) findViewById(R.id.orderId);
		aliCheckBox = (CheckBox) findViewById(R.id.payTypeAliCheckBox);
		weixinCheckBox = (CheckBox) findViewById(R.id.payTypeWeixinTipCheckBox);
		payButton = (Button) findViewById(R.id.payBtn);
		aliLayout = (RelativeLayout) findViewById(R.id.payTypeAliLayout);
		weixinLayout = (RelativeLayout) findViewById(R.id.payTypeWeixinLayout);

		aliIconView = (ImageView) findViewById(R.id.aliIcon);
		weixinIconView = (ImageView) findViewById(R.id.weixinIcon);
		
		// Both rows start disabled with plain backgrounds; the code below turns each one on.
		weixinIconView.setImageResource(R.drawable.ic_pay_weixin_disable);
		weixinLayout.setBackgroundResource(R.color.white);
		aliIconView.setImageResource(R.drawable.ic_pay_ali_disable);
		aliLayout.setBackgroundResource(R.color.white);
		
		
		// With a config, a row is turned on only when its flag equals 1. If both flags are 1, the
		// Ali block runs last and Ali ends up checked. If neither is 1, no row is clickable and
		// these lines set neither checkbox. Without a config, both rows are turned on and Ali is
		// preselected.
		if (App.getInstance().appConfig != null) {
			if (App.getInstance().appConfig.WEIXIN == 1) {
				weixinIconView.setImageResource(R.drawable.ic_pay_weixin);
				weixinLayout
						.setBackgroundResource(R.drawable.selector_whitebg_item_click);
				weixinLayout.setClickable(true);
				weixinLayout.setOnClickListener(this);
				aliCheckBox.setChecked(false);
				weixinCheckBox.setChecked(true);
			}

			if (App.getInstance().appConfig.ALIPAY == 1) {
				aliIconView.setImageResource(R.drawable.ic_pay_ali);
				aliLayout
						.setBackgroundResource(R.drawable.selector_whitebg_item_click);
				aliLayout.setClickable(true);
				aliLayout.setOnClickListener(this);
				aliCheckBox.setChecked(true);
				weixinCheckBox.setChecked(false);
			}
		}else{
			weixinIconView.setImageResource(R.drawable.ic_pay_weixin);
			weixinLayout
					.setBackgroundResource(R.drawable.selector_whitebg_item_click);
			weixinLayout.setClickable(true);
			weixinLayout.setOnClickListener(this);
			
			aliIconView.setImageResource(R.drawable.ic_pay_ali);
			aliLayout
					.setBackgroundResource(R.drawable.selector_whitebg_item_click);
			aliLayout.setClickable(true);
			aliLayout.setOnClickListener(this);
			aliCheckBox.setChecked(true);
			weixinCheckBox.setChecked(false);
		}

		payButton.setOnClickListener(this);
		totalCostView.setText(this.getIntent().getStringExtra(
				"obj"));
		// A missing "other" extra shows as 0.
		orderIdView.setText(getString(R.string.orderId, String.valueOf(this
				.getIntent().getLongExtra("other", 0))));
	}

	@Override
	public void onClick(View v) {
		// The two rows act as a radio group: selecting one checks its box and clears the other.
		switch (v.getId()) {
		case R.id.payTypeAliLayout:
			aliCheckBox.setChecked(true);
			weixinCheckBox.setChecked(false);
			break;
		case R.id.payTypeWeixinLayout:
			aliCheckBox.setChecked(false);
			weixinCheckBox.setChecked(true);
			break;
		case R.id.payBtn:
			submitPay();
			break;
		default:
			break;
		}
	}

	private void submitPay() {
		// Ali wins if both boxes are checked; with neither checked, nothing is sent and no
		// progress is shown.
		if (aliCheckBox.isChecked()) {
			showProgress(null);
			PayOrderRequest req = new PayOrderRequest();
			req.Id = this.getIntent().getStringExtra("extra");
			req.username = App.getInstance().getLoginAccount();
			req.OnLinePayType = PayChannel.ALIPAY.getValue();
			req.action(new AlipayCallback(this));
		} else if (weixinCheckBox.isChecked()) {
			showProgress(null);
			PayOrderRequest req = new PayOrderRequest();
			req.Id = this.getIntent().getStringExtra("extra");
			req.username = App.getInstance().getLoginAccount();
			req.OnLinePayType = PayChannel.WEIXIN.getValue();
			req.action(new WxPayCallback(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_order_pay, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The complete item leaves by opening MainActivity on the order tab.
		if (id == R.id.action_complete) {
			MainActivity.startWithTab(this, "order");
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
	}
	
	/**
	 * On a successful ChoiceResult, shows a confirming progress and runs PayStatusRunnable 2000 ms
	 * later on this thread's Handler; otherwise toasts the result's message.
	 */
	@Subscribe
	public void onEventMainThread(ChoiceResult result) {
		if (result.success) {
			showProgress(R.string.progress_payResultConfirm);
			new Handler().postDelayed(new PayStatusRunnable(this), 2000);
		} else {
			showToast(result.message);
		}
	}
}
