package com.lorvomex.buyer.network;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.TestSupport;
import com.lorvomex.buyer.entity.ClientVersionEntity;
import com.lorvomex.buyer.network.callback.ApiClient;
import com.lorvomex.buyer.network.callback.ApiRequest;
import com.lorvomex.buyer.network.request.GetVersionRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void requestClassIsAnsweredThroughApiClient() {
        GetVersionRequest request = new GetVersionRequest();
        request.apppack = App.getInstance().getPackageName();
        ClientVersionEntity version = (ClientVersionEntity) TestSupport.call(request::action);
        assertEquals("1.1", version.appVername);
    }

    @Test
    public void wrongSignatureIsRefused() {
        ApiRequest request = new ApiRequest();
        request.action = App.getInstance().getString(R.string.getconfig);
        request.data = "{}";
        request.signature = "0";
        String answer = (String) TestSupport.call(callback -> new ApiClient().post(request, callback));
        assertTrue(answer, answer.contains("12003"));
    }
}
