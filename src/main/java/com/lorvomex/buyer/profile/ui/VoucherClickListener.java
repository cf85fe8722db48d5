/*
 * Row click handler that returns the clicked voucher to the caller under the obj extra with
 * RESULT_OK and then closes VouchersActivity. It does this only when the activity's userAmount
 * covers the voucher's NeetAmount.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvomex.buyer.entity.VoucherEntity;

class VoucherClickListener implements View.OnClickListener {

	final VouchersAdapter adapter;
	final VoucherEntity entity;
	
	VoucherClickListener(VouchersAdapter adapter, VoucherEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// the voucher can be chosen only when the amount reaches its required amount
		if(adapter.activity.userAmount >= entity.NeetAmount){
			Intent intent = new Intent();
		    intent.putExtra("obj", entity);
		    adapter.activity.setResult(Activity.RESULT_OK,intent);
		    adapter.activity.finish();
		}
	}
}
