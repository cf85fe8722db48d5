/*
 * Forwards clicks on a fragment's right toolbar text to that fragment's onToolbarRightClick
 * implementation.
 */
package com.lorvomex.buyer;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    ToolbarClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onToolbarRightClick();
    }
}
