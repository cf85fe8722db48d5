/*
 * Finishes a WeChat share once WeChatShareHelper.downloadThumb has fetched the thumbnail. On
 * success the downloaded file becomes the message thumbnail; on failure the bundled share logo
 * does. Either way the request is sent for the stored scene, and the progress shown by
 * shareWebpage is dismissed.
 */
package com.lorvomex.buyer.wxapi;

import android.support.v4.content.ContextCompat;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.draroro.lib.util.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.File;

class ThumbDownloadCallback implements RequestCallback {

    final WeChatShareHelper helper;

    final WXMediaMessage message;

    final int scene;

    ThumbDownloadCallback(WeChatShareHelper helper, WXMediaMessage message, int scene) {
        this.helper = helper;
        this.message = message;
        this.scene = scene;
    }

    @Override
    public void onSuccess(Object e) {

        // downloadThumb passes the cached File here, both from the cache and after a download.
        File file = (File) e;
        message.setThumbImage(ImageUtil.decodeFile(file));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, as in shareWebpage.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        helper.wxApi.sendReq(req);

        helper.activity.dismissProgress();
    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onFailure(String requestURL, ApiException ex) {

        // The share still goes out, only with the default image.
        message.setThumbImage(ImageUtil.drawableToBitmap(ContextCompat.getDrawable(helper.activity, R.drawable.ic_share_logo)));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        helper.wxApi.sendReq(req);

        helper.activity.dismissProgress();
    }
}
