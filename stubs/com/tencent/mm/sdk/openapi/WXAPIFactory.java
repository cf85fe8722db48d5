// Stand-in for WeChat Open SDK: makes the IWXAPI; the static codes are WeChat's answers (pay is cancelled unless a test sets payResultCode).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    /** errCode WeChat answers to a share. */
    public static int shareResultCode = BaseResp.ErrCode.ERR_OK;
    /** errCode WeChat answers to a payment; only tests may set ERR_OK. */
    public static int payResultCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }
}
