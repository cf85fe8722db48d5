/*
 * Drives the cart panel for one bartender. It keeps a local list of cart items mirrored in the
 * adapter, loads and edits that list through the cart APIs, and after every change recomputes the
 * total and delivery hint into cartView. bartender must be set before registerEvents or loadData,
 * because updateSummary and every request read bartender.UserId. registerEvents subscribes to
 * product, cart-refresh and close events on the RxBus; unregisterEvents cancels every request and
 * subscription. Changes are broadcast as CartChangedEvent with an item count and dealer id for
 * other listeners.
 */
package com.lorvomex.buyer.product.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.event.CartChangedEvent;
import com.lorvomex.buyer.event.CartChangedEvent2;
import com.lorvomex.buyer.event.CartRefreshEvent2;
import com.lorvomex.buyer.event.ClearCartEvent;
import com.lorvomex.buyer.event.CloseEvent;
import com.lorvomex.buyer.event.ProductChangeEvent;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.model.CartConfirmModel;
import com.lorvomex.buyer.model.CartModel;
import com.lorvomex.buyer.model.CartNumModel;
import com.lorvomex.buyer.model.CartResponseModel;
import com.lorvomex.buyer.model.ProductModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.net.api.CartListApi;
import com.lorvomex.buyer.net.api.CartService;
import com.lorvomex.buyer.net.api.ClearCartApi;
import com.lorvomex.buyer.net.api.ConfirmOrderRequest;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.order.view.OrderConfirmActivity;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.util.ToastUtils;
import com.lorvomex.buyer.view.widget.ProductNumPicker;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.Subscription;

public class ProductCartViewModel extends UIRecyclerViewModel {
	public BartenderModel bartender;
	public AddressModel address;

	private Subscription cartUpdateSubscription;
	/**
	 * Kept in step with the adapter: each add, remove and clear is applied to both, and its index
	 * is reused as the adapter position in onCartItemChanged.
	 */
	private ArrayList<CartModel.LstShoppingCartProductModel> cartItems;
	private RequestSubscription confirmRequest;
	private RequestSubscription clearRequest;
	private Subscription refreshSubscription;
	private Subscription checkoutSubscription;
	private RequestSubscription updateNumRequest;
	private RequestSubscription loadCartRequest;

	public ProductCartXmlModel cartView;

	public ProductCartViewModel(Context context) {
		super(context);
		cartView = new ProductCartXmlModel(context);
		// The address is read once here, so a later change to the App address is not seen by
		// loadData or submitOrder.
		this.address = App.getInstance().getAddress();
		cartItems = new ArrayList<>();
	}

	@Override
	public void registerEvents() {
		cartUpdateSubscription = RxBus.getInstance().toObservable(ProductChangeEvent.class).subscribe(event -> onCartItemChanged((ProductChangeEvent) event));
		refreshSubscription = RxBus.getInstance().toObservable(CartChangedEvent2.class).subscribe(event -> onCartRefresh((CartChangedEvent2) event));
		checkoutSubscription = RxBus.getInstance().toObservable(CloseEvent.class).subscribe(event -> onCheckoutEvent((CloseEvent) event));
		// Runs with the list still empty, so the panel starts at 0.00 and a count-0
		// CartChangedEvent goes out at once.
		updateSummary();
	}

	@Override
	public void unregisterEvents() {
		if (loadCartRequest != null) {
			loadCartRequest.cancel();
		}
		if (updateNumRequest != null) {
			updateNumRequest.cancel();
		}
		if (cartUpdateSubscription != null) {
			cartUpdateSubscription.unsubscribe();
		}
		if (confirmRequest != null) {
			confirmRequest.cancel();
		}
		if (clearRequest != null) {
			clearRequest.cancel();
		}

		if (refreshSubscription != null) {
			refreshSubscription.unsubscribe();
		}

		if (checkoutSubscription != null) {
			checkoutSubscription.unsubscribe();
		}
	}

	/**
	 * Sums SalePrice times Num using BigDecimal built from string forms, which keeps values like
	 * 3.3 exact. For example, 12.5 x 2 plus 3.3 x 1 gives 28.3. With MuchToSend at 50 the gap is
	 * 21.70: it goes into the hint and the tip stays hidden. Once the total reaches 50, the ready
	 * hint shows with the tip.
	 */
	private void updateSummary() {
		if (cartItems.size() > 0) {
			BigDecimal totalPrice = new BigDecimal("0");
			int numTotal = 0;
			for (int i = 0; i < cartItems.size(); i++) {
				CartModel.LstShoppingCartProductModel item = cartItems.get(i);
				totalPrice = totalPrice.add(new BigDecimal(String.valueOf(item.SalePrice)).multiply(new BigDecimal(String.valueOf(item.Num))));
				numTotal += item.Num;
			}
			// A total of zero, for instance when all prices are 0, takes the plain hint with the
			// tip hidden even though items exist.
			if (totalPrice.floatValue() > 0) {
				float minPrice = new BigDecimal(String.valueOf(bartender.MuchToSend)).subtract(totalPrice).floatValue();
				if (minPrice > 0) {
					cartView.hintText.set(String.format("该酒保还差%.2f元可配送", minPrice));
					cartView.tipVisible.set(false);
				} else {
					cartView.hintText.set("下单立即开始配送");
					cartView.tipVisible.set(true);
				}
			} else {
				cartView.hintText.set("下单立即开始配送");
				cartView.tipVisible.set(false);
			}
			cartView.summaryText.set(String.format("%.2f", totalPrice.floatValue()));

			CartChangedEvent cartChangedEvent = new CartChangedEvent();
			cartChangedEvent.count = numTotal;
			cartChangedEvent.dealerId = bartender.UserId;
			RxBus.getInstance().post(cartChangedEvent);
		} else {
			cartView.summaryText.set(String.format("%.2f", 0f));
			cartView.hintText.set("下单立即开始配送");
			cartView.tipVisible.set(false);

			CartChangedEvent cartChangedEvent = new CartChangedEvent();
			cartChangedEvent.count = 0;
			cartChangedEvent.dealerId = bartender.UserId;
			RxBus.getInstance().post(cartChangedEvent);
		}
	}

	/**
	 * Builds a cart item from the changed product and finds it with remove and indexOf, so
	 * matching depends on that model's equals. BuyNumber 0 deletes it; otherwise an existing entry
	 * gets the new Num and is replaced at the same index, or the item is appended at the end of
	 * both lists.
	 */
	void onCartItemChanged(ProductChangeEvent event) {
		ProductModel productModel = (ProductModel) event.product;
		CartModel.LstShoppingCartProductModel cartItem = CartModel.LstShoppingCartProductModel.newFromProductModel(productModel);
		if (productModel.BuyNumber == 0) {
			cartItems.remove(cartItem);
			this.adapter.remove(cartItem);
		} else {
			int index = cartItems.indexOf(cartItem);
			if (index != -1) {
				cartItems.get(index).Num = productModel.BuyNumber;
				this.adapter.replace(cartItems.get(index), index);
			} else {
				cartItems.add(cartItem);
				this.adapter.insert(cartItem, adapter.getItemCount());
			}
		}
		// The send button is only switched off here when the cart empties; onCheckoutEvent is what
		// switches it on.
		if (adapter.getItemCount() == 0) {
			cartView.sendEnabled.set(false);
		}
		updateSummary();
	}

	@Override
	public void loadData() {
		double lat = 0;
		double lng = 0;
		long addressId = 0;
		if (address != null) {
			addressId = address.Id;
			lat = address.Longitude;
			lng = address.Latitude;
		}
		((MessageView) this.context).showLoading("");
		// The loading indicator shown above is hidden again in onCartLoaded or onCartError.
		loadCartRequest = CartListApi.getInstance().getCart(bartender.UserId, addressId, lat, lng)
			.fetch(response -> onCartLoaded((CartResponseModel) response), error -> onCartError((Throwable) error), () -> {});
	}

	/**
	 * Only the first CartModel in rows is used. Both lists are cleared first so a reload replaces
	 * the local items rather than adding to them, and editable is turned back on after any earlier
	 * load error.
	 */
	void onCartLoaded(CartResponseModel response) {
		((MessageView) context).hideLoading();
		cartView.editable.set(true);
		adapter.clear();
		cartItems.clear();
		if (response != null && response.rows != null && response.rows.size() > 0) {
			CartModel cartModel = response.rows.get(0);
			if (cartModel.lstShoppingCartProduct != null) {
				cartItems.addAll(cartModel.lstShoppingCartProduct);
				adapter.addAll(cartModel.lstShoppingCartProduct);
			}
		}
		updateSummary();
	}

	void onCartRefresh(CartChangedEvent2 event) {
		loadData();
	}

	/**
	 * Ignored while the cart is empty; otherwise it hides the keyboard and enables sending.
	 */
	void onCheckoutEvent(CloseEvent event) {
		if (adapter.getItemCount() != 0) {
			DensityUtils.hideSoftInput(((MessageView) this.context).getCurrentFocus());
			cartView.sendEnabled.set(true);
		}
	}

	/**
	 * Runs after the server confirms the clear. It empties both lists, then tells other listeners
	 * through ClearCartEvent, CartRefreshEvent2 and a zero-count CartChangedEvent.
	 */
	void onClearCart(ResponseModel clearResponse) {
		cartItems.clear();
		adapter.clear();
		cartView.sendEnabled.set(false);
		updateSummary();
		ClearCartEvent clearCartEvent = new ClearCartEvent();
		RxBus.getInstance().post(clearCartEvent);
		RxBus.getInstance().post(new CartRefreshEvent2());
		CartChangedEvent changedEvent = new CartChangedEvent();
		changedEvent.count = 0;
		changedEvent.dealerId = bartender.UserId;
		RxBus.getInstance().post(changedEvent);
	}

	/**
	 * Runs after the server accepts the new quantity. The ProductChangeEvent posted here also
	 * reaches this object's own subscription, so onCartItemChanged updates the local item and
	 * summary. The count sent in CartChangedEvent is the server's carnum, not a local sum.
	 */
	void onNumUpdated(CartModel.LstShoppingCartProductModel cartItem, int num, ResponseModel response) {
		ProductChangeEvent productChangeEvent = new ProductChangeEvent();
		productChangeEvent.product = cartItem.formatProductModel();
		((ProductModel) productChangeEvent.product).BuyNumber = num;
		((ProductModel) productChangeEvent.product).DealerId = bartender.UserId;
		RxBus.getInstance().post(productChangeEvent);

		CartNumModel numModel = (CartNumModel) response.object;
		RxBus.getInstance().post(new CartRefreshEvent2());

		CartChangedEvent changedEvent = new CartChangedEvent();
		changedEvent.count = numModel.carnum;
		changedEvent.dealerId = bartender.UserId;
		RxBus.getInstance().post(changedEvent);

		updateNumRequest.cancel();
	}

	/**
	 * Puts the picker back to the number it showed before the change was requested.
	 */
	void onNumError(ProductNumPicker NumPicker, int number, Throwable error) {
		updateNumRequest.cancel();
		NumPicker.setNumber(number);
	}

	void onCartError(Throwable error) {
		((MessageView) context).hideLoading();
		cartView.editable.set(false);
		ToastUtils.show(context, "购物车获取失败，请重试");
	}

	/**
	 * Cancels any pending quantity update so only the latest one completes. oldNumber is read
	 * before the request so that a failure can restore it.
	 */
	public void changeNum(final CartModel.LstShoppingCartProductModel cartItem, final ProductNumPicker numPicker, int number) {
		if (updateNumRequest != null) {
			updateNumRequest.cancel();
		}
		final int oldNumber = numPicker.getNumber();
		updateNumRequest = CartService.getInstance().updateNum(cartItem.PlatProductId, bartender.UserId, number)
			.execute(response -> onNumUpdated(cartItem, number, (ResponseModel) response), error -> onNumError(numPicker, oldNumber, (Throwable) error), () -> {});
	}

	public void submitOrder() {
		double lat = 0;
		double lng = 0;
		long addressId = 0;
		if (address != null) {
			addressId = address.Id;
			lat = address.Longitude;
			lng = address.Latitude;
		}
		// Errors are left to ResponseSubscriber; on success the confirm screen opens with this
		// address and the returned CartConfirmModel.
		confirmRequest = ConfirmOrderRequest.getInstance().confirm(bartender.UserId, addressId, lat, lng).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) this.context) {
			@Override
			public void onNext(ResponseModel response) {
				super.onNext(response);
				CartConfirmModel cartConfirmModel = (CartConfirmModel) response.object;
				OrderConfirmActivity.start((Activity) context, address, cartConfirmModel);
			}
		});
	}

	public void clearCart() {
		// Failures are ignored, so the local cart is emptied only after a successful response.
		clearRequest = ClearCartApi.getInstance().clear(bartender.UserId).executeWithContext(this.context, response -> onClearCart((ResponseModel) response), error -> {}, () -> {});
	}
}
