/*
 * Receives WeChat Pay results, turns them into a ChoiceResult posted on the default EventBus, then
 * closes. Intents are handed to the WeChat API, which calls onResp; only pay replies are handled.
 */
package com.lorvomex.buyer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.AppConstants;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.ChoiceResult;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
		
	private IWXAPI wxApi;
			
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent keeps getIntent() matching the reply being handled when the activity is
		// reused.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		App.logger.d("resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// 支付回调
			final ChoiceResult result = new ChoiceResult();

			// Only ERR_OK counts as paid. Any other code posts a failure whose message is built
			// from errStr and the code; for example, errStr "fail" with code -1 gives
			// "fail;code=-1" for the string resource.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result.success = true;
					EventBus.getDefault().post(result);
					finishBase();
					break;
				default:
					result.success = false;
					result.message = getString(R.string.toast_pay_result_callback_msg, resp.errStr + ";code=" + String.valueOf(resp.errCode));
					EventBus.getDefault().post(result);
					finishBase();
					break;
			}
		}
	}
}
