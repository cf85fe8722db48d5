/*
 * Shows one seller's profile screen. start puts the seller id in the "obj" extra, and both
 * setupViewPager and onCreate read it back with a default of 0. onCreate first builds a tabbed
 * pager with one CartFragment2 per category for that id. It then asks the view model for the
 * profile and binds each emitted record into the header views and the title. formatSendTime turns
 * an average send time in minutes into a label rounded up to whole hours or days.
 */
package com.lorvomex.buyer.product.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.ProductBartenderBinding;
import com.lorvomex.buyer.model.BartenderInfoModel;
import com.lorvomex.buyer.model.CategoryModel;
import com.lorvomex.buyer.product.viewmodel.ProductBartenderViewModel;
import com.lorvomex.buyer.view.widget.CartBadgeView;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.DensityUtils;
import com.draroro.view.base.BaseBindingActivity;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 调酒师信息Activity
 */
public class ProductBartenderActivity extends BaseBindingActivity<ProductBartenderViewModel, ProductBartenderBinding> {

    private FragmentPagerAdapter pagerAdapter;
    private ArrayList<CategoryModel> categories;
    /**
     * Holds one fragment per entry in categories, in the same order, so a tab position indexes
     * both lists.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Rounds up to the next whole unit. For example, 45 gives 平均45分钟, 61 gives 平均2小时, 1381 gives
     * 24 hours and so 平均1天, and 1441 gives 平均2天.
     */
    private String formatSendTime(int val) {
        String text;
        if (val < 60)
            text = String.format("平均%d分钟", val);
        else if (val < 60 * 24) {
            int hour = val / 60;
            if (val % 60 > 0) hour++;
            // Any value from 23h01m to 23h59m rounds up to 24 hours, which is shown as one day
            // rather than as 24 hours.
            if (hour == 24)
                text = String.format("平均1天");
            else
                text = String.format("平均%d小时", hour);
        } else {
            int day = val / (60 * 24);
            if (val % (60 * 24) > 0) day++;
            text = String.format("平均%d天", day);
        }
        return text;
    }

    /**
     * The id goes into "obj" as a long, and a caller that omits it ends up loading id 0.
     */
    public static void start(Activity activity, long id, String term) {
        Intent intent = new Intent(activity, ProductBartenderActivity.class);
        intent.putExtra("obj", id);
        intent.putExtra("extra", term);
        activity.startActivity(intent);
    }

    private void setupViewPager() {
        long id = getIntent().getLongExtra("obj", 0);
        categories = new ArrayList<>();
        // The "all" category comes first, so it becomes the first tab, followed by a copy of the
        // app's categories (none before they are loaded); the app's own list is left as it is.
        categories.add(CategoryModel.all());
        if (App.getInstance().getCategories() != null) categories.addAll(App.getInstance().getCategories());
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                // Each fragment gets its own category's CateId plus the seller id, so tab i lists
                // that seller's items in categories[i].
                fragments.add(CartFragment2.newInstance(categories.get(i).CateId, id));
            }
        }

        // The adapter reads fragments and categories live, without copying them, so the two lists
        // must stay the same length and order or titles will not match pages.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories != null && !categories.isEmpty() ? categories.get(position).CateName : null;
            }
        };
        getBinding().viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive off-screen; with the "all" tab plus five app categories the limit
        // is 6, so no fragment is destroyed while swiping.
        if (categories != null && categories.size() > 0)
            getBinding().viewPager.setOffscreenPageLimit(categories.size());
        // Tabs are built from the adapter's page titles, so this call must come after setAdapter.
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager);
    }

    @Override
    public void onCreate() {
        // The binding must exist before setupViewPager and bindInfo, because both reach every view
        // through getBinding.
        setBinding((ProductBartenderBinding) DataBindingUtil.setContentView(this, R.layout.activity_product_bartender));
        setViewModel(new ProductBartenderViewModel(this));
        initView();

        setupViewPager();

        ((ProductBartenderViewModel) getViewModel()).loadBartenderInfo(getIntent().getLongExtra("obj", 0), new Subscriber() {

            // Runs once per emitted record, and a later record overwrites every field set by an
            // earlier one. The avatar is decoded at a fixed 70dp square, with the default head
            // drawable shown while it loads.
            public void bindInfo(final BartenderInfoModel value) {
                int size = DensityUtils.dp2px(70);
                Glide.with(ProductBartenderActivity.this)
                        .load(App.getInstance().getImageUrl(value.UserIcon))
                        .dontAnimate()
                        .placeholder(R.drawable.ic_head_default)
                        .override(size, size)
                        .into(getBinding().avatarImage);
                getBinding().positionText.setText(value.Position);

                // A send time of zero hides the label, but the text is still set, so the hidden
                // view holds 平均0分钟.
                if (value.SendTime == 0)
                    getBinding().sendTimeText.setVisibility(View.GONE);
                else
                    getBinding().sendTimeText.setVisibility(View.VISIBLE);
                getBinding().sendTimeText.setText(formatSendTime(value.SendTime));
                getBinding().ratingBar.setRating(value.UserScore);
                getBinding().commentText.setText(String.format("%d条评论", value.CommentNum));
                getBinding().minSendText.setText(String.format("起送¥%.2f", value.MuchToSend));
                getBinding().distanceText.setText(String.format("距离%s", value.Distince));
                setTitle(value.RealName);
                // The listener captures this record, so the dealer link always opens the DealerUrl
                // from the most recent emission.
                getBinding().dealerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.launch(ProductBartenderActivity.this, value.DealerUrl, null);
                    }
                });
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber passes plain Objects, so each one is cast here and a value of
                // any other type would throw ClassCastException.
                bindInfo((BartenderInfoModel) o);
            }
        });
    }

    /**
     * Creates the dialog once and reuses it after that. Dismissing before show means a second call
     * does not stack on a dialog that is already visible.
     */
    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        dismissLoading();
        loadingDialog.show();
    }

    /**
     * Gives other code access to the cart badge view in this screen's layout.
     */
    public CartBadgeView getCartBadge() {
        return getBinding().cartBadge;
    }
}
