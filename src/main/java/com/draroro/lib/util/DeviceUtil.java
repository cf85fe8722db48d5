/*
 * Collects device and app information and offers small Android helpers for screen units, thread
 * counts, version names, dialing, the soft keyboard, text fields, raw-resource copying and storage
 * state. The static initializer runs once at class load. It reads telephony, settings and network
 * values into private static fields through the context held by CrashStorage, then computes the
 * thread count and drops the TelephonyManager reference. CrashStorage must therefore already hold
 * a context before any member of this class is first touched.
 */
package com.draroro.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.draroro.lib.adapter.CrashStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DeviceUtil {
	/**
	 * Read once at class load; public and non-final, so any caller may overwrite it.
	 */
	public static String model = android.os.Build.MODEL;
	public static final int threadCount;
	private static String deviceId;
	private static String softwareVersion;
	private static String networkCountryIso;
	private static String simSerialNumber;
	private static String androidId;
	private static String networkTypeName;
	/**
	 * Needed only while initDeviceInfo runs; the static initializer sets it back to null right
	 * afterwards.
	 */
	static TelephonyManager telephonyManager;

	/** 类加载时读取设备信息，之后释放 TelephonyManager 引用 */
	static {
		initDeviceInfo();
		// Capped at 8: a single core gives min(1*2+1, 8) = 3, and eight cores give min(17, 8) = 8.
		threadCount = getDefaultThreadCount();
		telephonyManager = null;
	}

	/**
	 * dp 转px
	 * @param dp
	 * @return
	 */
	public static int dp2px(float dp) {
		// Density is the display scale factor, and adding 0.5 before the int cast rounds to the
		// nearest pixel, e.g. 3dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
		final float scale = CrashStorage.getContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public static int getDefaultThreadCount() {
		return getCappedThreadCount(8);
	}

	public static int getCappedThreadCount(int maxThreads) {
		// Twice the core count plus one, limited to maxThreads; 2 cores give 5, while 4 cores give
		// 9, which becomes 8 when the cap is 8.
		int threads = (Runtime.getRuntime().availableProcessors() * 2) + 1;
		return (threads <= maxThreads) ? threads : maxThreads;
	}

	public static String getAppVersionName() {
		return DeviceUtil.getVersionName(null);
	}

	public static String getVersionName(String packageName) {
		// A null name means the calling app's own package.
		if (packageName == null) {
			packageName = CrashStorage.getContext().getPackageName();
		}

		String versionName = "";

		// Any failure, such as an unknown package, is passed to CrashStorage.logger and yields the
		// empty string.
		try {
			versionName = CrashStorage.getContext().getPackageManager()
					.getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			CrashStorage.logger.debugException(e);
		}
		return versionName;
	}
	
	public static String formatDuration(Long milliseconds) {
		int second = milliseconds.intValue() / 1000;
		int min = 0;

		int seconds = second;

		// Only values above 60 seconds are split into minutes, e.g. 125000 ms gives 125 s, then
		// min 2 and seconds 5, so "2分钟5秒"; 45000 ms gives "45秒".
		if (second > 60) {
			min = second / 60;
			seconds = second % 60;
		}

		if (min > 60)
			min = min % 60;

		if (min > 0)
			return min + "分钟" + seconds + "秒";
		else
			return seconds + "秒";
	}
	 
	/** 拨打电话 */
	public static void dialPhone(Activity activity, String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
		// itself.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse("tel:" + phoneNumber));
		activity.startActivity(dialIntent);

	}

	/** 隐藏输入键盘 */
	public static void hideSoftInput(View focusView) {

		// The view supplies both the context used to reach the service and the window token that
		// picks which window's keyboard to close.
		InputMethodManager imm = (InputMethodManager) focusView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}
	
	/** 获取传入的EditText修剪后的字符串 */
	public static String getTextTrimmed(EditText editText) {
		// A null field gives null; otherwise the text comes back without leading or trailing
		// whitespace.
		if (editText != null)
			return editText.getText().toString().trim();
		else
			return null;
	}

	/** 设置文本框内容，并把光标移动到末尾 */
	public static void setTextWithCursorAtEnd(EditText editText, String newText) {
		// Null or empty text leaves the field unchanged, so this method cannot clear a field.
		if (!TextUtils.isEmpty(newText)) {
			editText.setText(newText);
			editText.setSelection(newText.length());
		}
	}

	public static boolean copyDatabaseFromRaw(Context context, String dbName,
			int rawId) {
		FileOutputStream fos = null;
		InputStream inputStream = null;
		try {
			// The app's databases path, where DbUtils opens the database by the same name.
			String filePathString = context.getDatabasePath(dbName).getPath();
			File file = new File(filePathString);
			// Copies only when the file is missing, so an existing database is never overwritten
			// and the method still returns true.
			if (!file.exists()) {

				File directory = file.getParentFile();
				if (!directory.exists()) {
					directory.mkdirs();
				}
				file.createNewFile();
				inputStream = context.getResources().openRawResource(rawId);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int count = -1;
				// Copies in 1 KB chunks until read reports no more bytes.
				while ((count = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			}
		} catch (Exception e) {
			// Any failure prints the trace and returns false; the finally block still closes
			// whichever streams were opened.
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	/** 初始化设备信息 */
	public static void initDeviceInfo() {

		// Runs from the static initializer and needs CrashStorage to hold a context at that point.
		telephonyManager = (TelephonyManager) CrashStorage.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		deviceId = telephonyManager.getDeviceId();
		softwareVersion = telephonyManager.getDeviceSoftwareVersion();
		networkCountryIso = telephonyManager.getNetworkCountryIso();
		simSerialNumber = telephonyManager.getSimSerialNumber();
		androidId = getAndroidId();

		// 获取网络类型
		try {
			// The network type is optional: with no active network networkTypeName stays null, and
			// any exception is ignored so class loading goes on.
			ConnectivityManager connManager = (ConnectivityManager) CrashStorage
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				networkTypeName = networkInfo.getTypeName();
			}
		} catch (Exception e1) {
			// ignore
		}

	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static boolean isSdCardMounted() {
		String status = Environment.getExternalStorageState();
		// True only for the fully mounted state; read-only and every other state count as not
		// mounted.
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	private static String getAndroidId() {
		String androidId = Settings.Secure.getString(CrashStorage.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;

	}

}
