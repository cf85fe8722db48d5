/*
 * Handles the reply to a cart request made for ProductDetailActivity. On success it dismisses
 * progress, then takes the first cart in the returned list, or the fallback cart given at
 * construction, and hands it to the cart fragment if one exists. It then refreshes the activity's
 * cart state. On failure it dismisses progress and shows a toast.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;

import java.util.ArrayList;

//加载购物车数据接口回调
class CartLoadCallback implements RequestCallback {
    final ProductDetailActivity activity;
    final CartEntity cartEntity;//返回数据为空时使用的购物车数据

    CartLoadCallback(ProductDetailActivity activity, CartEntity cartEntity) {
        this.activity = activity;
        this.cartEntity = cartEntity;
    }

    @Override
    public void onFailure(String error, ApiException exception) {
        activity.dismissProgress();
        activity.showToast("获取购物车失败");
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(Object object) {
        activity.dismissProgress();

        CartEntity resultCart;
        // The reply is taken to be an ArrayList of CartEntity, and a null or empty list falls back
        // to cartEntity.
        final ArrayList<CartEntity> cartEntities = (ArrayList<CartEntity>) object;
        if (cartEntities == null || cartEntities.size() == 0) {
            resultCart = cartEntity;
        } else {
            resultCart = cartEntities.get(0);
        }
        if (activity.cartFragment != null) {
            activity.cartFragment.refreshCart(resultCart);
        }
        activity.refreshCartState();
    }
}
