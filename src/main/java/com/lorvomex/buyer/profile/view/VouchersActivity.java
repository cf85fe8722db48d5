/*
 * Lists the user's vouchers in one of two modes, chosen by the boolean "extra" intent flag. In
 * browse mode, pull-to-refresh and load-more let VouchersViewModel fetch pages into the adapter.
 * In selection mode, initView parses the "obj" string as a JSON array of VoucherModel with no
 * network call. There, tapping an active voucher's button returns it under "obj" with RESULT_OK.
 */
package com.lorvomex.buyer.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.AdapterVouchersBinding;
import com.lorvomex.buyer.model.VoucherModel;
import com.lorvomex.buyer.profile.viewmodel.VouchersViewModel;
import com.lorvomex.buyer.view.widget.LoadingHeaderView;
import com.google.gson.reflect.TypeToken;
import com.draroro.uirecyclerView.BaseViewHolder;
import com.draroro.util.DateUtils;
import com.draroro.util.GsonUtils;
import com.draroro.view.base.BaseBindingViewHolder;
import com.draroro.view.base.BaseRecyclerActivity;

import java.util.ArrayList;

public class VouchersActivity extends BaseRecyclerActivity<VouchersViewModel> {

    /**
     * Request code used by startForResult. With the value 1, a caller matches this result in its
     * onActivityResult.
     */
    public static int requestCode = 1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VouchersActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The string given as areaName is stored under "obj". In selection mode initView parses that
     * same extra as a JSON voucher list.
     */
    public static void startForResult(Activity activity, String areaName, boolean canSelecte) {
        Intent intent = new Intent(activity, VouchersActivity.class);
        intent.putExtra("obj", areaName);
        intent.putExtra("extra", canSelecte);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initRefreshView() {
        recyclerView.setRefreshHeaderView(new LoadingHeaderView(this));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(this);
    }

    private void showEmptyView() {
        // The view is inflated with no parent and handed to addEmpty, which registers it as the
        // list's empty-state view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_vouchers, null, false);
        addEmpty(view);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_vouchers);

        setViewModel(new VouchersViewModel(this));

        initToolbar();

        initRecyclerView();

        // In selection mode the vouchers are handed over as JSON instead of being loaded
        if (getIntent().getBooleanExtra("extra", false)) {
            // The unchecked cast relies on the TypeToken describing the same list type. If parsing
            // yields null, the list simply stays empty.
            ArrayList<VoucherModel> vouchers = (ArrayList<VoucherModel>) GsonUtils.fromJson(getIntent().getStringExtra("obj"), new TypeToken<ArrayList<VoucherModel>>(){
            }.getType());

            if (vouchers != null) {
                adapter.addAll(vouchers);
            }
        } else {
            // Selection mode skips refresh, load-more and the empty view, so its list is exactly
            // what was passed in.
            initRefreshView();

            initLoadMore();

            showEmptyView();

            // Starts the list in its refreshing state, as the first action of browse mode.
            recyclerView.setRefreshing(true);
        }
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same voucher holder.
        return new VoucherHolder(DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_vouchers, parent, false));
    }

    private class VoucherHolder extends BaseBindingViewHolder<AdapterVouchersBinding> {

        public VoucherHolder(AdapterVouchersBinding binder) {
            super(binder);
        }

        @Override
        public void bind(Object object) {
            // Items that are not VoucherModel are ignored, and their row keeps whatever it showed
            // before.
            if (object instanceof VoucherModel) {
                final VoucherModel voucher = (VoucherModel) object;

                getBinding().tvTitle.setText("悦饮代金券" + voucher.AreaName);
                // The int casts drop fractions. An Amount of 9.9 shows "9", and a NeetAmount of
                // 99.5 gives "单笔满99元使用".
                getBinding().tvAmount.setText(String.valueOf((int) voucher.Amount));
                getBinding().tvCondition.setText(String.format("• 单笔满%s元使用", String.valueOf((int) voucher.NeetAmount)));
                // Only HasExpired == 0 counts as usable. Any other value greys the texts, shows
                // the expired date line and disables the button.
                if (voucher.HasExpired == 0) {
                    getBinding().tvSymbol.setTextColor(ContextCompat.getColor(VouchersActivity.this, R.color.colorPrimary));
                    getBinding().tvAmount.setTextColor(ContextCompat.getColor(VouchersActivity.this, R.color.colorPrimary));
                    getBinding().tvTitle.setTextColor(ContextCompat.getColor(VouchersActivity.this, R.color.colorPrimary));

                    getBinding().tvDate.setText(String.format("• %s 前使用", DateUtils.format(voucher.EndDate, DateUtils.DATE_PATTERN)));
                    getBinding().btnUse.setEnabled(true);
                } else {
                    getBinding().tvSymbol.setTextColor(ContextCompat.getColor(VouchersActivity.this, R.color.color666));
                    getBinding().tvAmount.setTextColor(ContextCompat.getColor(VouchersActivity.this, R.color.color666));
                    getBinding().tvTitle.setTextColor(ContextCompat.getColor(VouchersActivity.this, R.color.color666));

                    getBinding().tvDate.setText(String.format("• %s 已过期", DateUtils.format(voucher.EndDate, DateUtils.DATE_PATTERN)));
                    getBinding().btnUse.setEnabled(false);
                }

                // The listener is attached in both cases, but a disabled button never fires it. In
                // browse mode the flag is false, so a click does nothing.
                getBinding().btnUse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getIntent().getBooleanExtra("extra", false)) {
                            Intent intent = new Intent();
                            // putExtra with the model only compiles if VoucherModel is
                            // Serializable or Parcelable. The caller reads the voucher back from
                            // "obj".
                            intent.putExtra("obj", voucher);

                            // setResult must come before finish for the caller to receive
                            // RESULT_OK together with this intent.
                            setResult(Activity.RESULT_OK, intent);

                            finish();
                        }
                    }
                });
            }
        }
    }
}
