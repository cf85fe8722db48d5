/*
 * Shows the product list for one bartender at a delivery address. Above the list sit a header with
 * bartender, category and sort filters, a cart fragment and a search fragment that slides in.
 * initView reads the bartender, address and JSON list of bartenders from the intent and then sets
 * up the screens in order. Each filter choice is written into the view model, shown in the header,
 * and followed by a reload and a scroll to the top. A back press goes first to the cart, then
 * closes an open search bar, and only then leaves the screen.
 */
package com.lorvomex.buyer.product.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ProductActivityBinding;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.BartenderModel;
import com.lorvomex.buyer.model.CategoryModel;
import com.lorvomex.buyer.model.ProductOrderModel;
import com.lorvomex.buyer.product.viewmodel.ProductViewModel;
import com.lorvomex.buyer.product.widget.BartenderPopup;
import com.lorvomex.buyer.product.widget.BasePopup;
import com.lorvomex.buyer.product.widget.CategoryPopup;
import com.lorvomex.buyer.product.widget.OrderPopup;
import com.lorvomex.buyer.view.widget.CartBadgeView;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.view.widget.LoadingHeaderView;
import com.google.gson.reflect.TypeToken;
import com.draroro.uirecyclerView.BaseViewHolder;
import com.draroro.util.DensityUtils;
import com.draroro.util.GsonUtils;
import com.draroro.view.base.BaseRecyclerActivity;

import java.util.ArrayList;

public class ProductActivity extends BaseRecyclerActivity<ProductViewModel> {

    /**
     * Layout binding; the view model's headerModel is bound to it in initView.
     */
    ProductActivityBinding binding;
    SearchFragment searchFragment;
    CartFragment2 cartFragment;
    /**
     * The three popups are built on first open and keep the data they were given then.
     */
    BasePopup bartenderPopup;
    BasePopup categoryPopup;
    BasePopup orderPopup;


    /**
     * Extras: "obj" is the bartender, "extra" the address, both serializable, and "other" a JSON
     * string holding the bartender list.
     */
    public static void start(Activity context, AddressModel addressModel,
                             BartenderModel bartenders, String other) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("obj", bartenders);
        intent.putExtra("other", other);
        intent.putExtra("extra", addressModel);
        context.startActivity(intent);

    }


    /**
     * Looks the fragment up by tag first, so an instance restored by the fragment manager is
     * reused rather than duplicated. It is added only if not already attached. Closing it hides
     * the search bar.
     */
    private void initSearchFragment() {
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag
                ("productSearch");
        if (searchFragment == null) searchFragment = SearchFragment.newInstance(getViewModel().bartender);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!searchFragment.isAdded()) {
            transaction.add(R.id.searchContainer, searchFragment, "productSearch");
        }
        transaction.show(searchFragment).commitAllowingStateLoss();
        searchFragment.setOnCloseListener(this::onSearchClick);
    }

    /**
     * searchVisible drives the bound header and tells onBackPressed whether the search bar is
     * open.
     */
    private void hideSearchBar() {
        getViewModel().headerModel.searchVisible.set(false);
        binding.searchContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_slide_out));
    }

    private void showSearchBar() {
        getViewModel().headerModel.searchVisible.set(true);
        binding.searchContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_slide_in));
    }

    /**
     * Same reuse-by-tag pattern as the search fragment, with tag "productCart".
     */
    private void initCartFragment() {
        cartFragment = (CartFragment2) getSupportFragmentManager().findFragmentByTag
                ("productCart");
        if (cartFragment == null) cartFragment = CartFragment2.newInstance(getViewModel().bartender);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!cartFragment.isAdded()) {
            transaction.add(R.id.cartContainer, cartFragment, "productCart");
        }
        transaction.show(cartFragment).commitAllowingStateLoss();
    }

    /**
     * Sets header labels and click handlers for the three filters and picks their starting values.
     * The first sort option is selected, so the list from getProductOrders must not be empty.
     */
    private void initFilterData() {
        getViewModel().headerModel.bartenderName.set(getViewModel().bartender.RealName);
        getViewModel().headerModel.bartenderClick = this::showBartenderPopup;
        ArrayList<CategoryModel> categories = new ArrayList<>(App.getInstance().getCategories());
        CategoryModel categoryAll = new CategoryModel();
        categoryAll.CateId = 0;
        categoryAll.CateName = "全部分类";
        // Inserts the "all categories" entry (id 0) at the front of a copy and selects it, so the
        // list held by App is left as it is.
        categories.add(0, categoryAll);
        getViewModel().category = categories.get(0);
        getViewModel().headerModel.categoryClick = view -> showCategoryPopup(categories, view);
        ArrayList<ProductOrderModel> orders = App.getInstance().getProductOrders();
        getViewModel().order = orders.get(0);
        getViewModel().headerModel.orderClick = view -> showOrderPopup(orders, view);
    }

    /**
     * Reads cartFragment and the current bartender's UserId, so initCartFragment must have run and
     * the bartender must be set before any row is created.
     */
    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        ProductViewHolder viewHolder = new ProductViewHolder(DataBindingUtil.inflate(LayoutInflater.from
                (this), R.layout
                .adapter_product, parent, false));
        viewHolder.setCartBadge(cartFragment.getCartBadge());
        viewHolder.setUserId(getViewModel().bartender.UserId);
        return viewHolder;
    }

    /**
     * The bartender and address are read before the fragments, which are built from the bartender.
     * initFilterData comes before loadData so that category and order are set for the first
     * request.
     */
    @Override
    public void initView() {
        binding = (ProductActivityBinding) DataBindingUtil.setContentView(this, R.layout.activity_product);
        setViewModel(new ProductViewModel(this));
        binding.setHeaderModel(getViewModel().headerModel);
        getViewModel().bartender = (BartenderModel) getIntent().getSerializableExtra("obj");
        getViewModel().address = (AddressModel) getIntent().getSerializableExtra("extra");
        String extra = getIntent().getStringExtra("other");
        getViewModel().bartenders = GsonUtils.fromJson(extra, new TypeToken<ArrayList<BartenderModel>>() {
        }.getType());
        initTitleBar();
        initRecyclerView();
        initCartFragment();
        // 初始化搜索
        initSearchFragment();
        initRefresh();
        initLoadMore();
        setTitle(getViewModel().address.Address);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable
                (this, R
                        .drawable.ic_title_location), null);
        titleView.setCompoundDrawablePadding(DensityUtils.dp2px(3.0F));
        // 初始化各种筛选按钮数据
        initFilterData();
        getViewModel().loadData();
    }

    /**
     * Hides the keyboard, then shows the popup or closes it if open, anchored below the header.
     * Its list and selection are taken only when it is first built.
     */
    void showBartenderPopup(View parent) {
        DensityUtils.hideKeyboard(getCurrentFocus());
        if (bartenderPopup == null) {
            bartenderPopup = new BartenderPopup(this);
            bartenderPopup.setOnItemSelectedListener(this::onBartenderSelected);
            bartenderPopup.setData(getViewModel().bartenders, getViewModel().bartender);
        }
        if (bartenderPopup.isShowing()) {
            bartenderPopup.dismiss();
        } else {
            bartenderPopup.showBelow(binding.headerLayout);
        }
    }

    /**
     * Creates the dialog once and reuses it; touches outside it do not close it, and the message
     * is ignored.
     */
    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        beforeShowLoading();
        loadingDialog.show();
    }


    /**
     * Toggles the sort popup 1dp below the filter bar; the options and the current order are
     * passed in only on first build.
     */
    void showOrderPopup(ArrayList beans, View view) {
        DensityUtils.hideKeyboard(getCurrentFocus());
        if (orderPopup == null) {
            orderPopup = new OrderPopup(this);
            orderPopup.setOnItemSelectedListener(this::onOrderSelected);
            orderPopup.setData(beans, getViewModel().order);
        }
        if (orderPopup.isShowing()) {
            orderPopup.dismiss();
        } else {
            orderPopup.showBelow(binding.filterLayout, 0, DensityUtils.dp2px(1.0F));
        }
    }


    /**
     * Pull-to-refresh uses LoadingHeaderView, with the activity as listener.
     */
    @Override
    protected void initRefresh() {
        recyclerView.setRefreshHeaderView(new LoadingHeaderView(this));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(this);
    }

    void onBackClick(View view) {
        finish();
    }

    /**
     * Stores the category, shows its name, reloads the products and returns to the top.
     */
    void onCategorySelected(Object bean) {
        CategoryModel model = (CategoryModel) bean;
        getViewModel().category = model;
        getViewModel().headerModel.categoryName.set(model.CateName);
        getViewModel().loadData();
        scrollToTop();
    }


    /**
     * Toggles the category popup 1dp below the filter bar; the list including the "all" entry is
     * passed in only on first build.
     */
    void showCategoryPopup(ArrayList beans, View view) {
        DensityUtils.hideKeyboard(getCurrentFocus());
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(this);
            categoryPopup.setOnItemSelectedListener(this::onCategorySelected);
            categoryPopup.setData(beans, getViewModel().category);
        }
        if (categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        } else {
            categoryPopup.showBelow(binding.filterLayout, 0, DensityUtils.dp2px(1.0F));
        }
    }

    void onSearchClick(View view) {
        hideSearchBar();
    }

    /**
     * The bartender is stored before initRecyclerView, because createHolder reads its UserId for
     * new rows. The cart is told about the change so it follows the same bartender.
     */
    void onBartenderSelected(Object bean) {
        BartenderModel bartenderModel = ((BartenderModel) bean);
        getViewModel().bartender = bartenderModel;
        getViewModel().headerModel.bartenderName.set(bartenderModel.RealName);
        initRecyclerView();
        getViewModel().loadData();
        scrollToTop();
        if (cartFragment != null) {
            cartFragment.setBartender(bartenderModel);
        }
    }

    /**
     * Stores the sort option, shows its Name, reloads the products and scrolls to the top.
     */
    void onOrderSelected(Object bean) {
        ProductOrderModel productOrderModel = (ProductOrderModel) bean;
        getViewModel().order = productOrderModel;
        getViewModel().headerModel.orderName.set(productOrderModel.Name);
        getViewModel().loadData();
        scrollToTop();
    }


    /**
     * Tapping the title, which shows the address, closes the screen.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleView.setOnClickListener(this::onBackClick);
    }

    /**
     * Needs initCartFragment to have run first, otherwise cartFragment is null.
     */
    public CartBadgeView getCartBadge() {
        return cartFragment.getCartBadge();
    }

    @Override
    public void onBackPressed() {
        // the cart gets the first chance to consume the back press
        if (cartFragment != null && cartFragment.handleBackPressed()) return;
        // With the search bar open, back closes the search fragment, whose close listener hides
        // the bar.
        if (searchFragment != null && getViewModel().headerModel.searchVisible.get()) {
            searchFragment.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_icon, menu);
        return true;
    }

    /**
     * The search menu item slides the search bar in; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.action_search) {
            showSearchBar();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
