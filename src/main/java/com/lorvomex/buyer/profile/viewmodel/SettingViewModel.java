package com.lorvomex.buyer.profile.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.common.ResponseSubscriber;
import com.lorvomex.buyer.common.ToastUtils;
import com.lorvomex.buyer.login.view.LoginActivity;
import com.lorvomex.buyer.profile.view.DDJCaptureActivity;
import com.lorvomex.buyer.upgrade.UpgradeService;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.DensityUtils;
import com.draroro.util.DialogUtils;
import com.draroro.util.FileUtils;
import com.draroro.view.base.BaseActivity;
import com.draroro.viewmodel.NoProguardViewModel;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Supplies the settings screen's bound values and click listeners. onStart fills the version text
 * and measures Glide's photo cache on an IO thread, posting the result to the main thread.
 * Clearing empties Glide's disk cache in the background and its memory cache on the main thread
 * before resetting the shown size. Other listeners launch the upgrade check, the scanner, a phone
 * call, web pages, or a confirm-and-logout flow. Every listener casts the context to an activity.
 */
public class SettingViewModel extends NoProguardViewModel {

    /**
     * Displays "0K" until onStart's background measurement posts the real size.
     */
    public ObservableField<String> cacheSize = new ObservableField<>("0K");
    public ObservableField<String> version = new ObservableField<>();

    public SettingViewModel(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        version.set(String.format("V%s", DensityUtils.getVersionName()));

        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Inside this call the local long shadows the field of the same name. The
                        // field is updated only in the main-thread action below.
                        long cacheSize = FileUtils.getDirSize(Glide.getPhotoCacheDir(context));
                        String cacheSizeStr = FileUtils.formatSize(cacheSize);

                        // An empty cache is always shown as "0B", whatever formatSize returns for
                        // zero.
                        subscriber.onNext(cacheSize == 0 ? "0B" : cacheSizeStr);

                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String cacheSizeStr) {
                        cacheSize.set(cacheSizeStr);
                    }
                });
    }

    public View.OnClickListener upgradeClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpgradeService.checkUpgrade((Activity)context);
            }
        };
    }

    public View.OnClickListener clearCacheClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Observable
                        .create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // Glide requires clearDiskCache off the main thread, which the IO
                                // scheduler below provides. The fixed "0B" then stands for the
                                // emptied cache.
                                Glide.get(context).clearDiskCache();

                                subscriber.onNext("0B");
                                subscriber.onCompleted();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber((BaseActivity)context) {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);

                                String cacheSizeStr = (String)o;

                                // clearMemory must run on the main thread, so it is done here in
                                // onNext and not in the IO step.
                                Glide.get(SettingViewModel.this.context).clearMemory();
                                cacheSize.set(cacheSizeStr);

                                ToastUtils.show(SettingViewModel.this.context, "缓存已清除");
                            }
                        });
            }
        };
    }

    public View.OnClickListener captureClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title becomes the scanner toolbar's text. The scanner only opens if the
                // camera permission is granted.
                DDJCaptureActivity.startCapture((Activity) context, "真酒鉴别");
            }
        };
    }

    public View.OnClickListener callClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DensityUtils.callPhone((Activity)context, "400-000-0000");
            }
        };
    }

    public View.OnClickListener aboutClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebActivity.launch((Activity)context, "http://wx.app.example/Common/about", "关于悦饮");
            }
        };
    }

    public View.OnClickListener faqClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebActivity.launch((Activity)context, "http://wx.app.example/Common/FAQ", "常见问题");
            }
        };
    }

    public View.OnClickListener logoutClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(context, "退出", "确定退出吗？", "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order on confirm: the stored user is cleared first, then
                        // ActivityStack.finishAll runs, and only then is the login screen started
                        // from this context.
                        App.getInstance().clearUser();

                        com.draroro.util.ActivityStack.getInstance().finishAll();

                        LoginActivity.startWithUrl((BaseActivity)context, null, true);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        };
    }
}
