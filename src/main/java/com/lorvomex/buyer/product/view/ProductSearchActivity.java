/*
 * Runs a product search screen whose toolbar holds a keyword box, with a history list under a
 * hotkey header when the box is empty and a two-column result grid in resultLayout after a search.
 * Each edit stores the text as the view model's keyword. Clearing the box hides the results and
 * reloads the history. A search starts from the menu action, a history row or a hotkey button, and
 * each goes through doSearch to the view model. The view model delivers a ResponseModel to
 * resultCallback, which rebuilds the grid with search products, then a section marker, then hot
 * products.
 */
package com.lorvomex.buyer.product.view;

import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ProductItemBinding;
import com.lorvomex.buyer.databinding.SearchHeaderBinding;
import com.lorvomex.buyer.databinding.SearchHistoryBinding;
import com.lorvomex.buyer.databinding.SearchResultHeaderBinding;
import com.lorvomex.buyer.databinding.SectionBinding;
import com.lorvomex.buyer.model.HotkeyModel;
import com.lorvomex.buyer.model.ProductSearchResultModel;
import com.lorvomex.buyer.model.ProductSearchTypeModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.product.viewmodel.ProductSearchViewModel;
import com.lorvomex.buyer.view.widget.CartBadgeView;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.uirecyclerView.BaseViewHolder;
import com.draroro.uirecyclerView.RecyclerAdapter;
import com.draroro.uirecyclerView.UIRecyclerAdapter;
import com.draroro.uirecyclerView.UIRecyclerView;
import com.draroro.util.DensityUtils;
import com.draroro.view.base.BaseRecyclerActivity;
import com.draroro.view.base.BindingViewHolder;

import java.util.ArrayList;

import rx.Subscriber;

public class ProductSearchActivity extends BaseRecyclerActivity<ProductSearchViewModel> {
    /**
     * One row per stored keyword. Tapping it puts the keyword in the box and on the view model,
     * then searches. Items that are not Strings leave the row unbound.
     */
    class HistoryViewHolder extends BindingViewHolder<SearchHistoryBinding> {
        public HistoryViewHolder(SearchHistoryBinding searchHistoryBinding) {
            super(searchHistoryBinding);
        }

        @Override
        public void bind(Object item) {
            if (item instanceof String) {
                ((SearchHistoryBinding) getBinding()).keywordText.setText((String) item);
                ((SearchHistoryBinding) getBinding()).itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DensityUtils.setEditText(ProductSearchActivity.this.searchInput, (String) item);
                        ((ProductSearchViewModel) ProductSearchActivity.this.getViewModel()).keyword = (String) item;
                        ProductSearchActivity.this.doSearch();
                    }
                });
            }
        }
    }

    /**
     * Marker row placed between search products and hot products. A marker of type 1 shows a
     * centred title with an icon, and any other type hides the row.
     */
    class SectionViewHolder extends BindingViewHolder<SectionBinding> {
        public SectionViewHolder(SectionBinding sectionBinding) {
            super(sectionBinding);
        }

        @Override
        public void bind(Object item) {
            // The cast holds because this holder is only created for view type 1, and
            // getItemViewType returns 1 only for ProductSearchTypeModel items.
            if (((ProductSearchTypeModel) item).type == 1) {
                ((SectionBinding) getBinding()).sectionLayout.setVisibility(0);
                ((SectionBinding) getBinding()).sectionLayout.setVisibility(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((SectionBinding) getBinding()).titleText.getLayoutParams();
                // 17 is Gravity.CENTER, which centres the title within its LinearLayout.
                layoutParams.gravity = 17;
                ((SectionBinding) getBinding()).titleText.setLayoutParams(layoutParams);
                ((SectionBinding) getBinding()).titleText.setText("热门推荐");
                ((SectionBinding) getBinding()).titleText.setTextSize(2, (float) 14);
                ((SectionBinding) getBinding()).titleText.setTextColor(ContextCompat.getColor(ProductSearchActivity.this, R.color.color333));
                ((SectionBinding) getBinding()).titleText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProductSearchActivity.this, R.drawable.ic_product_hot), null, null, null);
                return;
            }
            ((SectionBinding) getBinding()).sectionLayout.setVisibility(8);
        }
    }

    private CartBadgeView cartBadge;
    private EditText searchInput;
    /**
     * Container of the result grid, hidden when the box is cleared and shown when a response
     * carries an object.
     */
    private FrameLayout resultLayout;
    /**
     * Header of the history list that holds the hotkey buttons.
     */
    private SearchHeaderBinding headerBinding;
    private UIRecyclerView historyRecycler;
    /**
     * Holds plain String keywords, each bound by HistoryViewHolder.
     */
    private RecyclerAdapter historyAdapter;
    /**
     * Header above the result grid with the count text, a divider and the empty-result layout,
     * each toggled by resultCallback.
     */
    private SearchResultHeaderBinding resultHeaderBinding;

    // View types that take the whole grid row
    private boolean isFullSpanType(int viewType) {
        // Used by the span lookup. Type 1 is the section marker, and the four extreme values also
        // get full width. Any other type takes one of the two columns, so products of type 0 sit
        // two per row.
        return viewType == Integer.MIN_VALUE
                || viewType == -2147483647
                || viewType == 2147483646
                || viewType == Integer.MAX_VALUE
                || viewType == 1;
    }

    @Override
    public void initView() {
        // The layout must be set before the init methods call findView, and the view model must
        // exist before initRecyclerView hands it the adapter.
        setContentView(R.layout.activity_product_search);
        setViewModel(new ProductSearchViewModel(this));
        getViewModel().start();
        initToolbar();
        initRecyclerView();
        initHistoryList();
        // Runs after initRecyclerView because the callback writes into adapter and
        // resultHeaderBinding.
        bindSearchSubscriber();
        getViewModel().start();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        this.resultLayout = (FrameLayout) findView(R.id.resultLayout);
        this.cartBadge = (CartBadgeView) findView(R.id.cart);
        this.searchInput = (EditText) findView(R.id.toolbarSearch);
        this.searchInput.setHint("请输入品类或商品关键字");
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                // Empty text clears the keyword, hides the results and brings the history back, so
                // a blank box shows no stale results.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    ((ProductSearchViewModel) ProductSearchActivity.this.getViewModel()).keyword = "";
                    ProductSearchActivity.this.resultLayout.setVisibility(8);
                    ProductSearchActivity.this.refreshHistory();
                    return;
                }
                ((ProductSearchViewModel) ProductSearchActivity.this.getViewModel()).keyword = editable.toString();
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        this.recyclerView = (UIRecyclerView) findView(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.resultHeaderBinding = (SearchResultHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_header_product_search_result, null, false);
        // The result header is added before the adapter is created and installed.
        addHeaderView(this.resultHeaderBinding.getRoot());
        this.adapter = new RecyclerAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
                return ProductSearchActivity.this.createItemViewHolder(viewGroup, viewType);
            }

            public int getItemViewType(int position) {
                // Products are type 0 and section markers are type 1. createItemViewHolder
                // branches on the same values.
                return getItem(position) instanceof ProductSearchTypeModel ? 1 : 0;
            }
        };
        this.recyclerView.setIAdapter(this.adapter);
        ((ProductSearchViewModel) getViewModel()).adapter = this.adapter;
        ((ProductSearchViewModel) getViewModel()).recyclerView = this.recyclerView;
        // The view model now holds this adapter and recycler, which it can use while searching.
        final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                // Gets the view type from the adapter installed on the recycler and returns the
                // full span count (2) for full-span types, otherwise 1.
                return ProductSearchActivity.this.isFullSpanType(((UIRecyclerAdapter) ProductSearchActivity.this.recyclerView.getAdapter()).getItemViewType(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    private void bindSearchSubscriber() {
        ((ProductSearchViewModel) getViewModel()).resultCallback = new Subscriber() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            // Header parts are hidden and the grid cleared first. A response with a null object
            // therefore leaves an empty grid with no header text, and resultLayout keeps its
            // state.
            public void onNext(Object o) {
                ResponseModel responseModel = (ResponseModel) o;
                ProductSearchActivity.this.resultHeaderBinding.resultCountText.setVisibility(8);
                ProductSearchActivity.this.resultHeaderBinding.resultDivider.setVisibility(8);
                ProductSearchActivity.this.resultHeaderBinding.emptyLayout.setVisibility(8);
                ProductSearchActivity.this.adapter.clear();
                ArrayList dataArray = new ArrayList<>();
                if (responseModel.object == null) {
                    return;
                }
                ProductSearchActivity.this.resultLayout.setVisibility(0);
                ProductSearchResultModel object = (ProductSearchResultModel) responseModel.object;
                // A null or empty product list shows the empty layout, but hot products can still
                // be appended below it.
                if (object.lstSearchProduct == null || object.lstSearchProduct.size() <= 0) {
                    ProductSearchActivity.this.resultHeaderBinding.emptyLayout.setVisibility(0);
                } else {
                    ProductSearchActivity.this.resultHeaderBinding.resultCountText.setVisibility(0);
                    // The count comes from totalcount, not the list size. A totalcount of 57 with
                    // 20 items shows 57.
                    ProductSearchActivity.this.resultHeaderBinding.resultCountText.setText(String.format("搜索结果(%d)", new Object[]{Integer.valueOf(responseModel.totalcount)}));
                    dataArray.addAll(object.lstSearchProduct);
                }
                // With 3 results and 4 hot products the grid gets 8 items: 3 products, 1
                // full-width marker and 4 hot products.
                if (object.lstHotProduct != null && object.lstHotProduct.size() > 0) {
                    ProductSearchTypeModel typeModel = new ProductSearchTypeModel();
                    typeModel.type = 1;
                    dataArray.add(typeModel);
                    dataArray.addAll(object.lstHotProduct);
                }
                ProductSearchActivity.this.adapter.addAll(dataArray);
            }
        };
    }

    /**
     * Builds the history list with a LinearLayoutManager and inflates the hotkey header without a
     * parent, then fills both.
     */
    private void initHistoryList() {
        this.historyRecycler = (UIRecyclerView) findView(R.id.recyclerViewSearch);
        this.historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.historyAdapter = new RecyclerAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
                return new HistoryViewHolder((SearchHistoryBinding) DataBindingUtil.inflate(LayoutInflater.from(ProductSearchActivity.this), R.layout.adapter_search_history, viewGroup, false));
            }
        };
        this.historyRecycler.setIAdapter(this.historyAdapter);
        this.headerBinding = (SearchHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_header_product_search, null, false);
        // The header binding already exists here, so hotkeys can be added whenever the response
        // arrives, before or after the header is attached.
        loadHotkeys();
        this.historyRecycler.addHeaderView(this.headerBinding.getRoot());
        refreshHistory();
    }

    private void loadHotkeys() {
        ((ProductSearchViewModel) getViewModel()).loadHotkeys(new Subscriber() {
            public void onCompleted() {

            }

            public void onError(Throwable e) {

            }

            public void onNext(Object o) {
                // The list is cast unchecked to HotkeyModel entries.
                showHotkeys((ArrayList) o);
            }

            // removeAllViews first, so repeated deliveries do not duplicate buttons. A null list
            // leaves the current buttons as they are.
            public void showHotkeys(ArrayList<HotkeyModel> list) {
                if (list != null) {
                    ProductSearchActivity.this.headerBinding.hotkeyLayout.removeAllViews();
                    int length = list.size();
                    for (int i = 0; i < length; i++) {
                        // Final so that each click listener captures its own hotkey.
                        final HotkeyModel hotkey = (HotkeyModel) list.get(i);
                        TextView tv = new TextView(ProductSearchActivity.this);
                        tv.setText(hotkey.Keyword);
                        tv.setGravity(17);
                        // Padding of 12dp left and right and 6dp top and bottom, converted to
                        // pixels.
                        tv.setPadding(DensityUtils.dp2px(12.0f), DensityUtils.dp2px(6.0f), DensityUtils.dp2px(12.0f), DensityUtils.dp2px(6.0f));
                        tv.setTextSize(2, (float) 13);
                        tv.setBackgroundResource(R.drawable.stroke_search_hot);
                        tv.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                DensityUtils.setEditText(ProductSearchActivity.this.searchInput, hotkey.Keyword);
                                ((ProductSearchViewModel) ProductSearchActivity.this.getViewModel()).keyword = hotkey.Keyword;
                                ProductSearchActivity.this.doSearch();
                            }
                        });
                        ProductSearchActivity.this.headerBinding.hotkeyLayout.addView(tv);
                    }
                }
            }
        });
    }

    /**
     * Reloads rows from the history stored on App. Empty or null history removes the footer and
     * notifies so the cleared list redraws. Otherwise the clear button is added before the
     * keywords.
     */
    private void refreshHistory() {
        this.historyAdapter.clear();
        ArrayList<String> history = App.getInstance().getSearchHistory();
        if (history == null || history.size() == 0) {
            clearFooter();
            this.historyAdapter.notifyDataSetChanged();
            return;
        }
        addClearHistoryFooter();
        this.historyAdapter.addAll(history);
    }

    private void addClearHistoryFooter() {
        // Removing the footer first keeps at most one clear button across repeated refreshes.
        clearFooter();
        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(45.0f)));
        tv.setText("清空历史记录");
        tv.setTextSize(2, (float) 15);
        tv.setGravity(17);
        tv.setBackgroundResource(R.drawable.selector_whitebg_item_click);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores an empty string as the history, then drops the footer and the rows right
                // away without reloading.
                App.getInstance().setSearchHistory("");
                ProductSearchActivity.this.clearFooter();
                ProductSearchActivity.this.historyAdapter.clear();
            }
        });
        this.historyRecycler.addFooterView(tv);
    }

    private void clearFooter() {
        // Removes every view in the footer container, not only the clear button.
        this.historyRecycler.getFooterContainer().removeAllViews();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the same factory as the result adapter, so both paths build the same holders.
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * Type 1 builds a section holder inflated without a parent. Any other type builds a product
     * holder with the shop info from App.
     */
    public BindingViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new SectionViewHolder((SectionBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_section, null, false));
        }
        ProductViewHolder holder = new ProductViewHolder((ProductItemBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_product_main, viewGroup, false), App.getInstance().getShopInfo());
        // Each product row shares the toolbar's cart badge.
        holder.setCartBadge(this.cartBadge);
        return holder;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search action is handled here, and other items go to the superclass.
        if (item.getItemId() == R.id.action_search) {
            doSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void doSearch() {
        // An empty keyword does nothing. Otherwise the keyboard is hidden and the loading dialog
        // shown before the view model searches.
        if (!TextUtils.isEmpty(((ProductSearchViewModel) getViewModel()).keyword)) {
            DensityUtils.hideSoftInput(getCurrentFocus());
            showLoading("");
            getViewModel().searchKeyword();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created on first use and then reused, and touches outside it do not cancel
        // it.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.create(this);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        beforeShowLoading();
        this.loadingDialog.show();
    }
}
