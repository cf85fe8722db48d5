/*
 * Shows the checkout screen for one cart, where the buyer picks an address, send time, send scene,
 * remark, voucher and payment type. onCreate reads the cart from the "obj" extra, shows the
 * default address, selects online payment, shows the total and starts loading the balance. Clicks
 * go through onClick. Picked addresses and vouchers return through onActivityResult, and
 * AddressResult events arrive on the event bus registered in onCreate and unregistered in
 * onDestroy. submitOrder checks the form, fills the shared orderRequest field and calls
 * placeOrder, which sends it with OrderSubmitCallback.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.PayType;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.address.ui.AddressActivity;
import com.lorvomex.buyer.entity.AddOrderRequestItemEntity;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.entity.VoucherEntity;
import com.lorvomex.buyer.event.AddressResult;
import com.lorvomex.buyer.network.request.AddOrderRequest;
import com.lorvomex.buyer.network.request.GetBalanceRequest;
import com.lorvomex.buyer.network.request.GetDicItemRequest;
import com.lorvomex.buyer.profile.ui.VouchersActivity;
import com.lorvomex.buyer.util.DialogUtils;
import com.draroro.lib.util.StringUtil;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private AddressEntity address;
    private RelativeLayout addressLayout;
    private CheckBox addressCheckBox;
    private TextView addressUserText;
    private TextView addressMobileText;
    private TextView addressText;

    private RelativeLayout sendTimeLayout;
    private TextView sendTimeText;

    private RelativeLayout sendSceneLayout;
    TextView sendSceneText;

    private RelativeLayout remarkLayout;
    private TextView remarkText;

    private CartEntity cart;
    private ArrayList<CartProductEntity> cartProducts;

    /**
     * Last voucher returned under request code 17. It is put on the order only while
     * vouchersCheckBox is ticked.
     */
    VoucherEntity voucher;
    private RelativeLayout vouchersLayout;
    private CheckBox vouchersCheckBox;
    private TextView vouchersText;
    private TextView totalCostText;
    private TextView vouchersCostText;


    CheckBox payBalanceCheckBox;
    TextView balanceText;
    RelativeLayout balancePayLayout;
    CheckBox payFaceToFaceCheckBox;
    private RelativeLayout faceToFaceLayout;
    CheckBox payOnlineCheckBox;
    private RelativeLayout onlinePayLayout;

    private Button confirmButton;

    /**
     * The payable total is the sum of Num × SalePrice, minus the voucher and floored at 0. For
     * example, 2 × 30 with a 100 voucher gives 60 − 100 < 0, so 0 is shown. Each price is passed
     * through formatDecimal and parsed back before it is multiplied.
     */
    void updateTotalCost(int vouchersCost) {
        float totalCost = 0f;
        for (int i = 0; i < cartProducts.size(); i++) {
            CartProductEntity product = cartProducts.get(i);
            float num = product.Num;
            float price = Float.valueOf(App.getInstance().formatDecimal(product.SalePrice));
            totalCost += num * price;
        }

        float tmpCost = totalCost;
        if (totalCost - vouchersCost < 0)
            tmpCost = 0;
        else
            tmpCost = totalCost - vouchersCost;


        // submitOrder parses this text back with Float.valueOf for the balance check, so
        // formatDecimal must produce a plain number.
        totalCostText.setText(App.getInstance().formatDecimal(tmpCost));
        // INVISIBLE rather than GONE keeps the row's space when no voucher applies.
        if (vouchersCost > 0) {
            vouchersCostText.setVisibility(View.VISIBLE);
            vouchersCostText.setText(getString(R.string.order_vouchers, String.valueOf(vouchersCost)));
        } else {
            vouchersCostText.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
        addressCheckBox = (CheckBox) findViewById(R.id.addressCheckBox);
        addressUserText = (TextView) findViewById(R.id.addressUser);
        addressMobileText = (TextView) findViewById(R.id.addressMobile);
        addressText = (TextView) findViewById(R.id.address);

        sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
        sendTimeText = (TextView) findViewById(R.id.sendTime);

        sendSceneLayout = (RelativeLayout) findViewById(R.id.sendSceneLayout);
        sendSceneText = (TextView) findViewById(R.id.sendSceneText);

        remarkLayout = (RelativeLayout) findViewById(R.id.remarkLayout);
        remarkText = (TextView) findViewById(R.id.remarkText);

        vouchersLayout = (RelativeLayout) findViewById(R.id.vouchersLayout);
        vouchersCheckBox = (CheckBox) findViewById(R.id.vouchersCheckBox);
        vouchersText = (TextView) findViewById(R.id.vouchersText);

        payBalanceCheckBox = (CheckBox) findViewById(R.id.payTypeBalanceCheckBox);
        balanceText=(TextView)findViewById(R.id.balanceText);
        payFaceToFaceCheckBox = (CheckBox) findViewById(R.id.payTypeFaceToFaceCheckBox);
        payOnlineCheckBox = (CheckBox) findViewById(R.id.payTypeOnlineCheckBox);

        totalCostText = (TextView) findViewById(R.id.totalCost);
        vouchersCostText = (TextView) findViewById(R.id.vouchersCost);

        confirmButton = (Button) findViewById(R.id.confirmOrderBtn);

        balancePayLayout = (RelativeLayout) findViewById(R.id.balancePayLayout);
        faceToFaceLayout = (RelativeLayout) findViewById(R.id.faceToFaceLayout);
        onlinePayLayout = (RelativeLayout) findViewById(R.id.onlinePayLayout);

        balancePayLayout.setOnClickListener(this);
        faceToFaceLayout.setOnClickListener(this);
        onlinePayLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        addressLayout.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        sendSceneLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        vouchersLayout.setOnClickListener(this);

        vouchersCheckBox.setOnCheckedChangeListener(new AmountCheckListener(this));
    }

    private void submitOrder() {
        // Both conditions are needed, because showAddress(null) does not untick the checkbox.
        if (!addressCheckBox.isChecked() || address == null) {
            showToast(R.string.toast_pleaseSelectedAddress);
            return;
        }

        if (!payBalanceCheckBox.isChecked() && !payFaceToFaceCheckBox.isChecked() && !payOnlineCheckBox.isChecked()) {
            showToast(R.string.toast_pleaseSelectedPayType);
            return;
        }
        // These are used only in the balance branch. An empty text counts as 0. For example, total
        // "60.00" against balance "50" fails with a toast and sends nothing.
        float balance=0,totalCost=0;

        if (payBalanceCheckBox.isChecked() ) {
            balance=!TextUtils.isEmpty(balanceText.getText().toString())?Float.valueOf(balanceText.getText().toString()):0;
            totalCost=!TextUtils.isEmpty(totalCostText.getText().toString())?Float.valueOf(totalCostText.getText().toString()):0;
            if (totalCost>balance){
                showToast(R.string.toast_pleaseBalanceSmall);
                return;
            }
        }

        String remark = remarkText.getText().toString();

        // orderRequest is a field, so each submit overwrites the same object, including any values
        // other code has set on it.
        orderRequest.username = App.getInstance().getLoginAccount();
        orderRequest.UserAddressId = address.Id;
        orderRequest.DealerId = cart.UserId;
        orderRequest.DealerName=cart.RealName;

        // A new list on every submit keeps items from an earlier attempt from being sent twice.
        orderRequest.dtOrderItem = new ArrayList<>();
        // This is the same list as the cartProducts field, which onCreate takes from
        // cart.LstUserShoppingCart.
        ArrayList<CartProductEntity> cartProducts = cart.LstUserShoppingCart;
        for (int i = 0; i < cartProducts.size(); i++) {
            CartProductEntity cartProduct = cartProducts.get(i);
            AddOrderRequestItemEntity dtOrderItem = new AddOrderRequestItemEntity();
            dtOrderItem.ProductId = cartProduct.ProductId;
            dtOrderItem.BuyNumber = cartProduct.Num;
            orderRequest.dtOrderItem.add(dtOrderItem);
        }

        // Null is written instead of an empty string, and also replaces any remark left from an
        // earlier submit.
        orderRequest.UserRemark = !TextUtils.isEmpty(remark) ? remark : null;

        // A voucher left in the field is dropped if the box was unticked, for example by choosing
        // face-to-face payment.
        orderRequest.CashCode = (vouchersCheckBox.isChecked() && voucher != null) ? voucher.CashCode : null;

        // Each ticked box sends the request once with its own PaymentType. The layout clicks in
        // onClick tick only one box at a time.
        if (payBalanceCheckBox.isChecked()){
            orderRequest.PaymentType = PayType.BalancePay.getValue();
            placeOrder();
        }

        if (payFaceToFaceCheckBox.isChecked()) {
            orderRequest.PaymentType = PayType.FaceToFacePay.getValue();
            placeOrder();
        }

        if (payOnlineCheckBox.isChecked()) {
            orderRequest.PaymentType = PayType.OnlinePay.getValue();
            placeOrder();
        }

    }

    AddOrderRequest orderRequest = new AddOrderRequest();

    public void placeOrder() {
        showProgress(R.string.progress_comfirmOrder);
        orderRequest.action(new OrderSubmitCallback(this));
    }

    /**
     * The same TextView goes to the DialogUtils builder and to PayPasswordDialogListener together
     * with the order id. The returned builder is then made non-cancelable.
     */
    void showPayPasswordDialog(final String orderId) {
        TextView passwordView = new TextView(this);
        AlertDialog.Builder dialog = DialogUtils.showPasswordInputDialog(this, getString(R.string.dialog_title_inputPayPwd), passwordView, new PayPasswordDialogListener(this, orderId, passwordView));
        dialog.setCancelable(false);
    }

    /**
     * 显示送酒时间
     */
    final void showSendTimeDialog(Activity context, TextView tv, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_time, null);

        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        // 24-hour mode, so the picker's hour runs from 0 to 23 without AM/PM.
        timePicker.setIs24HourView(true);

        builder.setView(view);
        builder.setTitle("请选择");

        // The OK button passes the picker, the target TextView and the caller's listener to
        // TimePickerListener. onClick passes sendTimeText and a null listener.
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new TimePickerListener(this, timePicker, tv, listener, context));
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DismissDialogListener(this));
        // The neutral "send now" button gives the target TextView to ResetDeliveryTimeListener
        // instead of reading the picker.
        builder.setNeutralButton(getResources().getString(R.string.sendGoodsNow), new ResetDeliveryTimeListener(this, tv));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 加载送酒场景选项
     */
    public void loadSendScenes() {
        // Called on every tap of the send-scene row, so the options are fetched again each time.
        // OrderSendSceneCallback receives the result.
        showProgress(null);
        GetDicItemRequest request = new GetDicItemRequest();
        request.username = App.getInstance().getLoginAccount();
        request.action(new OrderSendSceneCallback(this));
    }

    /**
     * 加载余额
     */
    public void loadBalance(){

        // Called once from onCreate after the balance row has been hidden. BalanceCallback
        // receives the result.
        showProgress("");
        GetBalanceRequest request=new GetBalanceRequest();
        request.username=App.getInstance().getLoginAccount();
        request.action(new BalanceCallback(this));
    }

    void showAddress(AddressEntity address) {
        // A null address shows the select prompt and hides the mobile and address lines. The
        // checkbox keeps its state.
        if (address == null) {
            addressUserText.setText(getString(R.string.selectAddress));
            addressMobileText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
        } else {
            addressMobileText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);

            // The default-address tip is put in front of the recipient name only for the default
            // address.
            String s = address.IsDefault ? getString(R.string.defaultAddressTip) : "";
            s += address.ShipTo;
            addressUserText.setText(s);
            addressMobileText.setText(address.Mobile);
            // Province, city, area and street are joined with no separator, then a space and the
            // house number. An empty house number leaves a trailing space.
            addressText.setText(address.ProvinceName + address.CityName + address.AreaName + address.Address + " " + (StringUtil.isEmpty(address.HouseNumber) ? "" : address.HouseNumber));
            addressCheckBox.setChecked(true);
        }
    }

    public static void start(Activity activity, CartEntity cart) {
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        // CartEntity goes in as a Serializable extra, and onCreate reads it back with
        // getSerializableExtra("obj").
        intent.putExtra("obj", cart);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the current address and voucher stay as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 16 is treated as an address result and 17 as a voucher result. A null extra
                // leaves the current selection in place.
                case 16:
                    address = (AddressEntity) data.getSerializableExtra("obj");
                    if (address != null) {
                        addressCheckBox.setChecked(true);
                        showAddress(address);
                    }
                    break;
                case 17:
                    voucher = (VoucherEntity) data.getSerializableExtra("obj");
                    if (voucher != null) {
                        vouchersCheckBox.setChecked(true);
                        // The amount is cut to an int for both the label and the total. For
                        // example, 12.5 shows 12 and takes 12 off.
                        vouchersText.setText(getString(R.string.voucher, String.valueOf((int) voucher.Amount)));
                        updateTotalCost((int) voucher.Amount);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressLayout:
                AddressActivity.startForResult(this);
                break;
            case R.id.sendTimeLayout:
                showSendTimeDialog(this, sendTimeText, null);
                break;
            case R.id.sendSceneLayout:
                loadSendScenes();
                break;
            case R.id.remarkLayout:
                DialogUtils.showInputDialog(this, null, remarkText, null);
                break;
            case R.id.vouchersLayout:
                // This repeats the sum from updateTotalCost without the voucher, so the voucher
                // list gets the gross total. For example, 2 × 30 gives 60.
                float totalCost = 0f;
                for (int i = 0; i < cartProducts.size(); i++) {
                    CartProductEntity product = cartProducts.get(i);
                    float num = product.Num;
                    float price = Float.valueOf(App.getInstance().formatDecimal(product.SalePrice));
                    totalCost += num * price;
                }
                VouchersActivity.startForResult(this, totalCost);
                break;
            case R.id.balancePayLayout:
                // Each payment row ticks its own box and unticks the other two, so this path
                // leaves one method selected.
                payBalanceCheckBox.setChecked(true);
                payFaceToFaceCheckBox.setChecked(false);
                payOnlineCheckBox.setChecked(false);
                setVouchersEnabled(true);
                break;
            case R.id.faceToFaceLayout:
                payBalanceCheckBox.setChecked(false);
                payFaceToFaceCheckBox.setChecked(true);
                payOnlineCheckBox.setChecked(false);
                // Face-to-face payment unticks and disables the voucher row and checkbox. Balance
                // and online payment enable them again.
                vouchersCheckBox.setChecked(false);
                setVouchersEnabled(false);
                break;
            case R.id.onlinePayLayout:
                payBalanceCheckBox.setChecked(false);
                payFaceToFaceCheckBox.setChecked(false);
                payOnlineCheckBox.setChecked(true);
                setVouchersEnabled(true);
                break;
            case R.id.confirmOrderBtn:
                submitOrder();
                break;
        }
    }

    /**
     * Besides enabling the row and the checkbox, this swaps the row background and the voucher
     * icon to match the state.
     */
    private void setVouchersEnabled(boolean isEnabled) {
        if (isEnabled) {
            vouchersLayout.setEnabled(true);
            vouchersCheckBox.setEnabled(true);
            vouchersLayout.setBackgroundResource(R.drawable.selector_whitebg_item_click);
            vouchersText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_profile_vouchers_enable), null, null, null);
        } else {
            vouchersLayout.setEnabled(false);
            vouchersCheckBox.setEnabled(false);
            vouchersLayout.setBackgroundResource(R.color.white);
            vouchersText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_profile_vouchers_nonenable), null, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Registration happens before the cart check. On the early finish, onDestroy still
        // unregisters.
        registerEventBus();
        initToolbar();
        initViews();

        cart = (CartEntity) getIntent().getSerializableExtra("obj");
        // A missing cart ends the screen with a toast before any total is computed from a null
        // list.
        if (cart == null) {
            showToast(R.string.toast_params_error);
            finish();
            return;
        }
        cartProducts = cart.LstUserShoppingCart;
        // The screen starts with the default address stored in App and shows it through
        // showAddress.
        address = App.getInstance().getDefaultAddress();
        showAddress(address);

        //默认在线支付
        payBalanceCheckBox.setChecked(false);
        payFaceToFaceCheckBox.setChecked(false);
        payOnlineCheckBox.setChecked(true);
        setVouchersEnabled(true);

        // The first total is shown without a voucher, and a voucher result later redraws it.
        updateTotalCost(0);

        // The balance row starts hidden while loadBalance runs.
        balancePayLayout.setVisibility(View.GONE);
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(AddressResult event) {
        // The current address is cleared only when the event is not a selection and its data
        // equals the current address. Other events leave it unchanged.
        if (event.data != null) {
            if (!event.selected) {
                if (address != null && event.data.equals(address)) {
                    address = null;
                    showAddress(address);
                }
            }
        }
    }
}
