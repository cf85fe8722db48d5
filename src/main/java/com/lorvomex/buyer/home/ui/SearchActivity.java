/*
 * Search screen that, on creation, sends one request for hot keywords and brands for the logged-in
 * account while a progress indicator is shown. showHotkeysAndBrands turns such an answer into
 * radio buttons in two flow groups, and each button's check listener keeps the keyword or brand it
 * was built from. A search, whether typed or picked, is not run here. searchKeyword puts the
 * keyword into a new GetNearbyBartenderRequest, posts it on the default EventBus inside a
 * NearbyBartenderResult and closes the screen, so the list that receives the event does the
 * loading.
 */
package com.lorvomex.buyer.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.BrandEntity;
import com.lorvomex.buyer.entity.BrandHotkeyEntity;
import com.lorvomex.buyer.entity.HotkeyEntity;
import com.lorvomex.buyer.event.NearbyBartenderResult;
import com.lorvomex.buyer.home.widget.FlowRadioGroup;
import com.lorvomex.buyer.network.request.GetBrandHotkeyRequest;
import com.lorvomex.buyer.network.request.GetNearbyBartenderRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.widget.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 搜索页：热门关键字、品牌和输入的关键字，结果回到首页列表
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText searchEdit;
    private FlowRadioGroup hotkeyGroup;
    private FlowRadioGroup brandGroup;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initToolbar();

        findViewById(R.id.searchBack).setOnClickListener(new SearchBackListener(this));
        searchEdit = (ClearEditText) findViewById(R.id.searchEdit);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        hotkeyGroup = (FlowRadioGroup) findViewById(R.id.hotkeyGroup);
        brandGroup = (FlowRadioGroup) findViewById(R.id.brandGroup);

        // The progress indicator appears before the request goes out, and the request is sent
        // under the account currently saved in App.
        showProgress(loadingMessage);
        GetBrandHotkeyRequest request = new GetBrandHotkeyRequest();
        request.username = App.getInstance().getLoginAccount();
        request.action(new SearchCallback(this));
    }

    /**
     * 显示热门关键字和品牌
     */
    void showHotkeysAndBrands(BrandHotkeyEntity entity) {
        // Either list may be absent from the answer; a null list adds no buttons and leaves the
        // other group to be filled.
        if (entity.hotkey != null) {
            for (HotkeyEntity hotkey : entity.hotkey) {
                RadioButton button = new RadioButton(this);
                button.setText(hotkey.Keyword);
                // The listener is handed the entity itself, so a later check event knows which
                // keyword it stands for without reading the button text.
                button.setOnCheckedChangeListener(new HotkeyCheckListener(this, hotkey));
                hotkeyGroup.addView(button);
            }
        }
        if (entity.brand != null) {
            for (BrandEntity brand : entity.brand) {
                RadioButton button = new RadioButton(this);
                button.setText(brand.BrandName);
                button.setOnCheckedChangeListener(new BrandCheckListener(this, brand));
                brandGroup.addView(button);
            }
        }
    }

    /**
     * 按关键字查找附近的酒水商，交给首页列表刷新
     */
    void searchKeyword(String keyword) {
        // The posted request has only HotKeyword set; every other filter keeps its default.
        NearbyBartenderResult event = new NearbyBartenderResult();
        event.request = new GetNearbyBartenderRequest();
        event.request.HotKeyword = keyword;
        EventBus.getDefault().post(event);
        // Finishing right after posting returns to the screen that opened search, where the
        // subscriber handles the event.
        finish();
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed first, so input of only spaces becomes empty and the click does
        // nothing.
        String keyword = DeviceUtil.getTextTrimmed(searchEdit);
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword(keyword);
        }
    }
}
