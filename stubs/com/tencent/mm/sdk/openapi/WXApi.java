// Stand-in for WeChat Open SDK: answers each request by starting the app's wxapi entry activity with the response in its extras.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Unlike the WeChat SDK, nothing reaches WeChat: sendReq starts the app's own wxapi entry activity
 * with the preset WXAPIFactory code in its extras, and handleIntent rebuilds the response from
 * those extras for the handler.
 */
class WXApi implements IWXAPI {

    static final String EXTRA_TYPE = "wxapi_command_type";
    static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    static final String EXTRA_ERR_STR = "wxapi_resp_errstr";
    static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String entry;
        int errCode;
        if (req.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            entry = ".wxapi.WXEntryActivity";
            errCode = WXAPIFactory.shareResultCode;
        } else if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            entry = ".wxapi.WXPayEntryActivity";
            errCode = WXAPIFactory.payResultCode;
        } else {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
        intent.putExtra(EXTRA_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errText(errCode));
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private static String errText(int errCode) {
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            return null;
        }
        return errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "发送失败";
    }
}
