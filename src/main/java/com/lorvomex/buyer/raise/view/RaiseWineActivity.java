/*
 * Shows a list of products under a decorative header, a grid of menu icons and an overflow menu,
 * all filled from the RaiseWineViewModel held by the base recycler activity. init builds the
 * toolbar, list, header, refresh, adapter and empty view, then installs a subscriber on the view
 * model. Each RaiseWineModel that subscriber receives fills the header, rebuilds the icon grid and
 * overflow menu, and restarts a one-second countdown. The countdown lowers every product's EndTime
 * in place and redraws the list, so ProductAdapter.bind shows the new remaining time; when a
 * product in state 1 or 2 runs out, the countdown calls onRefresh. Clicks are handed to the view
 * model's open methods, and onDestroy stops the countdown and the two endless wave animators.
 */
package com.lorvomex.buyer.raise.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.AdapterRaiseWineBinding;
import com.lorvomex.buyer.databinding.LayoutEmptyRaisewineBinding;
import com.lorvomex.buyer.databinding.LayoutHeaderRaiseWineBinding;
import com.lorvomex.buyer.model.RaiseWineModel;
import com.lorvomex.buyer.raise.viewmodel.RaiseWineViewModel;
import com.lorvomex.buyer.util.StatusBarUtil;
import com.lorvomex.buyer.util.TimeUtil;
import com.lorvomex.buyer.view.widget.AgreementDialog;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.view.widget.RefreshHeaderView;
import com.draroro.uirecyclerView.RecyclerViewHolder;
import com.draroro.util.DensityUtil;
import com.draroro.view.base.BaseRecyclerActivity;
import com.draroro.view.base.BindingHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscriber;

public class RaiseWineActivity extends BaseRecyclerActivity<RaiseWineViewModel> {

    LayoutHeaderRaiseWineBinding headerBinding;
    LayoutEmptyRaisewineBinding emptyBinding;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper; the countdown
     * runs on it, which lets refreshRunnable touch views and the adapter directly.
     */
    Handler handler = new Handler();
    /**
     * Endless animators for the two moving wave images; they are kept in fields so onDestroy can
     * cancel them, because with a repeat count of -1 they never end on their own.
     */
    ObjectAnimator headerAnimator1;
    ObjectAnimator headerAnimator2;

    /**
     * Starts this screen from the given activity with an intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RaiseWineActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Replaces the view model's listener with one that reacts only to RaiseWineModel values;
     * errors and completion are ignored, and any other value passed to onNext does nothing. It
     * must run after initHeaderView and initEmptyView, because onNext writes into both bindings.
     */
    private void subscribeViewModel() {
        getViewModel().listener = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                if (o instanceof RaiseWineModel) {
                    // The title changes only when CollectTitle has text, so an empty value keeps
                    // whatever title was already shown.
                    if (!TextUtils.isEmpty(getViewModel().raiseWine.CollectTitle)) {
                        setTitle(getViewModel().raiseWine.CollectTitle);
                    }

                    // Formats with two decimals in the default locale, so 12.5 becomes 12.50.
                    headerBinding.subProfit.setText(String.format("%.2f", getViewModel().raiseWine.SubProfit));
                    headerBinding.sumAmount.setText(String.format("%.2f", getViewModel().raiseWine.SumAmount));
                    headerBinding.stock.setText(String.valueOf(getViewModel().raiseWine.Stock));
                    // Only an IsNewUser value of 1 shows the new-user product image; any other
                    // value hides it and frees its width for the chat image below.
                    if (getViewModel().raiseWine.IsNewUser == 1) {
                        headerBinding.newUserProduct.setVisibility(View.VISIBLE);
                        int size = DensityUtil.dp2px(100.0F);
                        Glide.with(RaiseWineActivity.this)
                                .load(App.getInstance().getImageUrl(getViewModel().raiseWine.ProductImg))
                                .dontAnimate()
                                .override(size, size)
                                .into(headerBinding.newUserProduct);
                    } else {
                        headerBinding.newUserProduct.setVisibility(View.GONE);
                    }
                    // The chat image is fetched as a bitmap so that its real size can set the
                    // view's height before it is displayed.
                    Glide.with(RaiseWineActivity.this).load(App.getInstance().getImageUrl(getViewModel().raiseWine.Chat)).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            ViewGroup.LayoutParams layoutParams = headerBinding.chatImage.getLayoutParams();
                            // The width is the full screen, minus the new-user image when that
                            // image is visible; its visibility is already set above, before this
                            // callback can run.
                            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                            if (headerBinding.newUserProduct.getVisibility() == View.VISIBLE) {
                                layoutParams.width -= DensityUtil.dp2px(100.0F);
                            }
                            // The height keeps the bitmap's aspect ratio, and float math stops the
                            // ratio from being truncated. For example, a 1080px screen minus 300px
                            // for the product image leaves 780, and a 600x200 bitmap then gets 780
                            // / 600 * 200 = 260px.
                            layoutParams.height = (int) ((float) layoutParams.width / (float)  width * (float) height);

                            headerBinding.chatImage.setLayoutParams(layoutParams);
                            headerBinding.chatImage.setImageBitmap(resource);
                        }
                    });
                    headerBinding.chatImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewModel().openChat();
                        }
                    });

                    // Rebuilds the icon grid from MenuList; a null or empty list just clears it.
                    renderMenu(getViewModel().raiseWine.MenuList);
                    // The more row follows the list's item count at the moment this model arrives.
                    if (productAdapter.getItemCount() == 0) {
                        headerBinding.moreLayout.setVisibility(View.GONE);
                    } else {
                        headerBinding.moreLayout.setVisibility(View.VISIBLE);
                    }

                    // Makes the system call onCreateOptionsMenu again, so the overflow menu shows
                    // the new MoreMenuList.
                    invalidateOptionsMenu();

                    // The empty view's action stays hidden until a model with an EmptyUrl arrives.
                    if (getViewModel().raiseWine != null && !TextUtils.isEmpty(getViewModel().raiseWine.EmptyUrl)) {
                        emptyBinding.emptyAction.setVisibility(View.VISIBLE);
                    }

                    // Restarted on every load; startCountdown removes any queued tick first, so
                    // repeated loads never stack countdown loops.
                    startCountdown();

                    showAgreementDialog();
                }
            }
        };
    }

    /**
     * The null check lets this be called from init before any model has arrived; the dialog opens
     * only when there is an agreement URL.
     */
    private void showAgreementDialog() {
        if (getViewModel().raiseWine != null && !TextUtils.isEmpty(getViewModel().raiseWine.CollectAgreeUrl)) {
            AgreementDialog.show(this, getViewModel().raiseWine);
        }
    }

    // Counts every product down once per second and reloads when an active one has run out.
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reschedules itself only while productAdapter exists; when it is null, no
            // further tick is posted.
            if (productAdapter != null) {
                for (int i = 0; i < productAdapter.getItemCount(); i++) {
                    RaiseWineModel.RaiseWineProductEntity product = (RaiseWineModel.RaiseWineProductEntity) productAdapter.getItem(i);
                    // Subtracting 1000 each second means EndTime counts in milliseconds. Every
                    // product is lowered in place, whatever its state, so bind reads the new value
                    // on the redraw below.
                    product.EndTime -= 1000;

                    // Only states 1 and 2 trigger a reload. With EndTime at 1500, the first tick
                    // leaves 500 and the second leaves -500 and calls onRefresh. The break skips
                    // decrementing the remaining products on that tick, but the redraw and the
                    // next tick still happen.
                    if (product.ProductState == 1 || product.ProductState == 2) {
                        if (product.EndTime < 0) {
                            onRefresh();
                            break;
                        }
                    }
                }
                productAdapter.notifyDataSetChanged();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void startCountdown() {
        // Removing first keeps a single queued copy of refreshRunnable; two copies would run two
        // loops and count down twice as fast.
        stopCountdown();
        // A zero delay queues the first tick on the handler's looper instead of running it inline.
        handler.postDelayed(refreshRunnable, 0);
    }

    private void stopCountdown() {
        handler.removeCallbacks(refreshRunnable);
    }

    private void initEmptyView() {
        // Inflated without a parent; addEmpty below hands the root view to the base class.
        emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_empty_raisewine, null, false);

        int size = DensityUtil.dp2px(150.0F);
        Glide.with(this)
                .load(R.drawable.ic_empty_no_raisewine)
                .dontAnimate()
                .override(size, size)
                .into(emptyBinding.emptyImage);

        // Stays hidden until onNext sees a model with an EmptyUrl.
        emptyBinding.emptyAction.setVisibility(View.GONE);
        emptyBinding.emptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openEmpty();
            }
        });

        addEmpty(emptyBinding.getRoot());
    }

    private void initHeaderView() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_header_raise_wine, null, false);

        // Every header image is sized to the full screen width.
        final int width = getResources().getDisplayMetrics().widthPixels;
        Glide.with(this)
                .load(R.drawable.ic_raise_header_bg)
                .dontAnimate()
                .override(width, DensityUtil.dp2px(100.0F))
                .into(headerBinding.headerBackground);
        Glide.with(this)
                .load(R.drawable.ic_raise_wave02)
                .dontAnimate()
                .override(width, width * 38 / 750 + 1)
                .into(headerBinding.movingWaveLeft);
        Glide.with(this)
                .load(R.drawable.ic_raise_wave02)
                .dontAnimate()
                .centerCrop()
                .override(width, width * 38 / 750 + 1)
                .into(headerBinding.movingWaveRight);
        Glide.with(this)
                .load(R.drawable.ic_raise_wave01)
                .dontAnimate()
                .centerCrop()
                .override(width, width * 20 / 750)
                .into(headerBinding.staticWave);

        // The left wave slides from 0 to one screen width to the left while the right copy slides
        // from one width to the right back to 0, both linear over 2500 ms. With RESTART repeats
        // the pair jumps back together each cycle, so the wave appears to scroll without a break.
        headerAnimator1 = ObjectAnimator.ofFloat(headerBinding.movingWaveLeft, "translationX", 0, -width);
        // -1 is ValueAnimator.INFINITE, so only the cancel in onDestroy stops this animator.
        headerAnimator1.setRepeatCount(-1);
        headerAnimator1.setRepeatMode(ValueAnimator.RESTART);
        headerAnimator1.setInterpolator(new LinearInterpolator());
        headerAnimator1.setDuration(2500);
        headerAnimator1.start();

        headerAnimator2 = ObjectAnimator.ofFloat(headerBinding.movingWaveRight, "translationX", width, 0);
        headerAnimator2.setRepeatCount(-1);
        headerAnimator2.setRepeatMode(ValueAnimator.RESTART);
        headerAnimator2.setInterpolator(new LinearInterpolator());
        headerAnimator2.setDuration(2500);
        headerAnimator2.start();

        headerBinding.subProfitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openSubProfit();
            }
        });

        headerBinding.sumAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openSumAmount();
            }
        });

        headerBinding.stockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openStock();
            }
        });

        headerBinding.newUserProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openProductUrl();
            }
        });

        headerBinding.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openMore();
            }
        });

        // Handed to the base class as the list header; the click handlers above only pass the
        // click on to the view model.
        addHeader(headerBinding.getRoot());
    }

    @Override
    public void init() {
        // The view model is set first because subscribeViewModel and showAgreementDialog below
        // reach it through getViewModel.
        setViewModel(new RaiseWineViewModel(this));
        setContentView(R.layout.activity_raise_wine);

        // The order matters: the header and empty bindings must exist before subscribeViewModel
        // runs, because its onNext writes into them.
        initToolbar();
        initRecyclerView();
        initHeaderView();
        initRefresh();
        initAdapter();
        initEmptyView();

        subscribeViewModel();

        showAgreementDialog();

        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void initRefresh() {
        recyclerView.setRefreshHeaderView(new RefreshHeaderView(this));
        recyclerView.setRefreshEnabled(true);
        // This activity is registered as the refresh listener.
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        View toolbarLayout = findView(R.id.toolbarLayout);
        ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
        // From Lollipop on, the statusbar view is sized to the status bar height and the toolbar
        // grows by the same amount. For example, a 72px status bar plus 48dp at density 3 (144px)
        // gives 216px; older versions get 48dp only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(BMapManager.getContext());
            View statusbar = findView(R.id.statusbar);
            ViewGroup.LayoutParams statusBarLayoutParams = statusbar.getLayoutParams();
            statusBarLayoutParams.height = statusBarHeight;

            layoutParams.height = statusBarHeight + DensityUtil.dp2px(48.0F);
        } else {
            layoutParams.height = DensityUtil.dp2px(48.0F);
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created once and reused, and touches outside it do not dismiss it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // dismissLoading runs before show on the same dialog, so repeated calls reuse and show the
        // single dialog again.
        dismissLoading();
        loadingDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item ids are list index + 1, as set in onCreateOptionsMenu, so subtracting 1 gives
        // the list index back. Any item with another id, such as the toolbar's home button, falls
        // outside the list and is only passed on to the base class.
        int index = item.getItemId() - 1;
        if (getViewModel().raiseWine != null && getViewModel().raiseWine.MoreMenuList != null
                && index >= 0 && index < getViewModel().raiseWine.MoreMenuList.size()) {
            getViewModel().openActionMenu(getViewModel().raiseWine.MoreMenuList.get(index));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before the first model arrives, or when MoreMenuList is null or empty, no items are
        // added, but returning true still lets the menu be shown.
        if (getViewModel().raiseWine != null && getViewModel().raiseWine.MoreMenuList != null && getViewModel().raiseWine.MoreMenuList.size() > 0) {
            for (int i = 0; i < getViewModel().raiseWine.MoreMenuList.size(); i++) {
                // Ids start at 1, which keeps them clear of Menu.NONE (0).
                MenuItem item = menu.add(Menu.NONE, i + 1, Menu.NONE, getViewModel().raiseWine.MoreMenuList.get(i).Title);
                MenuItemCompat.collapseActionView(item);
            }
        }
        return true;
    }

    /**
     * Clears the header grid and rebuilds it from menuList; a null or empty list leaves it empty.
     */
    public void renderMenu(ArrayList<RaiseWineModel.RaiseWineMenuModel> menuList) {
        headerBinding.menuLayout.removeAllViews();
        if (menuList == null || menuList.size() == 0)
            return;

        // Each item is a quarter of the screen width, so four items span it, for example 270px
        // each on a 1080px screen.
        int width = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < menuList.size(); i++) {
            final RaiseWineModel.RaiseWineMenuModel menuModel = menuList.get(i);

            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setClickable(true);
            item.setBackgroundResource(R.drawable.selector_item_click);

            ImageView icon = new ImageView(this);
            int size = DensityUtil.dp2px(45.0F);
            Glide.with(this)
                    .load(App.getInstance().getImageUrl(menuModel.Img))
                    .dontAnimate()
                    .placeholder(R.color.colorBG)
                    .override(size, size)
                    .into(icon);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));

            TextView title = new TextView(this);
            title.setText(menuModel.Title);
            title.setLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(ContextCompat.getColor(BMapManager.getContext(), R.color.color555));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setPadding(0, DensityUtil.dp2px(4.0F), 0, 0);

            // -2 is WRAP_CONTENT.
            item.addView(title, new LinearLayout.LayoutParams(-2, -2));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menuModel is a final local made fresh in each iteration, so each listener
                    // opens its own entry.
                    getViewModel().openMenu(menuModel);
                }
            });

            headerBinding.menuLayout.addView(item, new LinearLayout.LayoutParams(width, -2));
        }
    }

    @Override
    public RecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params, but not attached to it; the
        // RecyclerView attaches the row itself.
        return new ProductAdapter((AdapterRaiseWineBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_raise_wine, parent, false));
    }

    /**
     * Despite its name, this is a view holder: bind fills one row from a RaiseWineProductEntity.
     */
    private class ProductAdapter extends BindingHolder<AdapterRaiseWineBinding> {

        public ProductAdapter(AdapterRaiseWineBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Object o) {
            final RaiseWineModel.RaiseWineProductEntity product = (RaiseWineModel.RaiseWineProductEntity) o;

            int size = DensityUtil.dp2px(70.0F);
            Glide.with(RaiseWineActivity.this)
                    .load(App.getInstance().getImageUrl(product.ProductImage))
                    .dontAnimate()
                    .placeholder(R.color.colorBG)
                    .override(size, size)
                    .into(getBinding().productImage);
            getBinding().productTitle.setText(product.ProductTitle);

            // All four sections are hidden first because holders are reused; the branches below
            // show only what their state needs.
            getBinding().raisingPriceLayout.setVisibility(View.GONE);
            getBinding().finishedPriceLayout.setVisibility(View.GONE);
            getBinding().raisingInfoLayout.setVisibility(View.GONE);
            getBinding().transferButton.setVisibility(View.GONE);

            // State 3 shows the finished prices and the transfer button; every other state shows
            // the raising prices, the progress bar and the countdown.
            if (product.ProductState == 3) {
                getBinding().transferButton.setVisibility(View.VISIBLE);
                getBinding().finishedPriceLayout.setVisibility(View.VISIBLE);
                getBinding().finishedCollPrice.setText(String.format("%.2f元", product.CollPrice));
                getBinding().finishedDdjPrice.setText(String.format("%.2f元", product.DDJPrice));
                getBinding().finishedDealerPrice.setText(String.format("%.2f元", product.DealerPrice));
                getBinding().lowTradePrice.setText(String.format("%.2f元", product.LowTradePrice));
                getBinding().upTradePrice.setText(String.format("%.2f元", product.UpTradePrice));
                // The rate is appended as it stands, without rounding.
                getBinding().finishedIncomeRate.setText(product.InComeRate + "%");
            } else {
                getBinding().raisingInfoLayout.setVisibility(View.VISIBLE);
                getBinding().raisingPriceLayout.setVisibility(View.VISIBLE);
                getBinding().collPrice.setText(String.format("%.2f元", product.CollPrice));
                getBinding().ddjPrice.setText(String.format("%.2f元", product.DDJPrice));
                getBinding().dealerPrice.setText(String.format("%.2f元", product.DealerPrice));
                getBinding().income.setText(String.format("%.2f元", product.InCome));
                getBinding().investDay.setText(product.InvestDay);
                getBinding().incomeRate.setText(product.InComeRate + "%");

                // The max is set before the progress, so BuyNum is clamped against this row's
                // TotalNum rather than the max left from a previous row.
                getBinding().progress.setMax(product.TotalNum);
                getBinding().progress.setProgress(product.BuyNum);

                getBinding().totalNum.setText(String.format("总数%d", product.TotalNum));
                getBinding().resNum.setText(String.format("剩余%d", product.ResNum));
                // EndTime here is the value the countdown lowers each second, so each redraw shows
                // less time; Html.fromHtml lets the TimeUtil text and Mark carry markup.
                getBinding().endTime.setText(Html.fromHtml(TimeUtil.formatRemaining(product.EndTime) + " " + product.Mark));
            }

            // Listeners are set on every bind so that they capture this row's product, not one
            // from an earlier bind.
            getBinding().productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RaiseWineActivity.this.getViewModel().openProduct(product);
                }
            });
            getBinding().transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RaiseWineActivity.this.getViewModel().openTransfer(product);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for a refresh on every resume, not only on the first start.
        recyclerView.setRefreshing(true);
        // Opens an analytics page session, which the matching onPageEnd in onPause closes.
        MobclickAgent.onPageStart("期酒");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("期酒");
    }

    @Override
    protected void onDestroy() {
        // Stops the handler loop and the endless animators before super, so no tick or animation
        // frame runs against the destroyed activity.
        stopCountdown();
        headerAnimator1.cancel();
        headerAnimator2.cancel();
        super.onDestroy();
    }
}
