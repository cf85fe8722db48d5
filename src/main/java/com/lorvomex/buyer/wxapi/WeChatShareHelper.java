/*
 * Shares a web page to a WeChat chat or to the timeline. The two public share methods pick the
 * scene and call shareWebpage. It either sends the message at once with the bundled logo as
 * thumbnail, or shows a progress indicator and downloads the thumbnail first;
 * ThumbDownloadCallback then sets the image, sends and dismisses the progress. downloadThumb keeps
 * thumbnails in the app's temp directory under a hash of their address, so repeated shares of one
 * image skip the network.
 */
package com.lorvomex.buyer.wxapi;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.AppConstants;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.callback.ApiException;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.draroro.lib.util.ImageUtil;
import com.draroro.lib.util.Md5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 微信分享业务
 */
public class WeChatShareHelper {

    /**
     * Package-visible, like activity, so ThumbDownloadCallback can send requests and dismiss the
     * progress.
     */
    IWXAPI wxApi;

    private transient AsyncHttpClient httpClient = new AsyncHttpClient();

    BaseActivity activity;

    public WeChatShareHelper(BaseActivity a) {
        this.activity = a;
        wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.wxAppId, true);
        // The app id is registered at construction, so each new helper is ready to send.
        wxApi.registerApp(AppConstants.wxAppId);
    }

    public void shareToFriend(String title, String description, String thumbUrl, String webpageUrl) {
        // Exceptions thrown while building or sending are printed and swallowed; the caller gets
        // no signal.
        try {
            shareWebpage(title, description, thumbUrl, webpageUrl, SendMessageToWX.Req.WXSceneSession);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToTimeline(String title, String description, String thumbUrl, String webpageUrl) {
        try {
            shareWebpage(title, description, thumbUrl, webpageUrl, SendMessageToWX.Req.WXSceneTimeline);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareWebpage(String title, String description, String thumbUrl, String webpageUrl, int scene) {

        WXMediaMessage msg;
        // Without a page address the message carries no media object, only title, description and
        // thumbnail.
        if (TextUtils.isEmpty(webpageUrl)) {
            msg = new WXMediaMessage();
        } else {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = webpageUrl;
            msg = new WXMediaMessage(webPage);
        }
        msg.title = title;
        msg.description = description;

        // With no thumbnail address the logo is used and the request goes out at once, with no
        // progress shown.
        if (TextUtils.isEmpty(thumbUrl)) {
            msg.setThumbImage(ImageUtil.drawableToBitmap(ContextCompat.getDrawable(activity, R.drawable.ic_share_logo)));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        } else {
            // The progress stays up until ThumbDownloadCallback sends the request, on success or
            // failure.
            activity.showProgress("分享中...");
            downloadThumb(thumbUrl, new ThumbDownloadCallback(this, msg, scene));
        }
    }

    public void downloadThumb(String url, final RequestCallback callback) {

        // The size suffix is appended before hashing, so the cache file name is the MD5 of the
        // full thumbnail address.
        url = url + AppConstants.smallImageSuffix;
        String cacheKey = Md5Util.md5(url);
        String cacheDir = App.getInstance().getTempDir().getAbsolutePath();

        String cacheFile = cacheDir + File.separator + cacheKey;
        final File file = new File(cacheFile);
        // A cached file is reported at once on the calling thread, with no download.
        if (file.exists()) {
            callback.onSuccess(file);
        } else {
            // Ten-second timeout, 10 * 1000 ms.
            httpClient.setTimeout(10 * 1000);
            httpClient.get(url, new BinaryHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    FileOutputStream out = null;
                    final File tmpFile = new File(file.getPath() + ".tmp");
                    try {
                        // The data is written to a temporary file and moved to the cache path only
                        // once complete, so a partial file never counts as cached.
                        out = new FileOutputStream(tmpFile);
                        ByteArrayInputStream r = new ByteArrayInputStream(binaryData);
                        // The response bytes are copied in 1024-byte chunks; a 2500-byte image is
                        // written as 1024 + 1024 + 452.
                        byte[] b = new byte[1024];
                        int i;
                        while ((i = r.read(b)) != -1) {
                            out.write(b, 0, i);
                        }
                        out.close();
                        out = null;
                        // renameTo reports failure by returning false, so it is turned into an
                        // exception to reach the failure path.
                        if (!tmpFile.renameTo(file)) {
                            throw new IOException("rename failed");
                        }
                        // Called after the stream is closed and the file is in place.
                        callback.onSuccess(file);
                    } catch (Exception e) {
                        // Any failure removes the partial temporary file and goes to onFailure, so
                        // the share still goes out with the logo.
                        tmpFile.delete();
                        App.logger.e("", e);
                        callback.onFailure(null, new ApiException(e.getMessage(), e));
                    } finally {
                        // out is still non-null only when an exception struck before the stream
                        // was closed in the try block.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignore) {
                                ignore.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // HTTP errors and timeouts go to the same onFailure, and no cache file is
                    // written.
                    ApiException exception = new ApiException(throwable.getMessage(), throwable);
                    callback.onFailure(null, exception);
                }
            });
        }
    }
}
