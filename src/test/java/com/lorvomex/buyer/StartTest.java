/*
 * Starts the app from its launcher through the splash screen and checks that the screen reached is
 * MainActivity with its three tab buttons and that App has a URL config. It also checks that
 * clearing the picture port does not affect API URLs.
 */
package com.lorvomex.buyer;

import android.app.Activity;

import com.lorvomex.buyer.home.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherPassesSplashToMainScreenWithThreeTabs() throws Exception {
        Activity main = TestSupport.startFromLauncher(activity -> { });
        assertTrue(main instanceof MainActivity);
        assertNotNull(App.getInstance().getUrlConfig());
        // A config without a picture port still sends requests to the API port.
        App.getInstance().urlConfig.pic_port = "";
        // buildApiUrl("api") must end with ":" plus the API port plus "/api" even though pic_port
        // was just set to "".
        assertTrue(App.getInstance().buildApiUrl("api").endsWith(":" + App.getInstance().urlConfig.api_port + "/api"));
        assertNotNull(main.findViewById(R.id.act_main_tab_home));
        assertNotNull(main.findViewById(R.id.act_main_tab_order));
        assertNotNull(main.findViewById(R.id.act_main_tab_profile));
    }
}
