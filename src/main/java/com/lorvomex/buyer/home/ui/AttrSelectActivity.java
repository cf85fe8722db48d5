/*
 * Asks the server for the product attributes of the logged-in account, then builds the selection
 * screen from the reply. onSuccess adds a name label and a FlowRadioGroup of check boxes to
 * attrContainer for each attribute, in list order, and each box gets listeners that carry its
 * value and its group. updateSelectedText shows selectedValues in selectedText, and uncheckOthers
 * clears every other box in a group. A failed request leaves the container empty and shows the
 * error message.
 */
package com.lorvomex.buyer.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.AttributeEntity;
import com.lorvomex.buyer.entity.SystemAttributeValueEntity;
import com.lorvomex.buyer.home.widget.FlowRadioGroup;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.GetAttrubuteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性选择：每个属性一组，组内单选
 */
public class AttrSelectActivity extends BaseActivity implements RequestCallback {

    /**
     * Shown by updateSelectedText in list order; package-private, so other classes in this package
     * can change it.
     */
    ArrayList<SystemAttributeValueEntity> selectedValues = new ArrayList<>();
    private TextView selectedText;
    private LinearLayout attrContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attr_select);
        initToolbar();
        selectedText = (TextView) findViewById(R.id.selectedText);
        attrContainer = (LinearLayout) findViewById(R.id.attrContainer);

        // The progress dialog stays up until onSuccess or onFailure dismisses it.
        showProgress(loadingMessage);
        GetAttrubuteRequest request = new GetAttrubuteRequest();
        request.username = App.getInstance().getLoginAccount();
        request.action(this);
    }

    /**
     * 显示已选的属性值
     */
    void updateSelectedText() {
        // Values "Red" and "XL" give "Red XL " and then "Red XL" after trim; an empty list gives
        // "".
        String text = "";
        for (SystemAttributeValueEntity value : selectedValues) {
            text += value.AttributeValue + " ";
        }
        selectedText.setText(text.trim());
    }

    /**
     * 取消同组其它选项
     */
    void uncheckOthers(FlowRadioGroup group, CheckBox checkBox) {
        // Every child except the given box is cast to CheckBox, so the group must hold only check
        // boxes, as onSuccess builds it.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != checkBox) {
                ((CheckBox) child).setChecked(false);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        dismissProgress();
        // A null result adds nothing to the screen.
        List<AttributeEntity> attributes = (List<AttributeEntity>) result;
        if (attributes != null) {
            for (AttributeEntity attribute : attributes) {
                TextView name = new TextView(this);
                name.setText(attribute.SystemAttribute.Name);
                attrContainer.addView(name);

                FlowRadioGroup group = new FlowRadioGroup(this);
                // An attribute without values still gets its name label and an empty group.
                if (attribute.LstSystemAttributeValue != null) {
                    for (SystemAttributeValueEntity value : attribute.LstSystemAttributeValue) {
                        CheckBox box = new CheckBox(this);
                        box.setText(value.AttributeValue);
                        // Each box carries its own value and group, so its listeners know what was
                        // picked and where.
                        box.setOnCheckedChangeListener(new AttrCheckedChangeListener(this, value));
                        box.setOnClickListener(new AttrBoxClickListener(this, box, group));
                        group.addView(box);
                    }
                }
                attrContainer.addView(group);
            }
        }
    }

    @Override
    public void onFailure(String message, ApiException e) {
        dismissProgress();
        showToast(message);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
