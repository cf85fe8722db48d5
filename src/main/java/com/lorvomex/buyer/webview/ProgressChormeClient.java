/*
 * Drives the progress bar of a ProgressWebView from page-load progress events. Each event is then
 * passed on to Cordova's own chrome-client handling.
 */
package com.lorvomex.buyer.webview;

import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class ProgressChormeClient extends CordovaChromeClient  {

	/**
	 * Stays null when the client is built for any other kind of CordovaWebView; progress events
	 * then only reach the superclass.
	 */
	ProgressWebView webview;
	public ProgressChormeClient(CordovaInterface ctx, CordovaWebView app) {
		super(ctx, app);
		if(app instanceof ProgressWebView){
			webview = (ProgressWebView)app;
		}
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if(webview!=null){
			// At 100 the bar is hidden. Any lower value shows it again if it was hidden and sets
			// its level, so a new load after a finished one brings the bar back.
			if(progress==100){
				webview.progressBar.setVisibility(View.GONE);
			}else{
				if(webview.progressBar.getVisibility()==View.GONE){
				webview.progressBar.setVisibility(View.VISIBLE);
				}
				webview.progressBar.setProgress(progress);
			}
		}
		super.onProgressChanged(view, progress);
	}
	
}
