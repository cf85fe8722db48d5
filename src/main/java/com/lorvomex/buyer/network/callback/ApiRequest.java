/*
 * Carries one call's action name, JSON data and signature, plus optional files, and turns them
 * into form parameters when ApiClient sends it. buildParams adds a timestamp in seconds. If no
 * signature was set, it derives one as an MD5 over the lowercased action, several string resources
 * and the timestamp's date. Files must be added with addFile before sending.
 */
package com.lorvomex.buyer.network.callback;

import android.text.TextUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.draroro.lib.util.DateUtil;
import com.draroro.lib.util.Md5Util;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
	public String action;
	public String data;
	public String signature;


	public ApiRequest() {
	}

	public RequestParams buildParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put(App.getInstance().getString(R.string.action), action);
		requestParams.put(App.getInstance().getString(R.string.data), data);
		// Milliseconds, sent divided by 1000; for example, 1700000000123 becomes 1700000000.
		long ticket = System.currentTimeMillis();
		requestParams.put(App.getInstance().getString(R.string.ticket), ticket / 1000);
		// The computed signature is kept in the field, so a later buildParams on the same object
		// reuses it with a new timestamp. action must be non-null here or toLowerCase throws.
		if (TextUtils.isEmpty(signature)) {
			signature = Md5Util.md5(new StringBuffer(action.toLowerCase())
					.append(App.getInstance().getString(R.string.shit))
					.append(App.getInstance().getString(R.string.actionSign))
					.append(action.toLowerCase())
					.append(App.getInstance().getString(R.string.keySign))
					.append(App.getInstance().getString(R.string.shit))
					.append(DateUtil.formatMillis(ticket, DateUtil.formatCompactDate)).toString());
		}
		requestParams.put(App.getInstance().getString(R.string.signature), signature);

		// Each file becomes a part named by its map key.
		if (files != null) {
			for (Map.Entry<String, File> map : files.entrySet()) {
				try {
					requestParams.put(map.getKey(), map.getValue());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return requestParams;
	}

	private HashMap<String, File> files;

	/**
	 * Creates the map on first use; a repeated name replaces the earlier file.
	 */
	public void addFile(String action, File value) {
		if (files == null) {
			files = new HashMap<String, File>();
		}
		files.put(action, value);
	}
}
