/*
 * Receives WeChat's reply to a share request and reports it to the user. The intent that opened
 * the activity, and any later one, is passed to the WeChat API, which calls onResp. For
 * send-message replies a success, cancel or failure toast is shown and the activity closes.
 */
package com.lorvomex.buyer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.AppConstants;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
		
	private IWXAPI wxApi;
			
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the reply now being handled when the activity
		// is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		App.logger.d("resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

		// Replies of other types are dropped without closing the activity. Every send-message code
		// closes it, and all codes other than OK and user cancel share the failure toast.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					showToast(R.string.toast_share_success);
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					showToast(R.string.toast_share_cancel);
					finish();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					showToast(R.string.toast_share_fail);
					finish();
					break;
				case BaseResp.ErrCode.ERR_SENT_FAILED:
					showToast(R.string.toast_share_fail);
					finish();
					break;
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					showToast(R.string.toast_share_fail);
					finish();
					break;
				default:
					showToast(R.string.toast_share_fail);
					finish();
					break;
			}
		}
	}
}
