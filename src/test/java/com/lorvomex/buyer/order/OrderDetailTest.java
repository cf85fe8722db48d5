/*
 * Robolectric tests for the order tab and the order detail screen, run against the backend that
 * setUp starts. Orders are placed through the checkout screen or directly with request objects,
 * then moved on with server calls before a screen is opened on them. The private helpers build on
 * each other: receivedOrder calls deliveringOrder, which calls acceptedOrder, and each adds one
 * server step to a face-to-face order. fragment finds the list fragments nested inside
 * OrderContainerFragment of MainActivity.
 */
package com.lorvomex.buyer.order;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.PayType;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.AddOrderRequestItemEntity;
import com.lorvomex.buyer.entity.AddOrderResponseEntity;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.network.request.AddOrderRequest;
import com.lorvomex.buyer.network.request.CloseOrderRequest;
import com.lorvomex.buyer.network.request.ConfirmReceiptRequest;
import com.lorvomex.buyer.order.ui.EvaluateActivity;
import com.lorvomex.buyer.order.ui.FinishedOrderFragment;
import com.lorvomex.buyer.order.ui.FinishedOrderListFragment;
import com.lorvomex.buyer.order.ui.OrderContainerFragment;
import com.lorvomex.buyer.order.ui.OrderDetailActivity;
import com.lorvomex.buyer.order.ui.OrderPayActivity;
import com.lorvomex.buyer.order.ui.ProcessingOrderFragment;
import com.lorvomex.buyer.product.ui.ProductDetailActivity;
import com.lorvomex.buyer.wxapi.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.lorvomex.buyer.order.Orders.next;
import static com.lorvomex.buyer.order.Orders.text;
import static com.lorvomex.buyer.order.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    // The order tab lists orders by state; cancelling one in its detail refreshes the lists.
    @Test
    public void orderTabListsByStateAndRefreshesAfterCancel() throws Exception {
        Orders.account();
        // An unpaid online order that is closed at once, so the failed list has a row to show.
        String closed = Orders.place(Orders.cart("P1005", 1002), R.id.onlinePayLayout);
        CloseOrderRequest close = new CloseOrderRequest();
        close.username = App.getInstance().getLoginAccount();
        close.Id = closed;
        TestSupport.call(close::action);
        // One received order for the success list, then one more unpaid order for the in-progress
        // list.
        receivedOrder();
        Orders.place(Orders.cart("P1005", 1002), R.id.onlinePayLayout);

        // "obj" = "order" opens MainActivity on the order tab, the same extra the pay screens send
        // when they leave.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("obj", "order");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        View processing = list(main, ProcessingOrderFragment.class);
        View success = list(main, FinishedOrderListFragment.class);
        View failed = list(main, FinishedOrderFragment.class);
        // (the two finished lists load page 1 twice at start, their own load and the in-progress list's event,
        // so they may show a row twice until the next refresh)
        waitFor(() -> Orders.rows(processing).getCount() == 1 && Orders.rows(success).getCount() > 0 && Orders.rows(failed).getCount() > 0);
        assertEquals("待付款", text(Orders.row(processing, 0), R.id.orderState));
        assertEquals("交易成功", text(Orders.row(success, 0), R.id.orderState));
        assertEquals("交易失败", text(Orders.row(failed, 0), R.id.orderState));

        // Row 0 is the only unpaid order; clicking it starts the detail screen, whose Intent is
        // then launched by hand.
        Orders.row(processing, 0).findViewById(R.id.clickitemLayout).performClick();
        OrderDetailActivity detail = TestSupport.launch(next());
        waitFor(() -> Orders.settled(detail));
        // An unpaid order offers closing on the right-hand button.
        assertEquals(main.getString(R.string.orderDetail_operate_close), text(detail, R.id.operationBtnRight));
        detail.findViewById(R.id.operationBtnRight).performClick();
        waitFor(() -> Orders.settled(detail));
        // After closing, the detail's bottom button bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.orderDetailButtomLayout).getVisibility());
        // The lists refresh on their own: the in-progress list shows its empty view and the failed
        // list grows from one closed order to two.
        waitFor(() -> processing.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE && Orders.rows(failed).getCount() == 2);
        assertEquals(0, Orders.rows(processing).getCount());
    }

    // A page of the list that fails to load (here the account is unknown to the server) is asked for
    // again on the next load-more.
    @Test
    public void failedPageLoadsOnNextLoadMore() throws Exception {
        String account = Orders.account();
        // Eleven orders is one more than the page size of 10, so the second page holds exactly
        // one.
        String[] ids = new String[11];
        for (int i = 0; i < ids.length; i++) {
            AddOrderRequest add = new AddOrderRequest();
            add.username = account;
            add.UserAddressId = Orders.addresses().get(0).Id;
            add.DealerId = 1002;
            add.PaymentType = PayType.OnlinePay.getValue();
            AddOrderRequestItemEntity item = new AddOrderRequestItemEntity();
            item.ProductId = "P1005";
            item.BuyNumber = 1;
            add.dtOrderItem = new ArrayList<>(Collections.singletonList(item));
            // Placed with direct requests, without the checkout screen; the ids are kept so every
            // order can be closed at the end.
            ids[i] = ((AddOrderResponseEntity) TestSupport.call(add::action)).id;
        }
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("obj", "order");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        ProcessingOrderFragment processing = fragment(main, ProcessingOrderFragment.class);
        // The first page holds 10 rows.
        waitFor(() -> Orders.rows(processing.getView()).getCount() == 10);
        // An account the server does not know makes the next load-more request fail.
        App.getInstance().saveLoginAccount("14700000000");
        processing.onLoadMore();
        waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        App.getInstance().saveLoginAccount(account);
        // Back on the real account, load-more asks again for the page that failed, bringing the
        // count to 11.
        processing.onLoadMore();
        waitFor(() -> Orders.rows(processing.getView()).getCount() == 11);
        for (String id : ids) { // the stock goes back for the other tests
            CloseOrderRequest close = new CloseOrderRequest();
            close.username = account;
            close.Id = id;
            TestSupport.call(close::action);
        }
    }

    /**
     * The root view of the first fragment of this type nested in the order tab.
     */
    private static View list(FragmentActivity main, Class<? extends Fragment> type) {
        return fragment(main, type).getView();
    }

    /**
     * Looks only among the child fragments of OrderContainerFragment and returns the first
     * instance of the type. Throws AssertionError naming the type if none is found.
     */
    private static <T extends Fragment> T fragment(FragmentActivity main, Class<T> type) {
        for (Fragment container : main.getSupportFragmentManager().getFragments()) {
            if (container instanceof OrderContainerFragment) {
                for (Fragment f : container.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return type.cast(f);
                    }
                }
            }
        }
        throw new AssertionError(type.getName());
    }

    /** A face-to-face order (which lands on the order tab) moved on by the dealer to "delivering"; returns its id. */
    private static String deliveringOrder() {
        String id = acceptedOrder();
        // One more server step past acceptance.
        TestSupport.server().advanceOrder(id);
        return id;
    }

    /** A face-to-face order accepted by the dealer: "to receive" (待收货, 4); returns its id. */
    private static String acceptedOrder() {
        String id = Orders.place(Orders.cart("P1005", 1002), R.id.faceToFaceLayout);
        // Face-to-face pay skips the pay screen: placing the order goes straight to the order tab.
        assertEquals(MainActivity.class.getName(), Orders.placedThen.getComponent().getClassName());
        assertEquals("order", Orders.placedThen.getStringExtra("obj"));
        TestSupport.server().advanceOrder(id);
        return id;
    }

    /**
     * A delivering order whose receipt is then confirmed on the server for the logged-in account;
     * returns its id.
     */
    private static String receivedOrder() {
        String id = deliveringOrder();
        ConfirmReceiptRequest receipt = new ConfirmReceiptRequest();
        receipt.username = App.getInstance().getLoginAccount();
        receipt.Id = id;
        TestSupport.call(receipt::action);
        return id;
    }

    // The detail of an unpaid online order: amounts, address, pay type, items; the phone buttons dial,
    // an item opens its product, "pay" hands over to the pay screen.
    @Test
    public void detailShowsOrderDialsAndPays() throws Exception {
        Orders.account();
        String id = Orders.place(Orders.cart("P1005", 1002), R.id.onlinePayLayout);
        OrderDetailActivity detail = Orders.detail(id);
        // One P1005 from dealer 1002 costs 92.00.
        assertEquals("实付：92.00元", text(detail, R.id.orderDetail_price));
        assertEquals("收货人：韩梅梅", text(detail, R.id.orderDetailAddressUser));
        assertEquals("送达时间：立即送达", text(detail, R.id.orderDetailArriveTime));
        assertEquals("订单编号：" + Orders.order(id).OrderId, text(detail, R.id.orderDetailNO));
        assertEquals(detail.getString(R.string.orderDetailPayType_online), text(detail, R.id.orderDetailPayType));
        assertEquals("林小姐", text(detail, R.id.bartenderName));
        assertEquals(detail.getString(R.string.orderDetail_operate_pay), text(detail, R.id.operationBtnLeft));

        detail.findViewById(R.id.orderDetail_btn_callBartender).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The bartender button dials the dealer's number, and the service button dials a fixed
        // line.
        assertEquals(Uri.parse("tel:13900001002"), dial.getData());
        detail.findViewById(R.id.orderDetail_btn_ddjService).performClick();
        assertEquals(Uri.parse("tel:400-800-0000"), next().getData());

        LinearLayout items = (LinearLayout) detail.findViewById(R.id.orderDetailItemLayout);
        assertEquals(1, items.getChildCount());
        // The single item row opens its product screen.
        items.getChildAt(0).findViewById(R.id.clickLayout).performClick();
        assertEquals(ProductDetailActivity.class.getName(), next().getComponent().getClassName());

        detail.findViewById(R.id.operationBtnLeft).performClick();
        Intent pay = next();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("92.00", pay.getStringExtra("obj"));
        // Handing over to the pay screen also finishes the detail.
        assertTrue(detail.isFinishing());
    }

    // Confirming receipt of an order to receive opens the evaluation; its answer hides the evaluate button.
    @Test
    public void confirmReceiptThenEvaluate() throws Exception {
        Orders.account();
        String id = acceptedOrder();
        OrderDetailActivity detail = Orders.detail(id);
        assertEquals(detail.getString(R.string.orderDetail_operate_comfirmOrder), text(detail, R.id.operationBtnLeft));
        // Confirming receipt starts the evaluation screen, moves the order to state 9 and turns
        // the right-hand button into evaluate.
        detail.findViewById(R.id.operationBtnLeft).performClick();
        Intent evaluate = next();
        assertEquals(9, Orders.order(id).OrderState);
        assertEquals(detail.getString(R.string.orderDetail_operate_evaluation), text(detail, R.id.operationBtnRight));

        EvaluateActivity screen = TestSupport.launch(evaluate);
        // The evaluation screen opens with "30分钟内" as its time; item 1 of the time dialog picks
        // "30-60分钟".
        waitFor(() -> "30分钟内".equals(text(screen, R.id.time)));
        screen.findViewById(R.id.timeLayout).performClick();
        AlertDialog choice = (AlertDialog) Orders.dialog();
        choice.getListView().performItemClick(null, 1, 1);
        assertEquals("30-60分钟", text(screen, R.id.time));
        ((EditText) screen.findViewById(R.id.evaluation)).setText("送得很快");
        shadowOf(screen).clickMenuItem(R.id.action_evaluation);
        waitFor(screen::isFinishing);
        // Only the result code is handed back, with no data Intent.
        shadowOf(detail).receiveResult(evaluate, shadowOf(screen).getResultCode(), null);
        // Once evaluated, the bottom buttons are hidden and the server records IsEvaluate.
        assertEquals(View.GONE, detail.findViewById(R.id.orderDetailButtomLayout).getVisibility());
        assertTrue(Orders.order(id).IsEvaluate);
    }

    // The red-packet icon of a delivering order opens the share sheet with the order's link.
    @Test
    public void shareRedPacketToWeChat() throws Exception {
        Orders.account();
        String id = deliveringOrder();
        OrderDetailActivity detail = Orders.detail(id);
        // The red-packet icon shows for a delivering order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.redBtn).getVisibility());
        detail.findViewById(R.id.redBtn).performClick();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared link is the order's ShareUrl with the order id appended.
        assertEquals(Orders.order(id).ShareUrl + id, share.getStringExtra("url_link"));
    }
}
