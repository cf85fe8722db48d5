/*
 * Lets the user pick a place by keyword search within a chosen city, using one RecyclerView whose
 * row type is the `mode` field: saved search history while the input is empty, and POI search
 * results after a search. A city list, shown and hidden by tapping the title, sets the city that
 * the view model searches in. Tapping a POI row turns it into an address through the view model,
 * posts it on MessageBus as one of two event types and closes the screen. initRecyclerView hands
 * the adapter and list to the view model, so it has to run before initCityList and loadHistory use
 * them.
 */
package com.lorvomex.buyer.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.LocationResultBinding;
import com.lorvomex.buyer.databinding.SearchHistoryBinding;
import com.lorvomex.buyer.event.AddressChangeEvent;
import com.lorvomex.buyer.event.AddressChangedEvent;
import com.lorvomex.buyer.product.viewmodel.LocationSearchViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.uirecyclerView.BaseViewHolder;
import com.draroro.uirecyclerView.RecyclerAdapter;
import com.draroro.util.DensityUtils;
import com.draroro.util.MessageBus;
import com.draroro.view.base.BaseRecyclerActivity;
import com.draroro.view.base.BindingViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablelistview.IndexableStickyListView;

public class LocationSearchActivity extends BaseRecyclerActivity<LocationSearchViewModel> {

    /**
     * Edited by the user and also filled in programmatically when a history row is tapped.
     */
    private EditText searchInput;
    // 0: search history, 1: POI search results
    private int mode = 0;
    /**
     * Filled once from R.array.city_array by loadCities, then handed to cityListView.
     */
    private IndexableStickyListView cityListView;
    /**
     * Row factory for the city list: rows come from adapter_city, group titles from
     * adapter_city_title.
     */
    private List<me.yokeyword.indexablelistview.b_2> cities = new ArrayList<>();
    private CityAdapter cityAdapter;
    /**
     * Extras: "obj" is the city to search in, "other" is the current located city shown as its own
     * header group, and "extra" chooses which address event is posted on selection.
     */
    public static void start(Activity activity,String city,String currentCity,boolean needCallback) {
        Intent intent = new Intent(activity,LocationSearchActivity.class);
        intent.putExtra("obj",city);
        intent.putExtra("extra",needCallback);
        intent.putExtra("other",currentCity);

        activity.startActivity(intent);
    }

    /**
     * The adapter is set before the data, and loadCities must fill `cities` before it is passed to
     * cityListView.a.
     */
    private void initCityList() {
        cityListView = findView(R.id.indexListView);
        cityAdapter = new CityAdapter(this);
        cityListView.setAdapter(cityAdapter);
        loadCities();

        // Picking a city hides the list, puts its name in the title and sets the view model's
        // city. The keyword and the rows already shown are left as they are.
        cityListView.setOnItemContentClickListener(new IndexableStickyListView.b_2() {
            @Override
            public void a(View view, me.yokeyword.indexablelistview.b_2 city) {
                cityListView.setVisibility(View.GONE);
                setTitle(city.a());
                getViewModel().city = city.a();
            }
        });
        // When "other" is non-empty, a header group holding only that city goes in front of the
        // full list; otherwise an empty header array is passed.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("other"))){
            List<me.yokeyword.indexablelistview.b_2> cityList = new ArrayList<>();
            me.yokeyword.indexablelistview.b_2 city = new me.yokeyword.indexablelistview.b_2();
            city.a(getIntent().getStringExtra("other"));
            cityList.add(city);
            me.yokeyword.indexablelistview.c<me.yokeyword.indexablelistview.b_2> currentCityHeader =
                    new me.yokeyword.indexablelistview.c<>("定","当前定位城市",cityList);

            cityListView.a(cities,currentCityHeader);
        }else{
            cityListView.a(cities, new me.yokeyword.indexablelistview.c[0]);
        }
    }

    /**
     * Appends one entry per string resource item; a second call would add every city again.
     */
    private void loadCities() {

        List<String> citiesStr = Arrays.asList(getResources().getStringArray(R.array.city_array));
        for (String city : citiesStr) {
            me.yokeyword.indexablelistview.b_2 baseIndexPinyinBean = new me.yokeyword.indexablelistview.b_2();
            baseIndexPinyinBean.a(city);
            cities.add(baseIndexPinyinBean);
        }
    }

    class CityAdapter extends me.yokeyword.indexablelistview.d<me.yokeyword.indexablelistview.b_2> {

        private Context context;

        public CityAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected a_2 b(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_city, parent, false);
            return new CityViewHolder(view);
        }

        @Override
        protected void a(a_2 holder, me.yokeyword.indexablelistview.b_2 city) {
            CityViewHolder viewHolder = (CityViewHolder) holder;
            viewHolder.nameView.setText(city.a());
        }

        /**
         * Returns the tv_title TextView found inside the inflated title layout rather than the
         * layout root.
         */
        @Override
        protected TextView a(ViewGroup parent) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.adapter_city_title, parent, false);
            TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
            return tvTitle;
        }

        class CityViewHolder extends a_2 {

            TextView nameView;

            public CityViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * viewType is always the current mode, because the adapter's getItemViewType returns it. 0
     * builds a history row and any other value builds a POI result row.
     */
    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (mode == 0) return new HistoryHolder(DataBindingUtil.inflate(LayoutInflater.from
                (this), R.layout
                .adapter_search_history, parent,
                false));
        else
            return new PoiResultHolder(DataBindingUtil.inflate(LayoutInflater.from
                    (this), R.layout
                    .adapter_location_search_result, parent,
                    false));

    }

    /**
     * The view model is set before initRecyclerView, which hands it the adapter. The city from
     * "obj" is copied into address.CityName so addresses built later carry it. loadHistory runs
     * last, so history is the first screen.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_location_search);

        setViewModel(new LocationSearchViewModel(this));
        initTitleBar();
        initRecyclerView();
        initLoadMore();
        // 初始化城市列表
        initCityList();
        getViewModel().city = getIntent().getStringExtra("obj");
        getViewModel().address.CityName = getViewModel().city;
        setTitle(getViewModel().city);
        searchInput = findView(R.id.searchKey);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text only stores the keyword; a search starts only from the button.
            // Clearing the text drops back to history mode.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    getViewModel().keyword = s.toString();
                } else {
                    getViewModel().keyword = "";
                    loadHistory();
                }
            }
        });

        findView(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear-history footer is removed first, and mode becomes 1 before the search
                // so rows are built as POI results.
                clearFooter();
                mode = 1;
                getViewModel().searchKeyword();
            }
        });

        loadHistory();
    }

    /**
     * The dialog is created on first use and reused afterwards; touches outside it do not cancel
     * it. The message argument is not used.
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

    class PoiResultHolder extends BindingViewHolder<LocationResultBinding> {

        public PoiResultHolder(LocationResultBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(Object data) {
            // Rows whose data is not a PoiInfo are left unbound.
            if (data instanceof PoiInfo) {
                final PoiInfo poi = (PoiInfo) data;
                getBinding().nameText.setText(poi.name);
                getBinding().addressText.setText(poi.address);
                getBinding().itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches format the POI the same way and then finish; only the
                        // event type differs. With "extra" true it is AddressChangedEvent,
                        // otherwise AddressChangeEvent.
                        if (getIntent().getBooleanExtra("extra", false)) {
                            AddressChangedEvent event = new AddressChangedEvent();
                            event.address = getViewModel().address.formatPoiInfo(poi);
                            MessageBus.getInstance().post(event);
                            finish();
                        } else {
                            AddressChangeEvent event = new AddressChangeEvent();
                            event.address = getViewModel().address.formatPoiInfo(poi);
                            MessageBus.getInstance().post(event);
                            finish();
                        }
                    }
                });
            }

        }
    }

    class HistoryHolder extends BindingViewHolder<SearchHistoryBinding> {

        public HistoryHolder(SearchHistoryBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(final Object data) {
            if (data instanceof String) {
                getBinding().historyText.setText((String) data);
                getBinding().itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writing into the input fires afterTextChanged, which also stores the
                        // keyword. The keyword is set again directly, then a POI search starts in
                        // mode 1.
                        DensityUtils.setText(searchInput, (String) data);
                        clearFooter();
                        getViewModel().keyword = (String) data;
                        mode = 1;
                        getViewModel().searchKeyword();
                    }
                });
            }
        }
    }

    /**
     * Resets paging and totalCount and empties the adapter before history is shown. The clear
     * button is added only when there is at least one history entry. Load-more is switched off
     * because history is not paged.
     */
    private void loadHistory() {
        mode = 0;
        adapter.clear();
        getViewModel().resetPage();
        getViewModel().totalCount = 0;
        ArrayList<String> historyArray = App.getInstance().getSearchHistory();
        if (historyArray == null || historyArray.size() == 0) {
            clearFooter();
            adapter.notifyDataSetChanged();
        } else {
            clearFooter();
            addClearHistoryButton();
            adapter.addAll(historyArray);
        }
        getViewModel().setLoadMoreStatus(false);
    }

    /**
     * The footer row is 45dp tall, with 15sp centered text (unit 2 is scaled pixels). Tapping it
     * stores an empty string as the history, then removes the footer and empties the list.
     */
    private void addClearHistoryButton() {
        TextView button = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtils.dp2px(45.0F));
        button.setText("清空历史记录");
        button.setTextSize(2, 15);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.selector_whitebg_item_click);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().setSearchHistory("");
                clearFooter();
                adapter.clear();
            }
        });
        button.setLayoutParams(params);
        addFooterView(button);
    }

    /**
     * Removes every view in the footer container, which includes the clear-history button.
     */
    private void clearFooter() {
        recyclerView.getFooterContainer().removeAllViews();
    }

    /**
     * Adds a down arrow to the title and makes the title toggle the city list.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this,
                R.drawable.ic_arrow_down_in_titlebar),
                null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cityListView.getVisibility() ==View.VISIBLE){
                    cityListView.setVisibility(View.GONE);
                }else{
                    cityListView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Holder creation is handed back to the activity, and every position reports the same type
     * (the current mode), so all rows switch together. The view model receives the adapter and
     * list before init is called.
     */
    @Override
    protected void initRecyclerView() {
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter(this) {
            @Override
            public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
                return LocationSearchActivity.this.createHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                return mode;
            }
        };
        recyclerView.setIAdapter(adapter);
        getViewModel().adapter = adapter;
        getViewModel().recyclerView = recyclerView;
        getViewModel().init();
    }

}
