package com.lorvomex.buyer.order;

import android.widget.TextView;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.order.ui.OrderConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void smoke() {
        Orders.account();
        OrderConfirmActivity confirm = Orders.confirm(Orders.cart("P1001", 1001));
        assertEquals("88.00", ((TextView) confirm.findViewById(R.id.totalCost)).getText().toString());
    }
}
