/*
 * Shows a pull-to-refresh list of bartenders, binding each row from a BartenderModel, with an
 * empty-state layout whose button reloads the list. initView builds the screen in a fixed order,
 * then starts the refresh spinner and posts a cart refresh event on RxBus. Row taps and the
 * empty-state button both call into BartenderViewModel, which handles loading and opening details.
 */
package com.lorvomex.buyer.product.view;

import android.databinding.DataBindingUtil;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.AdapterProductBartenderBinding;
import com.lorvomex.buyer.databinding.LayoutEmptyBartenderBinding;
import com.lorvomex.buyer.event.CartRefreshEvent2;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.product.viewmodel.BartenderViewModel;
import com.lorvomex.buyer.view.widget.LoadingHeaderView;
import com.draroro.uirecyclerView.RecyclerViewHolder;
import com.draroro.util.DensityUtils;
import com.draroro.util.RxBus;
import com.draroro.view.base.BaseListActivity;
import com.draroro.view.base.WrapperViewHolder;

/**
 * 调酒师页面
 */

public class BartenderActivity extends BaseListActivity<BartenderViewModel> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent only for its layout params and is not attached
        // (false), because the RecyclerView attaches rows itself.
        AdapterProductBartenderBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(this), R.layout.adapter_product_bartender, parent, false);
        return new BartenderViewHolder(binding);
    }

    @Override
    public void initView() {
        // The content view must be set before the init steps below, since they work on this
        // layout; the view model is set early so row binding and callbacks can reach it.
        setContentView(R.layout.activity_bartender);
        setViewModel(new BartenderViewModel(this));
        initToolbar();
        initRecyclerView();
        initRefreshLayout();
        initLoadMore();
        initEmptyView();
        // Shows the refresh spinner as soon as the screen opens.
        refreshLayout.setRefreshing(true);
        // Posts a CartRefreshEvent2 with refresh set to true, so any RxBus subscriber for that
        // event reacts when this screen opens.
        CartRefreshEvent2 event2 = new CartRefreshEvent2();
        event2.refresh = true;
        RxBus.getInstance().post(event2);
    }

    @Override
    protected void initRefreshLayout() {
        // Replaces the default pull header with LoadingHeaderView; this activity is itself the
        // refresh listener.
        LoadingHeaderView refreshHeaderView = new LoadingHeaderView(this);
        refreshLayout.setRefreshHeaderView(refreshHeaderView);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setOnRefreshListener(this);
    }

    class BartenderViewHolder extends WrapperViewHolder<AdapterProductBartenderBinding> {

        public BartenderViewHolder(AdapterProductBartenderBinding binding) {
            super(binding);
        }

        @Override
        public void bind(final Object model) {
            // The cast assumes every list item is a BartenderModel; any other type throws
            // ClassCastException here.
            final BartenderModel bartender = (BartenderModel) model;
            // The avatar is requested at a 60dp square, converted to pixels, so Glide sizes the
            // image for the small view.
            int size = DensityUtils.dp2px(60);

            // The %d formats below need SendTimeType, CommoneNum and SaleCount to be integral, and
            // %.2f needs MuchToSend to be floating point, or String.format throws. For MuchToSend
            // 30 the price reads 30.00元 in red, followed by 起送. An empty Comment shows 酒保暂无评论, and
            // both hidden views are always set GONE.
            Glide.with(BartenderActivity.this).load(App.getInstance().getImageUrl(bartender.UserIcon)).dontAnimate()
                    .placeholder(R.drawable.ic_head_default).override(size, size).into(((AdapterProductBartenderBinding) getBinding()).ivAvatar);
            ((AdapterProductBartenderBinding) getBinding()).tvName.setText(bartender.RealName);
            ((AdapterProductBartenderBinding)getBinding()).tvDistance.setText(String.format("距离:%s", bartender.Distince));
            ((AdapterProductBartenderBinding)getBinding()).tvSendTime.setText(String.format("送货时间:%d分钟", bartender.SendTimeType));
            ((AdapterProductBartenderBinding)getBinding()).ratingBar.setRating(bartender.UserScore);
            ((AdapterProductBartenderBinding)getBinding()).tvCommentCount.setText(String.format("%d条评论", bartender.CommoneNum));
            ((AdapterProductBartenderBinding)getBinding()).tvComment.setText(TextUtils.isEmpty(bartender.Comment) ? "酒保暂无评论" : bartender.Comment);
            ((AdapterProductBartenderBinding)getBinding()).tvSaleCount.setText(String.format("已配送%d瓶", bartender.SaleCount));
            ((AdapterProductBartenderBinding)getBinding()).tvMinPrice.setText(Html.fromHtml(String.format("<font color=#F04155>%.2f元</font>起送", bartender.MuchToSend)));

            ((AdapterProductBartenderBinding)getBinding()).hiddenView.setVisibility(View.GONE);
            ((AdapterProductBartenderBinding)getBinding()).hiddenExtraView.setVisibility(View.GONE);

            ((AdapterProductBartenderBinding)getBinding()).layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's own model to the view model to open its detail screen.
                    getViewModel().openBartenderDetail(bartender);
                }
            });
        }
    }

    private void initEmptyView(){
        // Inflated without a parent because addEmpty is given the root view to place.
        LayoutEmptyBartenderBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(this), R.layout.layout_empty_bartender, null, false);
        binding.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the load from the empty state through the same view model refresh.
                getViewModel().refresh();
            }
        });
        addEmpty(binding.getRoot());
    }

}
