/*
 * Holds the state of an order-confirmation screen and sends its three network calls: the address
 * list, the freight quote and the order submission. The page fills cartConfirm, address, voucher,
 * remark and the invoice fields, and loadFreight and submitOrder then read them. The address and
 * freight calls hand response.object to the caller's Subscriber. A successful submit posts refresh
 * events, opens the payment page and closes this screen. Each pending call is kept in a
 * RequestSubscription field so onDestroy can cancel it.
 */
package com.lorvomex.buyer.order.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.event.CartChangedEvent2;
import com.lorvomex.buyer.event.CartRefreshEvent2;
import com.lorvomex.buyer.event.OrderListRefreshEvent;
import com.lorvomex.buyer.event.ReloadEvent;
import com.lorvomex.buyer.net.api.AddressApi;
import com.lorvomex.buyer.net.api.FreightApi;
import com.lorvomex.buyer.net.api.OrderSubmitApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.CartConfirmModel;
import com.lorvomex.buyer.model.OrderPayModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.VoucherModel;
import com.lorvomex.buyer.profile.view.VouchersActivity;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.JsonUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.BaseViewModel;

import rx.Subscriber;

public class OrderConfirmViewModel extends BaseViewModel {
    /**
     * Cart summary the screen sets. It must be non-null before loadFreight, submitOrder or
     * openVouchers runs.
     */
    public CartConfirmModel cartConfirm;
    private RequestSubscription addressCall;
    /**
     * Chosen delivery address. When it is null, loadFreight sends coordinates 0 and 0, and
     * submitOrder passes null to the submit API.
     */
    public AddressModel address;
    /**
     * Selected voucher. Null means no coupon, which submitOrder sends as an empty code.
     */
    public VoucherModel voucher;
    private RequestSubscription freightCall;
    public String remark;
    public String invoiceTitle;
    public String invoiceTaxNo;
    public String invoiceContent;

    private RequestSubscription submitCall;

    public OrderConfirmViewModel(Context context) {
        super(context);
    }

    /**
     * Sends a dealer id only when the cart has exactly one dealer; for example, two dealers give
     * userId 0. Only a successful response reaches the subscriber, as response.object, and errors
     * are not forwarded to it.
     */
    public void loadFreight(String cartId,Subscriber subscriber) {
        long userId=0;
        // This null check guards the freight request; submitOrder reads the same list with the
        // same check.
        if(cartConfirm.ShoppingCartDealer!=null&&cartConfirm.ShoppingCartDealer.size()==1){
            userId=cartConfirm.ShoppingCartDealer.get(0).UserId;
        }
        double latitude=0;
        double longtitude=0;
        if(address!=null){
            latitude=address.Latitude;
            longtitude=address.Longitude;
        }
        // getFreight takes longitude before latitude, the reverse of the order the locals are
        // filled in.
        freightCall= FreightApi.getInstance().getFreight(cartId,userId,longtitude,latitude).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view){
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                if(subscriber!=null){
                    subscriber.onNext(response.object);
                }
            }
        });
    }

    /**
     * The subscriber may be null, in which case the request still runs but its result is dropped.
     */
    public void loadAddress(Subscriber subscriber) {
       addressCall= AddressApi.getInstance().getAddressList().subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view){
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                if(subscriber!=null){
                    subscriber.onNext(response.object);
                }
            }
        });
    }

    public void submitOrder() {
        long dealerId=0;
        if(cartConfirm.ShoppingCartDealer!=null&&cartConfirm.ShoppingCartDealer.size()==1){
            dealerId=cartConfirm.ShoppingCartDealer.get(0).UserId;
        }
        // A missing voucher becomes an empty coupon code, not null.
        String couponCode= voucher==null ? "": voucher.CashCode;
        submitCall = OrderSubmitApi.getInstance().submitOrder(address, dealerId, couponCode, remark, invoiceTitle, invoiceContent, invoiceTaxNo).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {
            @Override
            public void onNext(ResponseModel response) {
                super.onNext(response);
                //刷新购物车
                CartRefreshEvent2 event=new CartRefreshEvent2();
                event.needRefresh=true;
                RxBus.getInstance().post(event);
                RxBus.getInstance().post(new CartChangedEvent2());
                RxBus.getInstance().post(new ReloadEvent());
                // OrderViewModel.onRefresh handles this event by resetting its paging and
                // reloading, whatever its tab.
                RxBus.getInstance().post(new OrderListRefreshEvent());
                //开始支付
                OrderPayModel payModel= (OrderPayModel) response.object;
                WebActivity.launch((MessageView) view,payModel.payurl,null);
                ((MessageView)view).closePage();
            }
        });
    }

    /**
     * Passes cartConfirm.Coupon serialised to JSON. view must be an Activity for this cast.
     */
    public void openVouchers() {
        VouchersActivity.startForResult((Activity) view, JsonUtils.toJson(cartConfirm.Coupon),true);
    }

    /**
     * Cancels only the calls that were started; a field stays null if its method never ran.
     */
    @Override
    public void onDestroy() {
        if(addressCall!=null){
            addressCall.cancel();
        }
        if(freightCall!=null){
            freightCall.cancel();
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
    }
}
