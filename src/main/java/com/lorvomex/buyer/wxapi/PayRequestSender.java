/*
 * Copies the fields of a PayEntity into a WeChat PayReq and sends it through the WeChat API;
 * WXPayEntryActivity receives the payment outcome.
 */
package com.lorvomex.buyer.wxapi;

import android.app.Activity;

import com.lorvomex.buyer.AppConstants;
import com.lorvomex.buyer.entity.PayEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付下单
 */
public class PayRequestSender {

    private Activity activity;
    private IWXAPI wxApi;
    /**
     * One request object is reused and overwritten by each sendPay call.
     */
    private PayReq payReq;

    public PayRequestSender(Activity activity) {

        this.activity = activity;
        this.wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.wxAppId, false);
        this.payReq = new PayReq();
    }

    public void sendPay(PayEntity payEntity) {

        // A null entity sends nothing, and no result will arrive.
        if (payEntity != null) {
            payReq.appId = payEntity.appid;
            payReq.partnerId = payEntity.partnerid;
            payReq.prepayId = payEntity.prepayid;
            payReq.packageValue = payEntity.packagevalue;
            payReq.nonceStr = payEntity.noncestr;
            payReq.timeStamp = payEntity.timestamp;
            payReq.sign = payEntity.sign;
            // Just before sending, the app is registered with the id carried by the entity, not
            // only the one used when the API object was created.
            this.wxApi.registerApp(payEntity.appid);
            this.wxApi.sendReq(payReq);
        }
    }
}
