/*
 * Receives the product detail reply, stores it on the activity and binds it, then decides which
 * cart to show. With no passed-in cart it builds one from the detail and may go on to load the
 * dealer cart. With a passed-in cart it shows that cart and turns gestures off. On failure it
 * dismisses progress and shows the error text.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.OnlineStatus;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.ProductDetailEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

/** 商品详情加载callback */
class ProductDetailLoadCallback implements RequestCallback {
    final ProductDetailActivity activity;

    ProductDetailLoadCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error, ApiException exception) {
        activity.dismissProgress();
        activity.showToast(error);
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(Object object) {
        // Assigned first so that activity.detail is set before binding and before toCartEntity
        // below.
        activity.detail = (ProductDetailEntity) object;
        activity.bindProductDetail();
        //未传入购物车时,用商品详情生成购物车显示,已登录且非离线时再加载购物车
        if (activity.passedCart == null) {

            final CartEntity cartEntity = activity.detail.toCartEntity();
            activity.showCart(cartEntity);
            // The dealer cart is only fetched for a logged-in user whose status is not OffLine;
            // otherwise the progress is dismissed here.
            if (App.getInstance().isLoggedIn() && activity.detail.userext.UserStatus != OnlineStatus.OffLine.getValue()) {
                // Progress is not dismissed on this branch; it stays up while the dealer cart
                // loads.
                activity.loadDealerCart(cartEntity);
            } else {
                activity.dismissProgress();
            }

        } else {
            activity.dismissProgress();
            activity.showCart(activity.passedCart);
            activity.setGestureEnabled(false);
        }
    }
}
