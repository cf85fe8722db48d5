/*
 * Specializes BaseCartFragment for the plain cart by supplying the adapter, view holder and view
 * model. onTotalChanged fills the payable, discount and settle labels, and onBindShop styles each
 * shop header with its distance and a delivery-type icon. It also reports the cart page's start
 * and end to Umeng analytics from onResume and onPause.
 */
package com.lorvomex.buyer.cart.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.cart.viewmodel.CartViewModel;
import com.lorvomex.buyer.databinding.AdapterCartBinding;
import com.lorvomex.buyer.model.CartModel;
import com.lorvomex.buyer.model.CartResultModel;
import com.draroro.uirecyclerView.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 购物车
 */
public class CartFragment extends BaseCartFragment<CartViewModel> {

    public static CartFragment newInstance() {
        Bundle args = new Bundle();
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseCartFragment<CartViewModel>.CartAdapter createAdapter(Context context) {
        return new CartAdapter(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the row's XML root are not applied at
        // inflation.
        return new CartViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.adapter_cart, null, false));
    }

    @Override
    protected void onCartLoaded(CartResultModel result) {

    }

    @Override
    protected void onTotalChanged(double totalPrice, float discount, ArrayList<CartModel> dataList) {
        // Both amounts use two decimals, e.g. a total of 12.5 shows as 应付:¥12.50.
        binding.tvPayable.setText(String.format("应付:¥%.2f", totalPrice));
        binding.tvDiscount.setText(String.format("共优惠:¥%.2f",discount));
        // Counts checked products across all shops, not shops: two shops with 2 and 1 products
        // whose IsCheck is 1 give 订单结算(3). A shop with a null product list adds nothing.
        int count = 0;
        if (dataList != null) {
            for (CartModel model : dataList) {
                if (model.lstShoppingCartProduct != null) {
                    for (CartModel.LstShoppingCartProductModel shoppingCartProductModel : model.lstShoppingCartProduct) {
                        if (shoppingCartProductModel.IsCheck==1) {
                            count++;
                        }
                    }
                }
            }
        }
        binding.btnSettle.setText(String.format("订单结算(%d)", count));
        binding.btnSettle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    protected void onBindShop(AdapterCartBinding binding, CartModel model) {
        // The distance row is made visible, and its icon is picked from IsExpressDeliver: 1 uses
        // the groupon icon, any other value the right-now icon.
        binding.layoutDistance.setVisibility(View.VISIBLE);
        binding.cbShop.setButtonDrawable(R.drawable.selector_checkbox_cart);
        binding.tvDistance.setText(model.Distance);
        if(model.IsExpressDeliver==1) {
            binding.tvDistance.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.ic_product_sale_type_groupon_other), null,null, null);
        } else {
            binding.tvDistance.setCompoundDrawablesWithIntrinsicBounds( ContextCompat.getDrawable(getContext(),R.drawable.ic_product_sale_type_rightnow), null,null, null);
        }
    }

    @Override
    protected void initViewModel() {
        CartViewModel viewModel = new CartViewModel(getActivity());
        setViewModel(viewModel);
        // Until onTotalChanged first runs, the settle button shows its label without a count.
        binding.btnSettle.setText("订单结算");
        binding.btnSettle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd uses the same page name as onPageStart so the analytics can pair them.
        MobclickAgent.onPageEnd("购物车");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("购物车");
    }
}
