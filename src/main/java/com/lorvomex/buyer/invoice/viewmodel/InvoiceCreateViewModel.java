/*
 * Creates an invoice for a set of orders and then pays it. The screen fills the public fields and
 * calls confirmPay. For payMode 1 a password dialog runs first; in both modes submitInvoice posts
 * the invoice and passes the returned invoice id to payInvoice. Password payment broadcasts
 * PayResultEvent and RefreshEvent on RxBus and finishes the screen. Online payment passes the
 * server's PayModel to AliPayHelper or WxPayHelper, chosen by payChannel. A failed payment falls
 * back to loadInvoice, and onDestroy cancels the three requests and the PayResultEvent listener
 * set in onCreate.
 */
package com.lorvomex.buyer.invoice.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvomex.buyer.alipay.AliPayHelper;
import com.lorvomex.buyer.event.PayResultEvent;
import com.lorvomex.buyer.event.RefreshEvent;
import com.lorvomex.buyer.net.api.CreateInvoiceApi;
import com.lorvomex.buyer.net.api.InvoiceDetailApi;
import com.lorvomex.buyer.net.api.PayApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.subscriber.ResponseSubscriber;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.InvoiceModel;
import com.lorvomex.buyer.model.PayModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.wxapi.WxPayHelper;
import com.draroro.util.DialogUtil;
import com.draroro.util.DigestUtil;
import com.draroro.util.RxBus;
import com.draroro.view.base.MessageView;
import com.draroro.viewmodel.BaseViewModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

/**
 * The Context is cast to MessageView throughout and to Activity for online payment, so it must be
 * an Activity that implements MessageView.
 */
public class InvoiceCreateViewModel extends BaseViewModel {

    public int titleType;
    public String invoiceTitle;
    /**
     * submitInvoice reads address.Id, so address must be set before submitting.
     */
    public AddressModel address;
    public String bankName;
    public String bankAccount;
    public String remark;
    public String invoiceContent;

    public int payMode; // 1: pay with password, 3: online payment
    public int invoiceKind;
    public int orderType;

    public int payChannel;//支付类型 1微信 2支付宝
    /**
     * Sent with the create request; the response carries a single InvoiceModel for all of them.
     */
    public ArrayList<String> orderIds;

    private RequestSubscription payRequest;
    private RequestSubscription submitRequest;
    private RequestSubscription detailRequest;

    /**
     * Holds only the digest, set by askPayPassword. It is sent with the pay request in both modes,
     * so in mode 3 it stays null unless a password was entered earlier.
     */
    private String payPassword;
    public String phone;
    public String email;
    /**
     * Registered in onCreate and released in onDestroy.
     */
    private Subscription busSubscription;


    public InvoiceCreateViewModel(Context context) {
        super(context);
    }

    /**
     * Both branches send the same pay request and differ only in what happens on success. Any
     * payMode other than 1 or 3 does nothing. On error, ResponseSubscriber's own handling runs
     * first and then loadInvoice re-fetches the invoice detail.
     */
    private void payInvoice(final long orderId) {
        if (payMode == 1) {
            ((MessageView) context).showLoading(null);
            payRequest = PayApi.getInstance().pay(orderId, payMode, payChannel, payPassword).execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {
                @Override
                public void onNext(ResponseModel responseModel) {
                    super.onNext(responseModel);
                    ((MessageView) context).dismissLoading();
                    // The payment completes on the server, so success is broadcast from here; the
                    // listener set in onCreate is one receiver.
                    PayResultEvent event = new PayResultEvent();
                    event.success = true;
                    event.message = "支付成功";
                    event.payType = 1;
                    RxBus.getInstance().post(event);
                    // RefreshEvent is the event InvoiceViewModel listens for to reload its list.
                    RxBus.getInstance().post(new RefreshEvent());
                    ((MessageView) context).finish();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadInvoice(orderId);
                }
            });

        } else if (payMode == 3) {
            ((MessageView) context).showLoading(null);
            payRequest = PayApi.getInstance().pay(orderId, payMode, payChannel, payPassword).execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {

                @Override
                public void onNext(ResponseModel result) {
                    super.onNext(result);
                    ((MessageView) context).dismissLoading();
                    // Posted as soon as the server accepts the request, before the external
                    // payment starts.
                    RxBus.getInstance().post(new RefreshEvent());
                    // Channel 2 gives AliPayHelper only PayModel.url, channel 1 gives WxPayHelper
                    // the whole PayModel, and any other value starts no payment even though
                    // loading was dismissed.
                    if (payChannel == 2) {
                        PayModel model = (PayModel) result.object;
                        AliPayHelper helper = new AliPayHelper((Activity) context);
                        helper.pay(model.url);
                    } else if (payChannel == 1) {
                        PayModel model = (PayModel) result.object;
                        WxPayHelper helper = new WxPayHelper((Activity) context);
                        helper.pay(model);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadInvoice(orderId);
                }
            });
        }
    }

    /**
     * Only when the dialog callback reports which == 1 is the typed text digested and
     * submitInvoice called. Any other button leaves payPassword and the invoice untouched.
     */
    private void askPayPassword() {
        final TextView passwordInput = new EditText(context);
        DialogUtil.showViewDialog(context, "请输入支付密码", passwordInput, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    payPassword = DigestUtil.digest(passwordInput.getText().toString());
                    submitInvoice();
                }
            }
        });
    }

    // remaining attempts for loadInvoice, reset after a successful call
    private int retryCount = 3;

    /**
     * Uses a plain Subscriber, so ResponseSubscriber's error handling does not apply here. Each
     * error decrements the shared retryCount and calls this method again. Starting from 3,
     * failures leave 2 and 1 and retry, and the third failure leaves 0 and only dismisses loading,
     * so three requests go out in all. Success hides loading and broadcasts RefreshEvent.
     */
    public void loadInvoice(final long orderId) {
        detailRequest = InvoiceDetailApi.getInstance().load(orderId).execute(new Subscriber<ResponseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                retryCount--;
                if (retryCount <= 0) {
                    ((MessageView) context).dismissLoading();
                } else {
                    loadInvoice(orderId);
                }
            }

            @Override
            public void onNext(ResponseModel responseModel) {
                retryCount = 3;
                ((MessageView) context).dismissLoading();
                RxBus.getInstance().post(new RefreshEvent());
            }
        });
    }


    @Override
    public void onCreate() {
        // A successful PayResultEvent finishes the screen; a failed one shows its message.
        busSubscription = RxBus.getInstance().toObservable(PayResultEvent.class).subscribe(new Subscriber<PayResultEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PayResultEvent event) {
                if (event.success)
                    ((MessageView) context).finish();
                else
                    ((MessageView) context).showMessage(event.message);
            }
        });

    }

    /**
     * Mode 1 asks for the password, and the dialog then submits. Mode 3 submits directly, and any
     * other mode does nothing.
     */
    public void confirmPay() {
        if (payMode == 1) {
            askPayPassword();
        } else if (payMode == 3) {
            submitInvoice();
        }
    }

    /**
     * Builds the invoice from the current fields and, on success, pays it using the id of the
     * returned InvoiceModel. Errors go only to ResponseSubscriber, with no retry or detail reload.
     */
    public void submitInvoice() {
        ((MessageView) context).showLoading(null);

        submitRequest = CreateInvoiceApi.getInstance().create(invoiceKind, titleType, invoiceTitle, address.Id, bankName, bankAccount, remark, email, phone, orderIds).execute(new ResponseSubscriber<ResponseModel>((MessageView) context) {
            @Override
            public void onNext(ResponseModel responseModel) {
                super.onNext(responseModel);
                ((MessageView) context).dismissLoading();

                InvoiceModel model = (InvoiceModel) responseModel.object;
                payInvoice(model.id);
            }

        });
    }

    /**
     * Each request field stays null until its request starts, hence the checks.
     */
    @Override
    public void onDestroy() {
        if (payRequest != null)
            payRequest.cancel();

        if (submitRequest != null)
            submitRequest.cancel();

        if (detailRequest != null)
            detailRequest.cancel();

        if (busSubscription != null)
            busSubscription.unsubscribe();

    }
}
