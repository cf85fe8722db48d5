/*
 * Edits a single shipping address: it creates one when launched without an address, and otherwise
 * updates or deletes it. onCreate reads an AddressEntity from the "obj" extra, or makes an empty
 * one, and fills the inputs. A location result under request code 256, the code
 * LocationSelectActivity.start uses, copies the place name, region names and coordinates into that
 * same entity. Saving validates the text fields and then sends an add or an update request, chosen
 * by whether the entity's Id is 0. The request merges the typed fields with the region and
 * coordinates held in the entity.
 */
package com.lorvomex.buyer.address.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.entity.LocationEntity;
import com.lorvomex.buyer.network.request.AddUserAddessRequest;
import com.lorvomex.buyer.network.request.DeleteAddressRequest;
import com.lorvomex.buyer.network.request.UpdateUserAddressRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.StringUtil;
import com.draroro.lib.widget.ClearEditText;

public class AddressCreateActivity extends BaseActivity {

    /**
     * Passing null selects create mode, and passing an existing entity selects edit mode.
     */
    public static void start(Activity activity, AddressEntity address) {
        Intent intent = new Intent(activity, AddressCreateActivity.class);
        intent.putExtra("obj", address);
        activity.startActivity(intent);
    }

    private LinearLayout addressLayout;
    private TextView addressText;
    private ClearEditText houseNumberInput;
    private ClearEditText mobileInput;
    private ClearEditText nameInput;
    private Button deleteButton;
    /**
     * This is the entity being edited, shared by onCreate, onActivityResult, saveAddress and
     * deleteAddress; it is non-null once onCreate has run.
     */
    AddressEntity address;

    private void initViews() {
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        addressText = (TextView) findViewById(R.id.address);
        houseNumberInput = (ClearEditText) findViewById(R.id.streetNo);
        mobileInput = (ClearEditText) findViewById(R.id.mobile);
        nameInput = (ClearEditText) findViewById(R.id.name);

        addressLayout.setOnClickListener(new OpenLocationClickListener(this));
        deleteButton = (Button) findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * The checks run in order. An empty address, name or mobile returns without any message, and
     * only a malformed mobile shows a toast. The house number may be empty.
     */
    private void saveAddress() {
        // The address label is filled either by onCreate from the existing entity or by a location
        // result.
        String fullAddress = addressText.getText().toString();
        String name = DeviceUtil.getTextTrimmed(nameInput);
        String houseNumber = DeviceUtil.getTextTrimmed(houseNumberInput);
        String mobile = DeviceUtil.getTextTrimmed(mobileInput);

        if (TextUtils.isEmpty(fullAddress)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            showToast(getString(R.string.toast_mobile_error));
            return;
        }

        // Id 0 takes the add path, and any other Id updates the stored address that has that Id.
        if (address.Id == 0) {
            // 添加新地址
            AddUserAddessRequest request = new AddUserAddessRequest();
            request.username = App.getInstance().getLoginAccount();
            request.Address = fullAddress;
            request.HouseNumber = houseNumber;
            request.Mobile = mobile;
            request.ShipTo = name;

            // In create mode these region and coordinate fields hold values only after a location
            // result has arrived.
            request.AreaId = address.AreaId;
            // A new address is always sent as the default, while an update keeps the entity's own
            // flag.
            request.IsDefault = true;
            request.AreaName = address.AreaName;
            request.CityName = address.CityName;
            request.ProvinceName = address.ProvinceName;

            request.latitude = address.Latitude;
            request.Longitude = address.Longitude;
            showProgress(R.string.progress_saving);
            // The callback gets both the activity and the request that was sent.
            request.action(new AddAddressCallback(this, request));
        } else {
            // 修改地址
            UpdateUserAddressRequest request = new UpdateUserAddressRequest();
            request.Id = address.Id;
            request.username = App.getInstance().getLoginAccount();
            request.Address = fullAddress;
            request.HouseNumber = houseNumber;
            request.Mobile = mobile;
            request.ShipTo = name;

            request.AreaId = address.AreaId;
            request.IsDefault = address.IsDefault;
            request.AreaName = address.AreaName;
            request.CityName = address.CityName;
            request.ProvinceName = address.ProvinceName;

            request.latitude = address.Latitude;
            request.Longitude = address.Longitude;
            showProgress(R.string.progress_saving);
            request.action(new UpdateAddressCallback(this, request));
        }


    }

    /**
     * The delete uses the entity's Id, which is only meaningful in edit mode, the only mode where
     * the delete button is visible.
     */
    final void deleteAddress() {
        showProgress(R.string.progress_deleting);
        DeleteAddressRequest request = new DeleteAddressRequest();
        request.username = App.getInstance().getLoginAccount();
        request.Id = address.Id;
        request.action(new CreateAddressCallback(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Cancelled results and results for other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    if (data != null) {
                        LocationEntity entity = (LocationEntity) data.getSerializableExtra("obj");
                        if (entity != null) {
                            // Only the place name is stored as Address and shown in the label, not
                            // the full geocoded address.
                            address.Address = entity.name;
                            address.ProvinceName = entity.province;
                            address.CityName = entity.city;
                            address.AreaName = entity.district;

                            address.Latitude = entity.latitude;
                            address.Longitude = entity.longitude;
                            // AreaId is set to the fixed value 100000 for every picked location.
                            address.AreaId = 100000;

                            addressText.setText(entity.name);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_create);
        initToolbar();

        // initViews must run before the extra is read, because the branches below use the inputs
        // and deleteButton that it looks up.
        initViews();

        address = (AddressEntity) getIntent().getSerializableExtra("obj");
        if (address == null) {
            setTitle(R.string.title_activity_address_create);
            address = new AddressEntity();
            deleteButton.setVisibility(View.GONE);
        } else {
            setTitle(R.string.title_activity_address_modify);
            addressText.setText(address.Address);
            houseNumberInput.setText(address.HouseNumber);
            nameInput.setText(address.ShipTo);
            mobileInput.setText(address.Mobile);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_address_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_saveAddress) {
            saveAddress();
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
