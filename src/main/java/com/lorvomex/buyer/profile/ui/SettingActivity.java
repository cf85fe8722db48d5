/*
 * Settings screen whose onCreate sets the layout, toolbar and views. Each row's click is routed
 * through one onClick switch on the view id, and the push toggle reports its changes to
 * PushSwitchListener. The image cache size is counted by CacheSizeTask on a separate thread, and
 * ImageCacheSizeUpdater writes the result into imageCacheSizeText through that task.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.event.VisibleResult;
import com.lorvomex.buyer.upgrade.UpgradeService;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.FileUtil;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Launches this screen from any activity with a plain explicit intent.
	 */
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
	private LinearLayout checkVersionLayout;
	private TextView versionText;
	private LinearLayout clearImageCacheLayout;
	/**
	 * Package-private so that ImageCacheSizeUpdater can set the label from outside this class.
	 */
	TextView imageCacheSizeText;
	ToggleButton messagePushToggle;
	private LinearLayout evaluationLayout;
	private LinearLayout aboutLayout;
	private LinearLayout problemLayout;
	private Button logoutButton;
	
	private void initViews(){
		checkVersionLayout = (LinearLayout)findViewById(R.id.checkVersionLayout);
		versionText = (TextView)findViewById(R.id.currentVersion);
		clearImageCacheLayout = (LinearLayout)findViewById(R.id.clearImageCacheLayout);
		imageCacheSizeText = (TextView)findViewById(R.id.imageCacheSize);
		messagePushToggle = (ToggleButton)findViewById(R.id.openMessagePush);
		evaluationLayout = (LinearLayout)findViewById(R.id.evaluationLayout);
		aboutLayout = (LinearLayout)findViewById(R.id.aboutLayout);
		problemLayout = (LinearLayout)findViewById(R.id.problemLayout);
		logoutButton = (Button)findViewById(R.id.logout);
		
		checkVersionLayout.setOnClickListener(this);
		clearImageCacheLayout.setOnClickListener(this);
		evaluationLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		problemLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		
		// The saved push setting is applied before the listener is attached, so this initial
		// setChecked does not reach PushSwitchListener.
		messagePushToggle.setChecked(App.getInstance().isMessagePush());
		messagePushToggle.setOnCheckedChangeListener(new PushSwitchListener(this));
		
		// Prefixes the app version name with V, so a version name of 2.1 shows as V2.1.
		versionText.setText("V" + DeviceUtil.getAppVersionName());
		
		// the cache size is computed off the UI thread
		new Thread(new CacheSizeTask(this)).start();
	}
	
	@Override
	public void onClick(View v) {
		// Ids without a case fall through the switch with no effect.
		switch (v.getId()) {
		case R.id.checkVersionLayout:
			UpgradeService.start(this);
			break;
		case R.id.clearImageCacheLayout:
			FileUtil.deleteDirectory(App.getInstance().getImageCacheDir().getAbsolutePath());
			showToast(R.string.toast_clearImageCache);
			// The label is set to zero right away instead of being recounted by CacheSizeTask.
			imageCacheSizeText.setText("共0B");
			break;
		case R.id.evaluationLayout:
			AppEvaluationActivity.start(this);
			break;
		case R.id.aboutLayout:
			WebViewActivity.startFrom(this, null, getString(R.string.url_about));
			break;
		case R.id.problemLayout:
			WebViewActivity.startFrom(this, null, getString(R.string.url_customProblem));
			break;
		case R.id.logout:
			// Logout unbinds the current account from push, clears the stored password, then posts
			// a VisibleResult with data true so that subscribers can react, and only then
			// closes.
			App.getInstance().cancelBaiduUid(App.getInstance().getLoginAccount(), null);
			App.getInstance().clearLoginPassword();
			VisibleResult vr = new VisibleResult();
			vr.data = true;
			EventBus.getDefault().post(vr);
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initToolbar and initViews look up their
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initToolbar();
		initViews();
	}
}
