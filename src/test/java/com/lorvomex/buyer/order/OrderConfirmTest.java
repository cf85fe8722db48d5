/*
 * Robolectric tests drive the checkout screen, the pay screen and the order detail through their
 * real views, against the backend that setUp starts. Orders supplies the accounts, carts, dialog
 * presses and the wait loop. Each test builds its state through app requests and clicks views. It
 * then checks the shown text, the next started Intent and the order as the server reports it.
 * Payment results come from static fields on PayTask and WXAPIFactory, which tests set and the
 * After method puts back, so the order of a test's steps decides which payment outcome each click
 * sees.
 */
package com.lorvomex.buyer.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.OrderDetailEntity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.LoginRequest;
import com.lorvomex.buyer.order.ui.OrderConfirmActivity;
import com.lorvomex.buyer.order.ui.OrderDetailActivity;
import com.lorvomex.buyer.order.ui.OrderPayActivity;
import com.lorvomex.buyer.util.JsonUtils;
import com.draroro.lib.util.Md5Util;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lorvomex.buyer.order.Orders.next;
import static com.lorvomex.buyer.order.Orders.text;
import static com.lorvomex.buyer.order.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    @Before
    public void setUp() {
        // Runs before each test, so the screens and the requests sent through TestSupport.call
        // have a server to answer them.
        TestSupport.startBackend();
    }

    @After
    public void unpaid() {
        // Puts the pay results back to the outcome the pay tests start from: the Alipay test
        // expects its first attempt to fail before it sets "9000", and the WeChat test expects a
        // user-cancel message on its first attempt.
        PayTask.resultStatus = "6001";
        WXAPIFactory.payResultCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    // Default address, time, scene, remark and a picked voucher go into the order; online → pay screen with the total.
    @Test
    public void confirmPlacesOrderWithChosenInputs() throws Exception {
        Orders.account();
        // One P1001 from dealer 1001 gives the 88.00 total; the later sums rest on it, for example
        // 88.00 − 10 = 78.00 once the voucher is picked.
        OrderConfirmActivity confirm = Orders.confirm(Orders.cart("P1001", 1001));
        assertEquals("88.00", text(confirm, R.id.totalCost));
        assertEquals("1.01", App.getInstance().formatDecimal(1.005f)); // half up on the shown decimal
        confirm.findViewById(R.id.sendTimeLayout).performClick();
        // Orders.dialog returns the latest recorded dialog, so the picker must be read right after
        // the click, before another dialog opens.
        TimePicker picker = (TimePicker) Orders.dialog().findViewById(R.id.timePicker);
        picker.setCurrentHour(23);
        picker.setCurrentMinute(59);
        Orders.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("23:59 送货", text(confirm, R.id.sendTime));
        confirm.findViewById(R.id.sendSceneLayout).performClick();
        // OK is pressed only once the confirm screen's progress dialog has closed, that is, after
        // its request is answered.
        waitFor(() -> Orders.settled(confirm));
        Orders.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("称呼：先生,收货位置：家里", text(confirm, R.id.sendSceneText));
        confirm.findViewById(R.id.remarkLayout).performClick();
        Orders.enter("少冰");
        confirm.findViewById(R.id.vouchersLayout).performClick();
        // The voucher list is started for a result, and this same Intent is handed back to
        // receiveResult later.
        Intent pick = next();
        android.app.Activity list = TestSupport.launch(pick);
        View vouchers = list.getWindow().getDecorView();
        // Two vouchers are expected, and the loop clicks only the row whose value reads "10",
        // whatever its position.
        waitFor(() -> Orders.rows(vouchers).getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = Orders.row(vouchers, i);
            if (text(row, R.id.vouchersValue).equals("10")) {
                row.findViewById(R.id.vouchersLayout).performClick();
            }
        }
        // Robolectric does not pass results between activities, so the list's result code and
        // Intent are fed back by hand.
        shadowOf(confirm).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("78.00", text(confirm, R.id.totalCost));
        assertEquals("已优惠10元", text(confirm, R.id.vouchersCost));
        // Face-to-face takes no voucher: the box is unticked and the whole total is due.
        confirm.findViewById(R.id.faceToFaceLayout).performClick();
        assertEquals("88.00", text(confirm, R.id.totalCost));
        // Going back to online pay leaves the voucher box unticked; ticking it again restores
        // 78.00.
        confirm.findViewById(R.id.onlinePayLayout).performClick();
        ((CheckBox) confirm.findViewById(R.id.vouchersCheckBox)).setChecked(true);
        assertEquals("78.00", text(confirm, R.id.totalCost));

        confirm.findViewById(R.id.confirmOrderBtn).performClick();
        // Placing the order starts the pay screen: "obj" carries the shown total as text and
        // "extra" carries the order id.
        Intent pay = next();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("78.00", pay.getStringExtra("obj"));
        OrderDetailEntity order = Orders.order(pay.getStringExtra("extra"));
        assertEquals(78f, order.OrderAmount, 0.001f);
        assertEquals(10f, order.CashCoupon.Amount, 0.001f);
        // Only the time of day is checked; the date part is left unchecked.
        assertTrue(order.SpecifyDeliveryTime.endsWith(" 23:59:00"));
        assertEquals("少冰", order.UserRemark);
        assertEquals(3, order.PaymentType);
    }

    // Checks: no address, no pay type, balance below the total, a time earlier than now; then a picked address.
    @Test
    public void confirmRefusesMissingInputsLowBalanceAndPastTime() throws Exception {
        // Login alone adds no address, so the first confirm click must be refused for the missing
        // address.
        TestSupport.login();
        OrderConfirmActivity confirm = Orders.confirm(Orders.cart("P1005", 1002));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.balancePayLayout).getVisibility());
        // A balance of 20.00 is below the 92.00 that this same cart costs in OrderDetailTest, so
        // balance pay is refused further on.
        assertEquals("20.00", text(confirm, R.id.balanceText));
        confirm.findViewById(R.id.confirmOrderBtn).performClick();
        assertEquals(confirm.getString(R.string.toast_pleaseSelectedAddress), ShadowToast.getTextOfLatestToast());

        // The address exists only on the server until it is picked from the address list and
        // handed back.
        Orders.address();
        confirm.findViewById(R.id.addressLayout).performClick();
        Intent pick = next();
        android.app.Activity addresses = TestSupport.launch(pick);
        View root = addresses.getWindow().getDecorView();
        waitFor(() -> Orders.rows(root).getCount() == 1);
        Orders.row(root, 0).findViewById(R.id.itemLayout).performClick();
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("[默认]韩梅梅", text(confirm, R.id.addressUser));

        ((CheckBox) confirm.findViewById(R.id.payTypeOnlineCheckBox)).setChecked(false);
        // With the online box unticked, no pay type is chosen; the address check has already
        // passed.
        confirm.findViewById(R.id.confirmOrderBtn).performClick();
        assertEquals(confirm.getString(R.string.toast_pleaseSelectedPayType), ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.balancePayLayout).performClick();
        // Balance pay is now chosen, but 20.00 cannot cover the total.
        confirm.findViewById(R.id.confirmOrderBtn).performClick();
        assertEquals(confirm.getString(R.string.toast_pleaseBalanceSmall), ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.sendTimeLayout).performClick();
        android.app.Dialog first = Orders.dialog();
        TimePicker picker = (TimePicker) first.findViewById(R.id.timePicker);
        picker.setCurrentHour(0);
        picker.setCurrentMinute(0);
        Orders.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("选择时间要大于当前时间,请重新选择", ShadowToast.getTextOfLatestToast());
        // A refused time brings up a new time dialog instead of keeping the first one, so the user
        // can pick again.
        assertNotSame(first, Orders.dialog());
        assertTrue(Orders.dialog().isShowing());
        // None of the refused confirm clicks placed an order.
        assertEquals(0, Orders.processing().size());
    }

    // Balance pay with the pay-password dialog: a wrong password asks again, the right one opens the detail;
    // cancelling lands on the order tab, and the detail's "pay" button pays the order it left unpaid.
    @Test
    public void balancePaymentThroughPasswordDialog() throws Exception {
        // the seeded account: the only one whose balance covers an order
        LoginRequest login = new LoginRequest();
        login.username = "13800138000";
        // The login request carries the MD5 of the password, while saveLoginInfo keeps the plain
        // one.
        login.password = Md5Util.md5("123456");
        // Logs in through the app's own request and stores the answer the way the app does, so
        // later requests go out under this account.
        App.getInstance().saveLoginInfo(login.username, "123456", JsonUtils.toJson(TestSupport.call(login::action)));
        // The first address becomes the default, so the checkout screen opens with it already
        // filled in.
        App.getInstance().saveDefaultAddress(Orders.addresses().get(0));
        OrderConfirmActivity confirm = balanceOrder();
        String address = text(confirm, R.id.addressUser);
        Orders.enter("000000");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(address, text(confirm, R.id.addressUser)); // paying keeps the chosen address
        Orders.enter("123456");
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("extra", false));
        // The order is in state 2 after paying, against state 1 for the order left unpaid below.
        assertEquals(2, Orders.order(detail.getStringExtra("obj")).OrderState);

        balanceOrder();
        // Cancelling the password dialog goes to the order tab and leaves the new order unpaid.
        Orders.press(DialogInterface.BUTTON_NEGATIVE);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("order", main.getStringExtra("obj"));
        // processing() lists newest first, so row 0 is the order just left unpaid.
        String id = Orders.processing().get(0).Id;
        assertEquals(1, Orders.order(id).OrderState);
        OrderDetailActivity unpaid = Orders.detail(id);
        assertEquals(confirm.getString(R.string.orderDetail_operate_pay), text(unpaid, R.id.operationBtnLeft));
        unpaid.findViewById(R.id.operationBtnLeft).performClick();
        Orders.enter("123456");
        // Paying from the detail ends with ShareRedDialog as the latest dialog, and the left
        // button turns to calling the bartender.
        waitFor(() -> Orders.settled(unpaid) && Orders.dialog() instanceof com.lorvomex.buyer.product.widget.ShareRedDialog);
        assertEquals(confirm.getString(R.string.orderDetail_operate_callBartender), text(unpaid, R.id.operationBtnLeft));
        assertEquals(2, Orders.order(id).OrderState);
    }

    /**
     * Opens checkout for P1001, chooses balance pay and confirms, then returns once the password
     * dialog shows. The caller's account needs a default address and a balance that covers 88.00.
     */
    private static OrderConfirmActivity balanceOrder() {
        OrderConfirmActivity confirm = Orders.confirm(Orders.cart("P1001", 1001));
        confirm.findViewById(R.id.balancePayLayout).performClick();
        confirm.findViewById(R.id.confirmOrderBtn).performClick();
        waitFor(() -> Orders.settled(confirm) && Orders.dialog() != null && Orders.dialog().isShowing());
        return confirm;
    }

    // Alipay: cancelled in the SDK → "支付失败"; paid → status asked after 2 s → detail.
    @Test
    public void alipayPaysAndConfirmsStatus() throws Exception {
        Orders.account();
        // No pay row is clicked, so payBtn goes through PayTask, whose result is still the one the
        // After method set.
        OrderPayActivity pay = Orders.payScreen(Orders.cart("P1005", 1002));
        pay.findViewById(R.id.payBtn).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // From here on, PayTask reports the status this screen treats as paid.
        PayTask.resultStatus = "9000";
        pay.findViewById(R.id.payBtn).performClick();
        String confirming = pay.getString(R.string.progress_payResultConfirm);
        // After the SDK succeeds, the screen waits before asking the server. waitFor advances the
        // looper 100 ms per turn, so the delayed check falls due.
        waitFor(() -> pay.progressDialog.isShowing() && confirming.equals(shadowOf(pay.progressDialog).getMessage().toString()));
        // The order is marked paid on the server while the screen is confirming, so the status
        // check finds it paid and opens the detail.
        TestSupport.server().notifyPaid(pay.getIntent().getStringExtra("extra"));
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertEquals(2, Orders.order(detail.getStringExtra("obj")).OrderState);
    }

    // WeChat: cancelled → the SDK's message; "paid" without the platform's notice → status error, order tab.
    @Test
    public void wechatPayResultAndStatusFailure() throws Exception {
        Orders.account();
        OrderPayActivity pay = Orders.payScreen(Orders.cart("P1005", 1002));
        // Switches to WeChat, whose result reaches the app through the separate screen started
        // next.
        pay.findViewById(R.id.payTypeWeixinLayout).performClick();
        pay.findViewById(R.id.payBtn).performClick();
        // Launching that screen delivers WXAPIFactory.payResultCode, which the toast then reports.
        TestSupport.launch(next());
        assertEquals("支付结果：用户取消;code=-2", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.payResultCode = BaseResp.ErrCode.ERR_OK;
        // The SDK now reports success, but no notifyPaid follows, so the status check fails and
        // the order stays in state 1.
        pay.findViewById(R.id.payBtn).performClick();
        TestSupport.launch(next());
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("order", main.getStringExtra("obj"));
        assertEquals(pay.getString(R.string.toast_orderPayResult_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.order(pay.getIntent().getStringExtra("extra")).OrderState);
    }
}
