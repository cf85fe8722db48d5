/*
 * Backs the screen for adding or editing one delivery address. bindData copies the AddressModel in
 * address into the observable fields and subscribes to AddressChangedEvent on RxBus, and each such
 * event replaces the location parts of address. submit writes the field values back and sends a
 * create request when Id is 0, or an update request otherwise. Each successful save, like a
 * confirmed delete, sets result -1 with the address under "obj" and finishes the activity. The
 * caller must set address before bindData and call release to end the event subscription and
 * cancel any pending requests.
 */
package com.lorvomex.buyer.address.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvomex.buyer.api.request.CreateAddressRequest;
import com.lorvomex.buyer.api.request.DeleteAddressRequest;
import com.lorvomex.buyer.api.request.RequestSubscription;
import com.lorvomex.buyer.api.request.UpdateAddressRequest;
import com.lorvomex.buyer.event.AddressChangedEvent;
import com.lorvomex.buyer.model.AddressAddResultModel;
import com.lorvomex.buyer.model.AddressModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.product.view.LocationMapActivity;
import com.lorvomex.buyer.util.PhoneValidator;
import com.lorvomex.buyer.util.ResponseSubscriber;
import com.draroro.util.DensityUtils;
import com.draroro.util.DialogUtils;
import com.draroro.util.RxBus;
import com.draroro.util.ToastUtils;
import com.draroro.view.base.MessageView;

import rx.Subscription;

public class AddressCreateViewModel extends AddressCreateXmlModel {
    private RequestSubscription updateRequest;
    private RequestSubscription deleteRequest;
    private RequestSubscription createRequest;
    /**
     * Must be non-null before bindData; an Id of 0 means a new, unsaved address.
     */
    public AddressModel address;
    private Subscription eventSubscription;

    public AddressCreateViewModel(Context context) {
        super(context);
    }

    @Override
    public void bindData() {
        eventSubscription = RxBus.getInstance()
                .toObservable(AddressChangedEvent.class)
                .subscribe(this::onAddressChanged);

        // A new address defaults to the male honorific; for an existing one the choice follows the
        // suffix ShipTo contains, and if neither appears the fields keep their defaults.
        if (address.Id == 0) {
            loading.set(false);
            isMale.set(true);
        } else {
            loading.set(true);
            if (address.ShipTo != null) {
                if (address.ShipTo.contains("先生")) {
                    isMale.set(true);
                } else if (address.ShipTo.contains("女士")) {
                    isMale.set(false);
                    isFemale.set(true);
                }
            }
        }
        if (!TextUtils.isEmpty(address.ShipTo)) {
            // The name field shows ShipTo without either honorific, e.g. "Li 女士" becomes "Li";
            // submit adds the suffix back from isMale.
            shipTo.set(address.ShipTo.replace("先生", "").replace("女士", "").trim());
        }
        mobile.set(address.Mobile);
        houseNumber.set(address.HouseNumber);

        // Falls back to joining province, city and area with null or empty parts dropped:
        // ProvinceName "A", CityName null, AreaName "C" gives "AC".
        if (!TextUtils.isEmpty(address.Address)) {
            fullAddress.set(address.Address);
        } else {
            fullAddress.set(String.format("%s%s%s", TextUtils.isEmpty(address.ProvinceName) ? "" : address.ProvinceName,
                    TextUtils.isEmpty(address.CityName) ? "" : address.CityName,
                    TextUtils.isEmpty(address.AreaName) ? "" : address.AreaName));
        }

    }

    @Override
    void openLocationMap() {
        // The view is cast to Activity, and the keyboard is hidden before the map screen opens.
        DensityUtils.hideKeyboard(((Activity) view).getCurrentFocus());
        LocationMapActivity.startForAddress((Activity) view);
    }

    @Override
    void showDeleteDialog() {
        // The negative button has an empty listener, so cancelling only closes the dialog.
        DialogUtils.showDialog(view, "", "确认删除本条地址？", "确认", this::onDeleteConfirmed, "取消", (dialog, which) -> {
        });

    }

    public void submit() {
        // The suffix has a leading space, so name "Li" with isMale false is stored as "Li 女士",
        // which bindData later strips and trims.
        final String suffix = isMale.get() ? " 先生" : " 女士";
        // Checks run in order and only the first failure shows a toast: empty mobile, then a
        // latitude or longitude of exactly 0 (no location picked), then mobile format; the name is
        // not checked.
        if (TextUtils.isEmpty(mobile.get())) {
            ToastUtils.show(view, "请输入手机号码");
        } else if (address.Latitude == 0 || address.Longitude == 0) {
            ToastUtils.show(view, "请选择有效收货地址");
        } else if (!PhoneValidator.isValidMobile(mobile.get())) {
            ToastUtils.show(view, "手机号码输入不正确");
        } else {
            // Field values reach address only after validation passes, so a rejected submit leaves
            // the model unchanged.
            address.ShipTo = shipTo.get() + suffix;
            address.Mobile = mobile.get();
            address.HouseNumber = houseNumber.get();
            DensityUtils.hideKeyboard(((MessageView) view).getCurrentFocus());
            // Id 0 selects create, whose response supplies the new Id; otherwise update. The error
            // and completion callbacks are empty, so a failed request leaves the screen open.
            if (address.Id == 0) {
                createRequest = CreateAddressRequest.getInstance().setAddress(address).execute(view, this::onAddressAdded, error -> {
                }, () -> {
                });
            } else {
                updateRequest = UpdateAddressRequest.getInstance().setAddress(address).execute(view, this::finishWithAddress, error -> {
                }, () -> {
                });
            }
        }
    }

    public void deleteAddress() {
        if (address.Id != 0) {
            // Does nothing for an unsaved address. On success the result also carries "extra" set
            // to true, which neither save path sets.
            deleteRequest = DeleteAddressRequest.getInstance().setAddressId(address.Id).subscribe(new ResponseSubscriber<ResponseModel>((MessageView) view) {

                public void handleResponse(ResponseModel response) {
                    super.onNext(response);
                    ((MessageView) view).showMessage(response.message);
                    Intent intent = new Intent();
                    intent.putExtra("obj", address);
                    intent.putExtra("extra", true);
                    ((MessageView) view).setResult(-1, intent);
                    ((MessageView) view).finish();
                }

                @Override
                public void onNext(ResponseModel response) {
                    handleResponse(response);
                }
            });
        }
    }

    @Override
    public void release() {
        // Each handle is null if its action never ran.
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        if (createRequest != null) {
            createRequest.cancel();
        }
        if (updateRequest != null) {
            updateRequest.cancel();
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
    }


    void onAddressChanged(AddressChangedEvent event) {
        // The event's address replaces the model but keeps the current Id, so an edit stays an
        // update. Only the address text is refreshed; name, mobile and house number keep their
        // field values, and submit copies them onto the new model.
        long id = address.Id;
        address = event.address;
        address.Id = id;
        if (!TextUtils.isEmpty(address.Address)) {
            fullAddress.set(address.Address);
        } else {
            fullAddress.set(String.format("%s%s%s", TextUtils.isEmpty(address.ProvinceName) ? "" : address.ProvinceName,
                    TextUtils.isEmpty(address.CityName) ? "" : address.CityName,
                    TextUtils.isEmpty(address.AreaName) ? "" : address.AreaName));
        }

    }

    void onAddressAdded(ResponseModel r) {
        AddressAddResultModel model = (AddressAddResultModel) r.object;
        // The create response object is cast to AddressAddResultModel, and its addressID becomes
        // the Id of the address returned under "obj".
        address.Id = model.addressID;
        Intent intent = new Intent();
        intent.putExtra("obj", address);
        ((MessageView) view).setResult(-1, intent);
        ((MessageView) view).finish();
    }

    void finishWithAddress(ResponseModel r) {
        Intent intent = new Intent();
        intent.putExtra("obj", address);
        ((MessageView) view).setResult(-1, intent);
        ((MessageView) view).finish();
    }

    void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        deleteAddress();
    }
}
