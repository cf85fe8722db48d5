/*
 * Splash screen that first asks for permissions, then starts an ad image load, a config fetch and,
 * for a logged-in user, a user-info fetch. enterApp goes to MainActivity or LoginActivity once at
 * least three seconds have passed since startTime, and forwards the launch intent's "url_link"
 * extra. The user-info result decides whether logout is called first. Tapping the loaded ad sets
 * adClicked, which stops any pending or later routing. onDestroy clears delayed callbacks and
 * cancels both requests.
 */
package com.lorvomex.buyer.splash;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.net.api.UserDetailApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.net.api.ConfigApi;
import com.lorvomex.buyer.home.view.MainActivity;
import com.lorvomex.buyer.login.view.LoginActivity;
import com.lorvomex.buyer.model.ConfigModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.model.UserModel;
import com.lorvomex.buyer.upgrade.UpgradeService;
import com.lorvomex.buyer.web.view.AdWebActivity;
import com.draroro.rxpermissions.RxPermissions;
import com.draroro.view.base.MessageView;

import rx.Subscriber;

public class SplashActivity extends MessageView
{

    RequestSubscription userSubscription;
    RequestSubscription configSubscription;
    /**
     * Set only by the ad click and read by enterApp, including inside the delayed runnable, so a
     * click during the wait still cancels navigation.
     */
    boolean adClicked;

    long startTime;

    Handler handler = new Handler();

    private void loadAd()
    {
        final ImageView imageView = (ImageView) findView(R.id.splashImage);
        // The ad is fetched with memory and disk caching skipped, and the click handler is
        // attached only after the image has loaded, so an unloaded ad cannot be tapped.
        Glide.with(this).load(getString(R.string.adImageUrl)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(new GlideDrawableImageViewTarget(imageView)
        {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation)
            {
                super.onResourceReady(drawable, animation);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        adClicked = true;
                        AdWebActivity.start(SplashActivity.this, getString(R.string.adImageClickLink), null);
                        finish();
                    }
                });
            }
        });
    }

    private void enterApp(final boolean isSignIn)
    {
        // keep the splash screen on for at least three seconds
        long time = 3000 - (System.currentTimeMillis() - startTime);
        // Example: if user info arrives 1200 ms after startTime, time is 1800 and routing is
        // posted for later; at 3500 ms time is -500 and routing runs at once.
        if (time > 0)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!adClicked)
                    {
                        // isSignIn is false when there is no logged-in user or the user-info fetch
                        // failed, and App.logout then runs before the login check picks the next
                        // screen.
                        if (!isSignIn)
                            App.getInstance().logout();
                        UpgradeService.start(SplashActivity.this);
                        if (App.getInstance().isLoggedIn())
                        {
                            MainActivity.startWithUrl(SplashActivity.this, getIntent().getStringExtra("url_link"));
                        }
                        else
                        {
                            LoginActivity.startWithUrl(SplashActivity.this, getIntent().getStringExtra("url_link"), true);
                        }
                        close();
                    }
                }
            }, time);
        }
        else
        {
            if (!adClicked)
            {
                if (!isSignIn)
                    App.getInstance().logout();
                UpgradeService.start(this);
                if (App.getInstance().isLoggedIn())
                {
                    MainActivity.startWithUrl(SplashActivity.this, getIntent().getStringExtra("url_link"));
                }
                else
                {
                    LoginActivity.startWithUrl(SplashActivity.this, getIntent().getStringExtra("url_link"), true);
                }
                close();
            }
        }
    }

    private void loadConfig()
    {
        configSubscription = ConfigApi.getInstance().execute(new Subscriber()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // Config is fetched once, and the subscription is dropped on both success and
                // failure. A failure leaves setConfig uncalled and does not hold up entry.
                configSubscription.unsubscribe();
            }

            @Override
            public void onNext(Object reponse)
            {
                ResponseModel<ConfigModel> result = (ResponseModel<ConfigModel>) reponse;
                App.getInstance().setConfig(result.object);
                configSubscription.unsubscribe();
            }
        });
    }

    public void loadUserInfo()
    {
        userSubscription = UserDetailApi.getInstance().getUserInfo().execute(new Subscriber()
        {

            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                // Any user-info failure routes with isSignIn false, so App.logout is called before
                // routing.
                enterApp(false);
            }

            @Override
            public void onNext(Object reponse)
            {
                ResponseModel<UserModel> result = (ResponseModel<UserModel>) reponse;
                UserModel user = result.object;
                // The user is stored before enterApp runs its routing. onUserLoaded is called
                // afterwards, so when the three seconds have already passed it runs after the next
                // screen has been started.
                App.getInstance().setUser(user);
                enterApp(true);
                App.getInstance().onUserLoaded();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isPermitted -> onPermissionResult(isPermitted));
    }

    void onPermissionResult(Boolean isPermitted)
    {
        // A denial only shows a toast asking the user to enable the permissions in settings;
        // loading and routing still go ahead.
        if (!isPermitted)
        {
            showToast("相关权限被禁止访问，请去设置中打开权限");
        }
        // startTime is taken after the permission dialog, so time spent in it does not count
        // toward the three seconds.
        startTime = System.currentTimeMillis();
        loadAd();
        loadConfig();

        if (App.getInstance().isLoggedIn())
        {
            loadUserInfo();
        }
        else
        {
            enterApp(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing callbacks drops a pending delayed routing, so a destroyed splash does not start
        // the next screen.
        handler.removeCallbacksAndMessages(null);
        if (userSubscription != null)
        {
            userSubscription.unsubscribe();
        }
        if (configSubscription != null)
        {
            configSubscription.unsubscribe();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
