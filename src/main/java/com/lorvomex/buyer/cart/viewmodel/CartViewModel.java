/*
 * Concrete cart view model that talks to the server. Each action builds a request from the current
 * address, using id 0 and coordinates 0, 0 when none is set, then subscribes and routes the
 * response into the base class's display methods. loadData goes to showCartResult, count updates
 * to showCartResultWithSource, selection changes to appendCartResult, deleting invalid products to
 * resetCart, and confirming to openOrderConfirm. Each pending request is held in a field so
 * onDestroy can cancel it after the base class drops its bus subscriptions.
 */
package com.lorvomex.buyer.cart.viewmodel;

import android.content.Context;

import com.lorvomex.buyer.api.request.AddToCartRequest;
import com.lorvomex.buyer.api.request.BatchSelectRequest;
import com.lorvomex.buyer.api.request.CartListRequest;
import com.lorvomex.buyer.api.request.ConfirmOrderRequest;
import com.lorvomex.buyer.api.request.DeleteInvalidRequest;
import com.lorvomex.buyer.api.request.RequestSubscription;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.lorvomex.buyer.model.CartConfirmModel;
import com.lorvomex.buyer.model.CartModel;
import com.lorvomex.buyer.model.CartResultModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.draroro.view.base.MessageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CartViewModel extends CartBaseViewModel {

    /**
     * Holds at most one count update, because a new update cancels the previous one before
     * replacing it.
     */
    private RequestSubscription updateSubscription;
    private RequestSubscription loadSubscription;
    private RequestSubscription selectSubscription;
    private RequestSubscription deleteSubscription;
    private RequestSubscription confirmSubscription;

    public CartViewModel(Context context) {
        super(context);
    }

    @Override
    public void deleteInvalidProducts() {
        // A successful delete empties the list through resetCart, whose reload event then makes
        // the cart views load again.
        deleteSubscription = DeleteInvalidRequest.getInstance()
                .request()
                .subscribe(new ResponseSubscriber((MessageView) context) {
                    public void onDeleteResponse(ResponseModel responseModel) {
                        super.onNext(responseModel);
                        resetCart();
                    }

                    @Override
                    public void onNext(Object event) {
                        onDeleteResponse((ResponseModel) event);
                    }
                });
    }

    /**
     * cartId is a single cart's id, or 0 from checkoutSelected when several carts are selected.
     */
    @Override
    public void confirmOrder(long cartId) {
        // With no address set, the request goes out with id 0 and coordinates 0, 0.
        long addressId = 0;
        double longitude = 0;
        double latitude = 0;
        if (address != null) {
            addressId = address.Id;
            longitude = address.Longitude;
            latitude = address.Latitude;
        }
        confirmSubscription = ConfirmOrderRequest.getInstance()
                .confirm(cartId, addressId, longitude, latitude)
                .subscribe(new ResponseSubscriber((MessageView) context) {
                    public void onConfirmResponse(ResponseModel responseModel) {
                        super.onNext(responseModel);
                        // The response object must be a CartConfirmModel, or the cast throws.
                        CartConfirmModel cartConfirm = (CartConfirmModel) responseModel.object;
                        openOrderConfirm(cartConfirm);
                    }

                    @Override
                    public void onNext(Object event) {
                        onConfirmResponse((ResponseModel) event);
                    }
                });
    }

    @Override
    public void updateProductCount(long cartId, final CartModel.LstShoppingCartProductModel product, int count) {
        // The earlier request still held in updateSubscription is cancelled before the field is
        // replaced by the new one.
        if (updateSubscription != null) {
            updateSubscription.cancel();
        }
        long addressId = 0;
        double longitude = 0;
        double latitude = 0;
        if (address != null) {
            addressId = address.Id;
            longitude = address.Longitude;
            latitude = address.Latitude;
        }
        updateSubscription = AddToCartRequest.getInstance()
                .addToCart(product.PlatProductId, cartId, count, addressId, longitude, latitude)
                .subscribeData(new ResponseSubscriber((MessageView) context) {
                    public void onUpdateSuccess(CartResultModel cartResult) {
                        super.onNext(cartResult);
                        updateSubscription.cancel();
                        showCartResultWithSource(product.PlatProductId, cartResult);
                    }

                    @Override
                    public void onNext(Object event) {
                        onUpdateSuccess((CartResultModel) event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        updateSubscription.cancel();
                        // Redraws the rows from the data the adapter already holds, since the new
                        // count did not go through.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setProductsSelected(List<CartModel.LstShoppingCartProductModel> productList, boolean isSelected) {
        long addressId = 0;
        double longitude = 0;
        double latitude = 0;
        if (address != null) {
            addressId = address.Id;
            longitude = address.Longitude;
            latitude = address.Latitude;
        }
        // Only the cart-line Ids are sent; a null productList sends an empty id list.
        List<Long> productIds = new ArrayList<>();
        if (productList != null) {
            for (CartModel.LstShoppingCartProductModel product : productList) {
                productIds.add(product.Id);
            }
        }

        selectSubscription = BatchSelectRequest.getInstance()
                .select(productIds, isSelected ? 1 : 0, addressId, longitude, latitude)
                .subscribeData(new ResponseSubscriber((MessageView) context) {
                    public void onSelectResult(CartResultModel cartResult) {
                        super.onNext(cartResult);
                        // appendCartResult replaces the list on page 1 and posts no bus events, so
                        // other screens are not told of the selection change.
                        appendCartResult(cartResult);
                    }

                    @Override
                    public void onNext(Object event) {
                        onSelectResult((CartResultModel) event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // super.onDestroy drops the bus subscriptions first. Then each request that was started is
        // cancelled.
        super.onDestroy();
        if (updateSubscription != null) {
            updateSubscription.cancel();
        }
        if (loadSubscription != null) {
            loadSubscription.cancel();
        }
        if (selectSubscription != null) {
            selectSubscription.cancel();
        }
        if (deleteSubscription != null) {
            deleteSubscription.cancel();
        }
        if (confirmSubscription != null) {
            confirmSubscription.cancel();
        }
    }

    @Override
    public void loadData() {
        long addressId = 0;
        double longitude = 0;
        double latitude = 0;
        if (address != null) {
            addressId = address.Id;
            longitude = address.Longitude;
            latitude = address.Latitude;
        }
        // Errors go to onLoadError in the parent view model. A result, even a null one, goes to
        // showCartResult, which clears the list before filling it.
        loadSubscription = CartListRequest.getInstance()
                .load(addressId, longitude, latitude)
                .subscribeData(new Subscriber() {
                    public void onCartLoaded(CartResultModel cartResultModel) {
                        showCartResult(cartResultModel);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onCartLoaded((CartResultModel) o);
                    }
                });
    }
}
