/*
 * Shows one bartender's products as a paged, pull-to-refresh list with a shopping cart fragment
 * beneath it. onCreate reads the search parameters and bartender from the intent and closes the
 * page if either is missing. Otherwise it attaches the cart, fetches the cart when the user is
 * logged in and the bartender is not offline, and posts a delayed runnable. Refresh and load-more
 * both call loadNearProducts, and the callback it is handed calls back into onLoadComplete, which
 * advances currentPage and decides whether more pages can load. A tapped item opens
 * ProductDetailActivity with request code 256, and the cart it returns is pushed into the
 * fragment.
 */
package com.lorvomex.buyer.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.OnlineStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BartenderEntity;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.ProductActParamsEntity;
import com.lorvomex.buyer.entity.ProductListEntity;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.event.FlagResult;
import com.lorvomex.buyer.network.request.GetDealersShoppingCartRequest;
import com.lorvomex.buyer.network.request.GetNearProductRequest;
import com.draroro.lib.widget.pulltofresh.PullRefreshListener;
import com.draroro.lib.widget.pulltofresh.RefreshLoadMoreListFrameLayout;

import de.greenrobot.event.Subscribe;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class ProductActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullRefreshListener {

    // view
    private FrameLayout cartContainer;
    /**
     * Drives both the pull-to-refresh header and the load-more footer; onLoadComplete and
     * stopRefresh report back to it.
     */
    RefreshLoadMoreListFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    // data
    private ProductActParamsEntity params; // 搜索参数
    BartenderEntity bartender; // 酒保实体
    ProductListAdapter productAdapter;
    ArrayList<ProductListEntity> products = new ArrayList<ProductListEntity>();
    /**
     * Compared with listSize after each page to decide whether load-more stays enabled.
     */
    long totalCount; // 返回的服务器商品数量
    private long listSize; // 当前adapter中商品数量
    ShoppingCartFragment cartFragment; // 购物车
    /**
     * Starts at 0; onRefresh resets it to 1, and onLoadComplete increments it after each
     * successful page, so load-more asks for the next page.
     */
    int currentPage; // 当前请求页码

    /**
     * Puts the params under "obj" and the bartender under "extra"; onCreate reads them back with
     * the same keys.
     */
    public static void start(Activity activity, ProductActParamsEntity params, BartenderEntity bartender) {
        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("obj", params);
        intent.putExtra("extra", bartender);
        activity.startActivity(intent);
    }

    private void initViews() {
        cartContainer = (FrameLayout) findViewById(R.id.cartContainer);

        refreshLayout = (RefreshLoadMoreListFrameLayout) findViewById(R.id.refreshLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreLayout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The adapter is bound to the same products list, so later changes to that list show after
        // notifyDataSetChanged.
        productAdapter = new ProductListAdapter(this, this, products);
        listView.setAdapter(productAdapter);
    }

    private void initCartFragment() {
        // Reuses a cart fragment already registered under "productCart" (for example after the
        // activity is recreated) instead of adding a second one.
        cartFragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentByTag("productCart");
        if (cartFragment == null) {
            // bartender must be non-null here, which onCreate ensures by returning early before
            // this is called.
            cartFragment = ShoppingCartFragment.newInstance(bartender.toCartEntity());
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!cartFragment.isAdded()) {
            transaction.add(R.id.cartContainer, cartFragment, "productCart");
        }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        transaction.show(cartFragment).commitAllowingStateLoss();
    }

    /**
     * 获取酒保购物车
     */
    private void loadShoppingCart() {
        showProgress(null);
        GetDealersShoppingCartRequest request = new GetDealersShoppingCartRequest();
        request.username = App.getInstance().getLoginAccount();
        request.Latitude = params.Latitude;
        request.Longitude = params.Longitude;
        request.DealerId = params.DealerId;
        // The callback receives this activity so it can update the cart and progress UI.
        request.action(new CartFetchCallback(this));
    }

    /**
     * 请求附近商品
     */
    private void loadNearProducts() {
        GetNearProductRequest request = new GetNearProductRequest();
        request.username = App.getInstance().getLoginAccount();
        request.Latitude = params.Latitude;
        request.Longitude = params.Longitude;
        request.DealerId = params.DealerId;
        request.HotKeyword = params.HotKeyword;
        request.BrandId = params.BrandId;
        request.NearBartenderSearchOrderBy = params.NearBartenderSearchOrderBy;
        request.LstProductAttributeValue = params.LstProductAttributeValue;
        request.CurrentPage = currentPage;
        // Pages are fixed at 10 items, and CurrentPage selects which one the request asks for.
        request.PageSize = 10;
        request.action(new ProductListCallback(this));
    }

    // 停止刷新动画
    final void stopRefresh() {
        refreshLayout.refreshComplete();
    }

    // 请求成功回调
    final void onLoadComplete() {
        // Runs only after a page has arrived, so a failed request does not move the page forward.
        currentPage++;
        if (products != null) {
            listSize = products.size();
        }

        // listview是否可以上拉加载
        if (totalCount <= listSize) {
            // No more pages: for example, totalCount 30 with 30 items held disables load-more,
            // while 25 with 20 held keeps it enabled.
            refreshLayout.loadMoreFinish(false, false);
        } else {
            refreshLayout.loadMoreFinish(false, true);
        }

        if (listSize == 0) {
            showToast(R.string.toast_noProduct);
        }

        // 延时刷新
        Handler handler = new Handler();
        // The adapter refresh is delayed by the header's close duration so it happens after the
        // refresh animation ends.
        handler.postDelayed(new ProductListRefreshRunnable(this), refreshLayout.getDurationToCloseHeader());
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadNearProducts();
    }

    @Override
    public void onLoadMore() {
        loadNearProducts();
    }

    public void refreshAdapter() {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 256 is the request code ProductDetailActivity.startForResult uses, and "obj" is where it
        // puts the cart.
        if (resultCode == RESULT_OK && requestCode == 256) {
            CartEntity cart = (CartEntity) data.getSerializableExtra("obj");
            if (cartFragment != null) {
                if (cart != null) {
                    cartFragment.refreshCart(cart);
                }
            }
            refreshAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        if (cartFragment != null && cartFragment.isVisible()) {
            // hideTopLayout returning true means the back press only collapsed the cart; false
            // lets the page close.
            boolean isUp = cartFragment.hideTopLayout();
            if (!isUp) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        registerEventBus();
        initToolbar();
        initViews();

        params = getIntent().getParcelableExtra("obj");
        bartender = (BartenderEntity) getIntent().getSerializableExtra("extra");
        // Both extras are required: the cart fragment and the requests dereference them.
        if (params == null || bartender == null) {
            showToast(R.string.toast_params_error);
            finish();
            return;
        }
        if (bartender != null && !TextUtils.isEmpty(bartender.RealName)) {
            setTitle(bartender.RealName + getString(R.string.whosChateau));
        }

        // 显示购物车
        initCartFragment();

        // The cart is fetched only for a logged-in user and a bartender who is not offline.
        if (App.getInstance().isLoggedIn() && bartender.UserStatus != OnlineStatus.OffLine.getValue()) {
            loadShoppingCart();
        }

        Handler handler = new Handler();
        handler.postDelayed(new CartRefreshRunnable(this), 200);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * 退出本页面
     */
    @Subscribe
    public void onEventMainThread(FlagResult result) {
        finishBase();
    }

    /**
     * 重新加载购物车
     */
    @Subscribe
    public void onEventMainThread(EnabledResult result) {
        // Unlike onCreate, this reload does not check the bartender's online status.
        if (App.getInstance().isLoggedIn()) {
            loadShoppingCart();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductListEntity entity = (ProductListEntity) parent.getAdapter().getItem(position);
        if (entity != null) {
            // Passes the current cart so the detail page can hand it back on exit, or null when
            // there is no fragment.
            ProductDetailActivity.startForResult(this, entity.Id, entity.DealerId,
                    cartFragment == null ? null : cartFragment.getCartEntity());
        }
    }
}
