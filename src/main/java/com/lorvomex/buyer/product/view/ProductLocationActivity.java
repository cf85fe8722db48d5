/*
 * Lets the user pick a city or one of the saved addresses. A recycler list of addresses from the
 * view model carries a header with search and the current-location text, and a footer with an add
 * button. Beside it, an indexable list view gets cities from the city_array resource. onCreate
 * builds all views in a fixed order, fills cityList, requests fine location permission and starts
 * loading addresses. Only showLocation passes cityList to the list view: with the located city
 * after a successful fix, or with no extra entry when the fix fails or permission is denied.
 * Addresses returned from another screen are merged back in onActivityResult.
 */
package com.lorvomex.buyer.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.AddressProductBinding;
import com.lorvomex.buyer.databinding.ProductLocationFooterBinding;
import com.lorvomex.buyer.databinding.ProductLocationHeaderBinding;
import com.lorvomex.buyer.location.LocationHelper;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.product.viewmodel.ProductLocationViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.rxpermissions.RxPermissions;
import com.draroro.uirecyclerView.BaseViewHolder;
import com.draroro.view.base.BaseBindingViewHolder;
import com.draroro.view.base.BaseListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablelistview.IndexableStickyListView;
import me.yokeyword.indexablelistview.b_2;
import me.yokeyword.indexablelistview.c;
import me.yokeyword.indexablelistview.d;

import rx.functions.Action1;

/**
 * 选择城市Activity
 */
public class ProductLocationActivity extends BaseListActivity<ProductLocationViewModel> {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProductLocationActivity.class));
    }

    private ProductLocationHeaderBinding headerBinding;
    private ProductLocationFooterBinding footerBinding;

    private IndexableStickyListView listView;
    private CityAdapter cityAdapter;
    /**
     * Filled once by loadCities and then passed to the list view on each showLocation call.
     */
    private List<b_2> cityList = new ArrayList<>();

    /**
     * Binds only AddressModel items; any other data leaves the row's previous text and listener in
     * place.
     */
    class AddressViewHolder extends BaseBindingViewHolder<AddressProductBinding> {
        public AddressViewHolder(AddressProductBinding binding) {
            super(binding);
        }

        @Override
        public void bind(final Object data) {
            if (data instanceof AddressModel) {
                final AddressModel address = (AddressModel) data;
                getBinding().shipToText.setText(address.ShipTo);
                getBinding().mobileText.setText(address.Mobile);
                // Null or empty parts become empty strings so "null" never appears in the row. The
                // parts run together with no separators: province, city, area, street, then house
                // number.
                getBinding().addressText.setText(String.format("%s%s%s%s%s",
                        TextUtils.isEmpty(address.ProvinceName) ? "" : address.ProvinceName,
                        TextUtils.isEmpty(address.CityName) ? "" : address.CityName,
                        TextUtils.isEmpty(address.AreaName) ? "" : address.AreaName,
                        TextUtils.isEmpty(address.Address) ? "" : address.Address,
                        TextUtils.isEmpty(address.HouseNumber) ? "" : address.HouseNumber));
                // The listener is set again on every bind, so a recycled row publishes the address
                // it shows now, not the first one it held.
                getBinding().selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductLocationActivity.this.getViewModel().publishAddress(address);
                    }
                });
            }
        }
    }

    /**
     * A null fix or one without an address string sets the fallback title and a retry prompt and
     * shows only cityList. Denied permission also takes this branch, because it passes null.
     */
    private void showLocation(BDLocation location) {
        if (location == null || TextUtils.isEmpty(location.getAddrStr())) {
            setTitle("无法定位");
            headerBinding.locationText.setText("重新获取当前位置");
            listView.a(cityList, new c[]{});
        } else {
            setTitle(location.getCity());
            headerBinding.locationText.setText(location.getAddrStr());
            // The view model's city follows the fix here and is overwritten later if the user
            // picks a city from the list.
            getViewModel().city = location.getCity();
            getViewModel().area = location.getCity();

            // Wraps the located city name in a one-item list so it can be handed to the list view
            // together with cityList.
            List<b_2> children = new ArrayList<>();
            b_2 cityModel = new b_2();
            cityModel.a(location.getCity());
            children.add(cityModel);

            c liveSec = new c("定", "当前定位城市", children);
            listView.a(cityList, new c[]{liveSec});
        }
    }

    class CityAdapter extends d<b_2> {
        private Context context;

        public CityAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns only the tv_title TextView from a freshly inflated adapter_city_title row.
         */
        @Override
        protected TextView a(ViewGroup parent) {
            return (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_city_title, parent, false).findViewById(R.id.tv_title);
        }

        /**
         * Casts the holder to CityViewHolder, so a holder of any other type would throw here.
         */
        @Override
        protected void a(a_2 holder, b_2 title) {
            ((CityViewHolder) holder).nameView.setText(title.a());
        }

        @Override
        protected a_2 b(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_city, parent, false);
            return new CityViewHolder(view);
        }

        /**
         * Looks up tv_name once per holder instead of on every bind.
         */
        class CityViewHolder extends d.a_2 {
            TextView nameView;

            public CityViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * loadCities fills cityList here, but the list view gets it only when showLocation runs after
     * the permission result.
     */
    private void initListView() {
        listView = (IndexableStickyListView) findView(R.id.indexListView);
        cityAdapter = new CityAdapter(this);
        listView.setAdapter(cityAdapter);

        // 加载数据
        loadCities();
        listView.setOnItemContentClickListener(new IndexableStickyListView.b_2() {
            @Override
            public void a(View v, b_2 entity) {
                // Picking a city hides the list view and puts that city in both the title and the
                // view model; nothing in this class shows the list again.
                listView.setVisibility(View.GONE);
                setTitle(entity.a());
                getViewModel().city = entity.a();
            }
        });
    }

    private void loadCities() {
        // Each name in the city_array resource becomes one entry, in resource order, so a second
        // call would add duplicates.
        List<String> tmpList = Arrays.asList(getResources().getStringArray(R.array.city_array));
        for (String cityName : tmpList) {
            b_2 entity = new b_2();
            entity.a(cityName);
            cityList.add(entity);
        }
    }

    /**
     * Inflated without a parent and added as a header row of the address list. A tap on the
     * location text opens the map, including after the retry prompt has replaced it.
     */
    private void initHeader() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_header_product_location, null, false);
        headerBinding.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openSearch();
            }
        });
        headerBinding.locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openMap();
            }
        });
        addHeaderView(headerBinding.getRoot());
    }

    /**
     * The add button opens address creation; addresses saved there come back through
     * onActivityResult.
     */
    private void initFooter() {
        footerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_footer_product_location, null, false);
        footerBinding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openAddressCreate();
            }
        });
        addFooterView(footerBinding.getRoot());
    }

    /**
     * Every view type gets an AddressViewHolder. Because the row is inflated with a null parent,
     * its root layout attributes are not applied during inflation.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder((AddressProductBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_address_product, null, false));
    }

    /**
     * Order matters: headerBinding and listView must exist before the permission callback can
     * reach showLocation. The header and footer are also added before setupAdapter.
     */
    @Override
    public void onCreate() {
        setContentView(R.layout.activity_product_location);
        setViewModel(new ProductLocationViewModel(this));
        initView();
        initRecyclerView();
        initHeader();
        initFooter();
        setupAdapter();
        initListView();

        // 申请权限
        RxPermissions rp = RxPermissions.getInstance(this);
        // Only fine location is requested, and the single result arrives as an Object that is cast
        // to Boolean.
        rp.request(new String[]{"android.permission.ACCESS_FINE_LOCATION"}).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean granted) {
                if (granted) {
                    // 定位
                    showLoading("");
                    LocationHelper.getInstance().requestLocation(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            // Unregisters itself on the first callback, so only one fix is applied
                            // and the loading dialog is dismissed once.
                            LocationHelper.getInstance().removeListener(this);
                            showLocation(location);
                            dismissLoading();
                        }
                    });
                } else {
                    showLocation((BDLocation) null);
                }
            }
        });

        // Address loading starts right away and does not depend on the permission result.
        getViewModel().loadData();
    }

    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        dismissLoading();
        loadingDialog.show();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Handles only RESULT_OK with request code 0x01, and only when an AddressModel came back in
     * "obj". A true "extra" flag removes that address; otherwise it is inserted or replaced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0x01) {
            AddressModel obj = (AddressModel) data.getSerializableExtra("obj");
            boolean extra = data.getBooleanExtra("extra", false);
            if (obj != null) {
                if (extra) {
                    adapter.remove(obj);
                } else {
                    int position = adapter.indexOf(obj);
                    // A new address gives -1 and is inserted at the top, while one found at
                    // position 3 is replaced in that same row.
                    if (position == -1)
                        adapter.insert(obj, 0);
                    else
                        adapter.replace(obj, position);
                }
            }
        }
    }
}
