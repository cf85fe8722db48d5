/*
 * Applies one page of voucher results to VouchersActivity. A page 1 reply clears the old vouchers,
 * the new rows are appended and totalCount is stored. finishRefresh and then finishLoadMore close
 * out the request.
 */
package com.lorvomex.buyer.profile.ui;

import com.lorvomex.buyer.entity.VoucherEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.VoucherResponse;

import java.util.List;

class VoucherListCallback implements RequestCallback {

	final VouchersActivity activity;

	VoucherListCallback(VouchersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String msg, ApiException e) {
		// If a request for page 2 fails, currentPage drops to 1 and finishLoadMore moves it back
		// to 2, so the same page is requested again.
		activity.finishRefresh();
		activity.currentPage--; // finishLoadMore advances it again: the failed page is asked for next time
		activity.finishLoadMore();
		activity.showToast(msg);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		
	}

	@Override
	public void onSuccess(Object obj) {
		if (activity.currentPage == 1 && activity.vouchers != null && activity.vouchers.size() > 0) {
			activity.vouchers.clear();
		}
		VoucherResponse response = (VoucherResponse)obj;
		List<VoucherEntity> vouchers = response.rows; 
		if (vouchers != null && vouchers.size() > 0) {
			// addAll relies on vouchers being the list created with the activity, which is never
			// reassigned.
			activity.vouchers.addAll(vouchers);
		}
		activity.totalCount = response.totalcount;
		activity.finishRefresh();
		activity.finishLoadMore();
	}

}
