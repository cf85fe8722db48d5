/*
 * Shows one order's details and the actions its state allows. onCreate binds the views, then
 * loadOrder requests the order whose id came in the "obj" extra, with OrderDetailCallback as the
 * receiver. showOrder writes an entity into the views and, by OrderState, sets up the bottom
 * buttons, the progress checkboxes and the share image. onClick reads the order field and sends
 * each button press to payment, closing, receipt confirmation, evaluation, dialing or sharing.
 * Each network action goes through its own callback class, and onActivityResult redraws the order
 * after an evaluation succeeds.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.OrderStatus;
import com.lorvomex.buyer.PayType;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.OrderDetailActionEntity;
import com.lorvomex.buyer.entity.OrderDetailEntity;
import com.lorvomex.buyer.entity.OrderDetailItemEntity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.CloseOrderRequest;
import com.lorvomex.buyer.network.request.ConfirmReceiptRequest;
import com.lorvomex.buyer.network.request.GetOrderRequest;
import com.lorvomex.buyer.order.view.OrderDetailItemView;
import com.lorvomex.buyer.util.DialogUtils;
import com.lorvomex.buyer.wxapi.ShareActivity;
import com.draroro.lib.util.DateUtil;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.TextHighlighter;
import com.draroro.lib.widget.DrawableCenterButton;
import com.draroro.lib.widget.shapeimageview.PorterCircularImageView;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements OnClickListener {

	private TextView warnView, productPriceView, vouchersView, priceView,
			addressUserView, addressMobileView, addressView, arriveTimeView,
			orderNoView, payTypeView, remarkView;
	private Button leftButton, rightButton;
	/**
	 * Read by onClick, payOrder and onActivityResult, which do nothing while it is null; it is
	 * package-private, so other classes in this package can read and set it.
	 */
	OrderDetailEntity order;

	private LinearLayout bottomLayout, actionLayout, itemLayout;
	private View arrow1View, arrow2View;

	private CheckBox state1CheckBox, state2CheckBox, state3CheckBox;

	private PorterCircularImageView bartenderIconView;

	private TextView bartenderNameView, bartenderNoView;

	private DrawableCenterButton callBartenderButton, ddjServiceButton;

	private TextView tipView;

	private ImageView shareImage;

	/**
	 * The order id travels in the "obj" extra, which loadOrder reads back.
	 */
	public static void start(Activity activity, String orderId) {
		Intent i = new Intent(activity, OrderDetailActivity.class);
		i.putExtra("obj", orderId);
		activity.startActivity(i);
	}

	/**
	 * Same as start, but also sets the "extra" flag, which makes onBackPressed open MainActivity
	 * on the order tab instead of only finishing.
	 */
	public static void startWithExtra(Activity activity, String orderId) {
		Intent i = new Intent(activity, OrderDetailActivity.class);
		i.putExtra("obj", orderId);
		i.putExtra("extra", true);
		activity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initToolbar();
		// bindViews must run before loadOrder, so the view fields are set before the request
		// starts.
		bindViews();
		loadOrder();

	}

	private void bindViews() {
		warnView = (TextView) findViewById(R.id.orderDetail_warn);
		state1CheckBox = (CheckBox) findViewById(R.id.orderDetail_state01_CB);
		state2CheckBox = (CheckBox) findViewById(R.id.orderDetail_state02_CB);
		state3CheckBox = (CheckBox) findViewById(R.id.orderDetail_state03_CB);

		arrow1View = findViewById(R.id.orderDetail_state_arrow01);
		arrow2View = findViewById(R.id.orderDetail_state_arrow02);

		bartenderIconView = (PorterCircularImageView) findViewById(R.id.bartenderIcon);
		bartenderNameView = (TextView) findViewById(R.id.bartenderName);
		bartenderNoView = (TextView) findViewById(R.id.bartenderNo);

		callBartenderButton = (DrawableCenterButton) findViewById(R.id.orderDetail_btn_callBartender);
		ddjServiceButton = (DrawableCenterButton) findViewById(R.id.orderDetail_btn_ddjService);

		tipView = (TextView) findViewById(R.id.orderDetail_tip);
		// The tip starts hidden; showOrder shows it only for Distribution orders.
		tipView.setVisibility(View.GONE);

		actionLayout = (LinearLayout) findViewById(R.id.orderDetaiActionLayout);
		itemLayout = (LinearLayout) findViewById(R.id.orderDetailItemLayout);

		productPriceView = (TextView) findViewById(R.id.orderDetail_productPrice);
		vouchersView = (TextView) findViewById(R.id.orderDetail_vouchers);
		priceView = (TextView) findViewById(R.id.orderDetail_price);

		addressUserView = (TextView) findViewById(R.id.orderDetailAddressUser);
		addressMobileView = (TextView) findViewById(R.id.orderDetailAddressUserMobile);
		addressView = (TextView) findViewById(R.id.orderDetailAddress);

		arriveTimeView = (TextView) findViewById(R.id.orderDetailArriveTime);
		orderNoView = (TextView) findViewById(R.id.orderDetailNO);

		payTypeView = (TextView) findViewById(R.id.orderDetailPayType);

		remarkView = (TextView) findViewById(R.id.orderDetailRemark);

		leftButton = (Button) findViewById(R.id.operationBtnLeft);
		rightButton = (Button) findViewById(R.id.operationBtnRight);

		bottomLayout = (LinearLayout) findViewById(R.id.orderDetailButtomLayout);
		shareImage = (ImageView) findViewById(R.id.redBtn);
	}

	/**
	 * Shows progress and requests the order for the logged-in account and the id from the "obj"
	 * extra; the reply goes to OrderDetailCallback, which holds this activity.
	 */
	private void loadOrder() {
		showProgress(R.string.progress_getOrderDetail);

		GetOrderRequest req = new GetOrderRequest();
		req.username = App.getInstance().getLoginAccount();
		req.Id = this.getIntent().getStringExtra("obj");
		req.action(new OrderDetailCallback(this));
	}

	private void showActions(ArrayList<OrderDetailActionEntity> actions) {
		// Clearing first stops rows from piling up when showOrder runs again, as after an
		// evaluation; a null list leaves the layout empty.
		actionLayout.removeAllViews();

		if (actions != null) {
			for (int i = 0; i < actions.size(); i++) {
				OrderDetailActionEntity action = actions.get(i);
				// Each action becomes one horizontal row with 5dp padding: its creation date
				// formatted to the minute, then its content in 12sp grey text.
				LinearLayout actionRow = new LinearLayout(this);
				actionRow.setPadding(DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F),
						DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F));
				actionRow.setOrientation(LinearLayout.HORIZONTAL);

				TextView titleTV = new TextView(this);
				titleTV.setTextAppearance(this, R.style.listItemNameText_999);
				titleTV.setText(getString(
						R.string.orderDetailAction,
						DateUtil.convertFormat(action.CreateDate,
								DateUtil.formatDateMinute)));
				actionRow.addView(titleTV);

				TextView contentTV = new TextView(this);
				contentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				contentTV.setTextColor(getResources().getColor(R.color.text999));
				contentTV.setText(action.ActContent);
				actionRow.addView(contentTV);

				actionLayout.addView(actionRow);
			}
		}
	}

	private void showItems(ArrayList<OrderDetailItemEntity> items) {
		// Rebuilt from scratch on each call, with one OrderDetailItemView per entry in list order;
		// a null list gives an empty layout.
		itemLayout.removeAllViews();

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				OrderDetailItemView itemView = new OrderDetailItemView(this);
				itemView.bind(items.get(i));

				itemLayout.addView(itemView);
			}
		}
	}

	/**
	 * Hides the warn, tip and share views first, so a second render starts from a known state,
	 * then branches on OrderState. An unknown state toasts and calls finish, but the rest of the
	 * method still runs and fills the views.
	 */
	void showOrder(OrderDetailEntity orderDetail) {
		warnView.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		shareImage.setVisibility(View.GONE);
		// WaitPay: the left button pays and the right button closes the order, styled as solid and
		// outlined red.
		if (orderDetail.OrderState == OrderStatus.WaitPay.getValue()) {
			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setText(getString(R.string.orderDetail_operate_pay));
			leftButton.setTextColor(getResources().getColor(R.color.white));
			leftButton.setBackgroundResource(R.drawable.solid_red_corners);

			rightButton.setText(getString(R.string.orderDetail_operate_close));
			rightButton
					.setTextColor(getResources().getColor(R.color.baseRed));
			rightButton
					.setBackgroundResource(R.drawable.stroke_red_corners);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
		} else if (orderDetail.OrderState == OrderStatus.WaitConfirm.getValue()
				|| orderDetail.OrderState == OrderStatus.UnPayWaitConfirm
						.getValue()
				|| orderDetail.OrderState == OrderStatus.WaitConfirmGood
						.getValue()) {
			// Only WaitConfirm ticks the first step, and only in that state is the share image
			// shown when ShareStatus is set; UnPayWaitConfirm and WaitConfirmGood keep the share
			// image hidden by the reset above.
			if(orderDetail.OrderState==OrderStatus.WaitConfirm.getValue()){
				state1CheckBox.setChecked(true);
				arrow1View.setBackgroundResource(R.drawable.ic_order_detail_arrow_selected);
			
			
			if (orderDetail.ShareStatus) {
				shareImage.setVisibility(View.VISIBLE);
				shareImage.setOnClickListener(this);
			} else {
				shareImage.setVisibility(View.GONE);
			}
			}
			bottomLayout.setVisibility(View.VISIBLE);
			// The left button dials in WaitConfirm and UnPayWaitConfirm, and confirms receipt in
			// WaitConfirmGood (see onClick).
			leftButton.setText(getString(orderDetail.OrderState == OrderStatus.WaitConfirmGood.getValue()
					? R.string.orderDetail_operate_comfirmOrder : R.string.orderDetail_operate_callBartender));

			// Only the left button is used in these states.
			rightButton.setVisibility(View.GONE);
			leftButton.setOnClickListener(this);
			
		} else if (orderDetail.OrderState == OrderStatus.Distribution.getValue() || orderDetail.OrderState == OrderStatus.SendTo.getValue() ) {
			// Distribution and SendTo tick the first two steps and offer receipt confirmation on
			// the left button.
			state1CheckBox.setChecked(true);
			arrow1View.setBackgroundResource(R.drawable.ic_order_detail_arrow_selected);
			state2CheckBox.setChecked(true);
			arrow2View
					.setBackgroundResource(R.drawable.ic_order_detail_arrow_selected);

			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setText(getString(R.string.orderDetail_operate_comfirmOrder));

			rightButton.setVisibility(View.GONE);
			leftButton.setOnClickListener(this);
			if (orderDetail.OrderState == OrderStatus.Distribution.getValue()) {
				tipView.setVisibility(View.VISIBLE);
			}

			if (orderDetail.ShareStatus) {
				shareImage.setVisibility(View.VISIBLE);
				shareImage.setOnClickListener(this);
			} else {
				shareImage.setVisibility(View.GONE);
			}
		} else if (orderDetail.OrderState == OrderStatus.TradeSuccess.getValue()) {
			// TradeSuccess ticks all three steps. Once the order is evaluated the whole bottom bar
			// is hidden; otherwise only the right button is shown, labelled for evaluation.
			state1CheckBox.setChecked(true);
			arrow1View
					.setBackgroundResource(R.drawable.ic_order_detail_arrow_selected);
			state2CheckBox.setChecked(true);
			arrow2View
					.setBackgroundResource(R.drawable.ic_order_detail_arrow_selected);
			state3CheckBox.setChecked(true);
			if (orderDetail.IsEvaluate) {
				bottomLayout.setVisibility(View.GONE);
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.VISIBLE);
				rightButton
						.setText(getString(R.string.orderDetail_operate_evaluation));
				rightButton.setOnClickListener(this);
			}

			if (orderDetail.ShareStatus) {
				shareImage.setVisibility(View.VISIBLE);
				shareImage.setOnClickListener(this);
			} else {
				shareImage.setVisibility(View.GONE);
			}

		} else if (orderDetail.OrderState == OrderStatus.TradeClose.getValue()) {
			// A closed order gets no action buttons.
			bottomLayout.setVisibility(View.GONE);
		} else {
			showToast(R.string.toast_order_invalid);
			this.finish();
		}

		// The dealer avatar falls back to the default head drawable. A null service number or
		// remark is replaced with "", so the formatted text never reads "null".
		ImageLoaderUtils.displayImage(
				bartenderIconView,
				App.getInstance().buildPicUrl(orderDetail.UserIcon),
				R.drawable.ic_head_default);
		bartenderNameView.setText(orderDetail.DealerName);
		bartenderNoView
				.setText(getString(
						R.string.bartenderNo,
						orderDetail.SpecialServiceNumber == null ? ""
								: orderDetail.SpecialServiceNumber));

		// These two dial buttons are wired in every state; onClick dials order.Mobile or
		// order.CustomerServiceNumber.
		callBartenderButton.setOnClickListener(this);
		ddjServiceButton.setOnClickListener(this);

		showActions(orderDetail.dtOrderAction);
		showItems(orderDetail.dtOrderItem);

		productPriceView
				.setText(getString(R.string.orderDetailProductPrice, App
						.getInstance()
						.formatDecimal(orderDetail.ProductsPrice)));
		// Without a CashCoupon, the vouchers line shows the unused text instead of an amount.
		if (orderDetail.CashCoupon != null) {
			vouchersView
					.setText(getString(R.string.orderDetailVouchers_used, App
							.getInstance().formatDecimal(
									orderDetail.CashCoupon.Amount)));
		} else {
			vouchersView.setText(getString(R.string.orderDetailVouchers_unused));
		}
		// The highlighted part must be the same formatted string that is put into priceDesc, or
		// setColoredText finds no match.
		float total = orderDetail.OrderAmount;
		String totalStr = App.getInstance().formatDecimal(total);
		String priceDesc = getString(R.string.orderDetailPrice, totalStr);
		TextHighlighter.setColoredText(priceView, priceDesc, totalStr,
				getResources().getColor(R.color.baseRed));
		addressUserView.setText(getString(R.string.orderDetailAddressUser,
				orderDetail.ShipTo));
		addressMobileView.setText(getString(R.string.orderDetailAddressUserMobile,
				orderDetail.TelPhone));
		addressView.setText(getString(R.string.orderDetailAddress,
				orderDetail.Address));
		// A null SpecifyDeliveryTime falls back to a fixed literal text.
		arriveTimeView
				.setText(getString(
						R.string.orderDetailArriveTime,
						orderDetail.SpecifyDeliveryTime == null ? "\u7acb\u5373\u9001\u8fbe"
								: orderDetail.SpecifyDeliveryTime));
		orderNoView.setText(getString(R.string.orderDetailNO,
				orderDetail.OrderId));
		// A PaymentType that matches none of the three values leaves the pay-type text as it was.
		if (orderDetail.PaymentType == PayType.BalancePay.getValue()) {
			payTypeView
					.setText(getString(R.string.orderDetailPayType_balance));
		} else if (orderDetail.PaymentType == PayType.FaceToFacePay.getValue()) {
			payTypeView
					.setText(getString(R.string.orderDetailPayType_facetoface));
		} else if (orderDetail.PaymentType == PayType.OnlinePay.getValue()) {
			payTypeView
					.setText(getString(R.string.orderDetailPayType_online));
		}

		remarkView
				.setText(getString(R.string.orderDetailRemark, orderDetail.UserRemark == null ? "" : orderDetail.UserRemark));

	}

	/**
	 * Handles only RESULT_OK with request code 16 while an order is loaded: it marks the order
	 * evaluated locally and redraws it, so the TradeSuccess branch hides the bottom bar without a
	 * reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 16 && order != null) {
			order.IsEvaluate = true;
			showOrder(order);
		}
	}

	/**
	 * passwordET is passed to the dialog as its input field; PayOrderClickListener gets this
	 * activity, the order Id and that view, and takes over the payment from there.
	 */
	final void showPayPasswordDialog(final String Id) {
		final TextView passwordET = new TextView(this);
		DialogUtils.showPasswordInputDialog(this,
				getString(R.string.dialog_title_inputPayPwd), passwordET,
				new PayOrderClickListener(this, Id, passwordET));

	}

	/**
	 * Sends a confirm-receipt request for Id under the logged-in account; TradeSuccessCallback
	 * handles the reply.
	 */
	private void confirmReceipt(String Id) {
		showProgress(R.string.progress_comfirmAcceptGoods);

		ConfirmReceiptRequest req = new ConfirmReceiptRequest();
		req.username = App.getInstance().getLoginAccount();
		req.Id = Id;
		req.action(new TradeSuccessCallback(this));
	}

	/**
	 * Sends a close request for Id under the logged-in account; OrderCloseCallback handles the
	 * reply.
	 */
	private void closeOrder(String Id) {
		showProgress(R.string.progress_closing);

		CloseOrderRequest req = new CloseOrderRequest();
		req.username = App.getInstance().getLoginAccount();
		req.Id = Id;

		req.action(new OrderCloseCallback(this));

	}

	/**
	 * Needs order to be set, which holds because onClick, its only caller, checks it first.
	 * Balance pay asks for the pay password. Online pay opens OrderPayActivity with the formatted
	 * OrderAmount, the string Id and the numeric OrderId, then finishes this screen through
	 * finishBase.
	 */
	private void payOrder(String Id, long OrderId) {
		if (this.order.PaymentType == PayType.BalancePay.getValue()) {
			showPayPasswordDialog(Id);

		} else if (this.order.PaymentType == PayType.FaceToFacePay.getValue()) {
			// Face-to-face payment needs no action here.
			
		} else if (this.order.PaymentType == PayType.OnlinePay.getValue()) {
			float total = this.order.OrderAmount;
			String totalStr = App.getInstance().formatDecimal(total);
			OrderPayActivity.start(this, totalStr, Id, OrderId);
			finishBase();
		}
	}

	@Override
	public void onBackPressed() {
		// Screens opened with startWithExtra go back to the order tab of MainActivity; the others
		// just finish.
		if(this.getIntent().getBooleanExtra("extra", false)){
			MainActivity.startWithTab(this, "order");
		}else{
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until order is set. The operation buttons check OrderState again, so
		// each press matches the label showOrder gave it: left pays, dials or confirms receipt,
		// and right closes the order or opens evaluation.
		if (order != null) {
			switch (v.getId()) {
			case R.id.orderDetail_btn_callBartender:
				DeviceUtil.dialPhone(OrderDetailActivity.this, order.Mobile);
				break;
			case R.id.orderDetail_btn_ddjService:
				DeviceUtil.dialPhone(OrderDetailActivity.this,
						order.CustomerServiceNumber);
				break;
			case R.id.operationBtnLeft:
				if (order.OrderState == OrderStatus.WaitPay.getValue()) {
					payOrder(order.Id, order.OrderId);
				} else if (order.OrderState == OrderStatus.WaitConfirm
						.getValue()
						|| order.OrderState == OrderStatus.UnPayWaitConfirm
								.getValue()) {
					DeviceUtil.dialPhone(OrderDetailActivity.this,
							order.Mobile);
				} else if (order.OrderState == OrderStatus.WaitConfirmGood
						.getValue()
						|| order.OrderState == OrderStatus.Distribution
								.getValue()|| order.OrderState == OrderStatus.SendTo.getValue()) {
					confirmReceipt(order.Id);
				}
				break;
			case R.id.operationBtnRight:
				if (order.OrderState == OrderStatus.WaitPay.getValue()) {
					closeOrder(order.Id);
				} else if (order.OrderState == OrderStatus.TradeSuccess
						.getValue()) {
					// Opens the evaluation screen only if the order is not yet evaluated.
					if (!order.IsEvaluate) {
						EvaluateActivity.start(OrderDetailActivity.this,
								order.Id);
					}
				}
				break;
			case R.id.redBtn:
				// The share link is the order's ShareUrl with its Id appended; no image is passed.
				ShareActivity.startShare(
						this,
						getString(R.string.share_red_title),
						getString(R.string.share_red_description),
						null,
						order.ShareUrl + order.Id);
				break;
			default:
				break;
			}
		}
	}
}
