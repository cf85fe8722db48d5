/*
 * Handles one page of the product-list reply for ProductActivity. The rows are merged into the
 * activity's products, the reported total is stored in totalCount, and the refresh indicator is
 * stopped before onLoadComplete runs.
 */
package com.lorvomex.buyer.product.ui;

import com.lorvomex.buyer.entity.ProductListEntity;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.response.ProductListResponse;

import java.util.List;

class ProductListCallback implements RequestCallback {
    final ProductActivity activity;

    ProductListCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Clearing only when currentPage is 1 makes a first-page load replace the list, while page
        // 2 onward appends to it.
        if (activity.currentPage == 1) {
            activity.products.clear();
        }
        ProductListResponse res = (ProductListResponse) data;
        List<ProductListEntity> products = res.rows;
        // A null or empty rows list leaves the collected products unchanged, but totalCount is
        // still updated.
        if (products != null && products.size() > 0) {
            activity.products.addAll(products);
        }
        activity.totalCount = res.totalcount;
        activity.stopRefresh();
        activity.onLoadComplete();
    }

    @Override
    public void onFailure(String msg, ApiException ex) {
        activity.stopRefresh();
        activity.currentPage--; // onLoadComplete advances it again: the failed page is asked for next time
        activity.onLoadComplete();
        activity.showToast(msg);
    }

    @Override
    public void onProgress(long currentCount, long totalCount) {}
}
