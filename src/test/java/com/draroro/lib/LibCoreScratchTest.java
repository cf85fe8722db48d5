package com.draroro.lib;

import com.draroro.lib.adapter.CrashStorage;
import com.draroro.lib.util.AppManager;
import com.draroro.lib.util.DeviceUtil;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.area.AreaLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibCoreScratchTest {
	@Test
	public void all() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		assertSame(app, CrashStorage.getContext());
		assertTrue(DeviceUtil.dp2px(10) > 0);
		app.saveLoginAccount("13800000000");
		assertEquals("13800000000", app.getLoginAccount());
		app.setMessagePush(false);
		assertFalse(app.isMessagePush());
		app.setLatitude(12.5);
		assertEquals(12.5, app.getLatitude(), 0.001);
		System.out.println("userprefs dir: " + new File(app.getApplicationInfo().dataDir, "shared_prefs").list().length);
		assertTrue(DeviceUtil.copyDatabaseFromRaw(app, "area", R.raw.area));
		AreaLookup lookup = new AreaLookup(app);
		assertEquals("110105", lookup.findCityId("北京市", "北京市", "朝阳区"));
		assertEquals("110100", lookup.findCityId("北京市", "北京市", null));
		assertEquals("", lookup.findCityId("x", "y", "z"));
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		System.out.println("handler " + h);
		try { h.uncaughtException(Thread.currentThread(), new IllegalStateException("boom")); } catch (Throwable t) { System.out.println("prev threw " + t); }
		File[] reports = app.getCrashDir().listFiles();
		assertEquals(1, reports.length);
		System.out.println(reports[0] + " " + reports[0].length());
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).create().start().resume();
		assertSame(c.get(), AppManager.getInstance().getCurrentActivity());
		c.pause().stop().destroy();
		assertNull(AppManager.getInstance().getCurrentActivity());
		App.logger.debug("x"); App.logger.info("y"); App.logger.e("z", new Exception());
		assertTrue(app.getImageCacheDir().isDirectory());
	}
}
