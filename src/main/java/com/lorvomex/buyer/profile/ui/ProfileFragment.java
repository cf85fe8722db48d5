/*
 * Shows the buyer's profile tab and switches between a logged-in and a logged-out scroll view.
 * When logged in, onLoad fills the name and avatar from the stored user and sends an account
 * request; AccountRequestCallback stores the answer in account and calls bindAccount to draw
 * balance, points and counters. Login and logout arrive as EventBus events, registered in
 * onCreateView and unregistered in onDestroyView, and onResume refreshes the data on every return.
 * Clicks route to other screens, and those that need balance or points do nothing until account is
 * set.
 */
package com.lorvomex.buyer.profile.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseFragment;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.address.ui.AddressActivity;
import com.lorvomex.buyer.entity.AccountEntity;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.event.VisibleResult;
import com.lorvomex.buyer.home.ui.MainActivity;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.network.request.GetAccountRequest;
import com.lorvomex.buyer.user.ui.UserInfoActivity;
import com.lorvomex.buyer.webview.WebViewActivity;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.widget.shapeimageview.PorterCircularImageView;

import de.greenrobot.event.Subscribe;

public class ProfileFragment extends BaseFragment implements View.OnClickListener{

    /**个人账户部分**/
    private RelativeLayout profileLayout;//用户头像
    private PorterCircularImageView userPhoto;
    private TextView userName;//用户名称
    private TextView userBalance;//用户余额
    private TextView userIntegral;//用户积分

    /**我的订单**/
    private RelativeLayout myOrderLayout;
    private ImageView orderIcon;
    private TextView orderLabel;
    private TextView orderNum;

    /**我的优惠券**/
    private RelativeLayout myVouchersLayout;
    private ImageView vouchersIcon;
    private TextView vouchersLabel;
    private TextView myVouchersNum;

    /**消息中心**/
    private LinearLayout messageLayout;
    private TextView unReadMessageNum;
    private TextView messageNum;

    /**以往订单**/
    private LinearLayout oldOrderLayout;
    private TextView nonEvaluationNum;

    /**收货地址**/
    private LinearLayout addressLayout;
    private TextView addressNum;

    /**设置中心**/
    private LinearLayout settingLayout;

    /**葡萄酒二维码**/
    private LinearLayout wineQCodeLayout;

    /**加入我们**/
    private LinearLayout joinInSellerLayout;

    /**分享给好友**/
    private LinearLayout recommendLayout;
    private TextView recommendText;

    /**登录**/
    private TextView loginButton;

    /**已经登录的布局**/
    private ScrollView loginedLayout;
    /**未登录的布局**/
    private ScrollView notLoginedLayout;

    /**
     * Holds the latest account fetched by onLoad and written by AccountRequestCallback; it is null
     * until the first success, and onClick reads it to pass balance and points onward.
     */
    AccountEntity account;

    /**
     * Fills the counters from a fetched account, and a null account leaves every view unchanged. A
     * badge is shown only for a count above zero: for example, MessageNum 3 shows the formatted
     * messageNum string, while 0 sets the badge GONE.
     */
    void bindAccount(AccountEntity account) {
        if (account != null) {
            // Appending "" turns the count into a String; a bare int would be taken by setText as
            // a string resource id.
            orderNum.setText(account.OrderNum + "");
            myVouchersNum.setText(account.CashCouponNum + "");
            // Enabling the views here is what makes balance and points clickable, since initViews
            // disables them until an account arrives.
            userBalance.setEnabled(true);
            userIntegral.setEnabled(true);
            // The balance is formatted through App.formatDecimal before it is placed into the
            // balance string resource.
            userBalance.setText(getString(R.string.balance, App.getInstance().formatDecimal(account.UserBalance)));
            userIntegral.setText(getString(R.string.integral, account.Integral));
            if (account.MessageNum > 0) {
                messageNum.setVisibility(View.VISIBLE);
                messageNum.setText(getString(R.string.messageNum, account.MessageNum));
            } else {
                messageNum.setVisibility(View.GONE);
            }
            if (account.UnReadMessageNum > 0) {
                unReadMessageNum.setVisibility(View.VISIBLE);
                unReadMessageNum.setText(account.UnReadMessageNum + "");
            } else {
                unReadMessageNum.setVisibility(View.GONE);
            }
            if (account.UnCommentOrderNum > 0) {
                nonEvaluationNum.setVisibility(View.VISIBLE);
                nonEvaluationNum.setText(getString(R.string.nonEvaluationNum, account.UnCommentOrderNum));
            } else {
                nonEvaluationNum.setVisibility(View.GONE);
            }
            if (account.ReceiveAddressNum > 0) {
                addressNum.setVisibility(View.VISIBLE);
                addressNum.setText(getString(R.string.addressNum, account.ReceiveAddressNum));
            } else {
                addressNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exactly one of the two scroll views is visible at a time; the other is set GONE, so it takes
     * no space.
     */
    private void setLoginState(boolean isLogined) {
        if(isLogined) {
            loginedLayout.setVisibility(View.VISIBLE);
            notLoginedLayout.setVisibility(View.GONE);
        }else{
            loginedLayout.setVisibility(View.GONE);
            notLoginedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This must run before any other method touches the view fields, because they are all null
     * until they are assigned here.
     */
    private void initViews(View view){
        profileLayout = (RelativeLayout) view.findViewById(R.id.profileLayout);
        userPhoto = (PorterCircularImageView)view.findViewById(R.id.userPhoto);
        userName = (TextView)view.findViewById(R.id.userName);
        userBalance = (TextView)view.findViewById(R.id.userBalance);
        userIntegral = (TextView)view.findViewById(R.id.userIntegral);
        // Disabled views deliver no clicks, so balance and points ignore taps until bindAccount
        // enables them; points also stays GONE, and bindAccount never changes that visibility.
        userBalance.setEnabled(false);
        userIntegral.setEnabled(false);
        userIntegral.setVisibility(View.GONE);

        myOrderLayout = (RelativeLayout) view.findViewById(R.id.myOrderLayout);
        orderIcon = (ImageView) view.findViewById(R.id.imageView2);
        orderLabel = (TextView)view.findViewById(R.id.textView);
        orderNum = (TextView) view.findViewById(R.id.orderNum);

        myVouchersLayout = (RelativeLayout) view.findViewById(R.id.myVouchersLayout);
        vouchersIcon = (ImageView) view.findViewById(R.id.imageView);
        vouchersLabel = (TextView)view.findViewById(R.id.textView1);
        myVouchersNum = (TextView)view.findViewById(R.id.myVouchers);

        messageLayout = (LinearLayout) view.findViewById(R.id.messageLayout);
        unReadMessageNum = (TextView)view.findViewById(R.id.unReadMessageNum);
        messageNum = (TextView)view.findViewById(R.id.messageNum);

        oldOrderLayout = (LinearLayout) view.findViewById(R.id.oldOrderLayout);
        nonEvaluationNum = (TextView)view.findViewById(R.id.nonEvaluationNum);

        addressLayout = (LinearLayout)view.findViewById(R.id.adressLayout);
        addressNum = (TextView)view.findViewById(R.id.addressNum);

        settingLayout = (LinearLayout)view.findViewById(R.id.settingLayout);

        wineQCodeLayout = (LinearLayout)view.findViewById(R.id.wineQCodeLayout);
        joinInSellerLayout = (LinearLayout)view.findViewById(R.id.joinInSellerLayout);
        recommendLayout = (LinearLayout)view.findViewById(R.id.recommendLayout);
        recommendText = (TextView)view.findViewById(R.id.recommendText);

        // The fragment itself handles every click, and onClick tells the sources apart by view id.
        profileLayout.setOnClickListener(this);
        userBalance.setOnClickListener(this);
        userIntegral.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myVouchersLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        oldOrderLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        wineQCodeLayout.setOnClickListener(this);
        joinInSellerLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);

        loginButton = (TextView)view.findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        loginedLayout = (ScrollView)view.findViewById(R.id.profileLoginedLayout);
        notLoginedLayout = (ScrollView)view.findViewById(R.id.profileNoLoginedLayout);
    }

    /**
     * Prefers the nickname and falls back to the user name when the nickname is null or empty;
     * with no stored user nothing changes. The avatar URL is built from UserIcon, with
     * ic_head_default passed to the loader.
     */
    private void showUserInfo() {
        UserEntity userEntity = App.getInstance().getUserInfo();
        if (userEntity != null) {
            if (TextUtils.isEmpty(userEntity.NickName)) {
                userName.setText(userEntity.UserName);
            } else {
                userName.setText(userEntity.NickName);
            }
            //显示用户头像
            ImageLoaderUtils.displayImage(userPhoto, App.getInstance().buildPicUrl(userEntity.UserIcon), R.drawable.ic_head_default);
        }
    }
    @Override
    public void onToolbarRightClick() {

    }

    /**
     * Sends a new account request on every call; the answer reaches the fragment later through
     * AccountRequestCallback, which ignores it if the fragment has been detached by then.
     */
    @Override
    public void onLoad() {
        showUserInfo();
        GetAccountRequest request = new GetAccountRequest();
        // The request is keyed by the stored login account name.
        request.username = App.getInstance().getLoginAccount();
        request.action(new AccountRequestCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks on profile, balance and points need account, so they are ignored before the first
        // successful load.
        switch (v.getId()) {
            case R.id.profileLayout:
                //用户头像->具体资料
                if (account != null) {
                    UserInfoActivity.launch(getActivity(), App.getInstance().formatDecimal(account.UserBalance), String.valueOf(account.Integral));
                }
                break;
            case R.id.userBalance:
                if (account != null) {
                    BalanceActivity.start(getActivity(), App.getInstance().formatDecimal(account.UserBalance));
                }
                break;
            case R.id.userIntegral:
                if (account != null) {
                    IntegralActivity.start(getActivity(), String.valueOf(account.Integral));
                }
                break;
            case R.id.myOrderLayout:
                //我的订单
                ((MainActivity) getActivity()).openOrderTab(0);
                break;
            case R.id.myVouchersLayout:
                VouchersActivity.start(getActivity());
                break;
            case R.id.messageLayout:
                MessageCenterActivity.start(getActivity());
                break;
            case R.id.oldOrderLayout:
                //以往订单
                ((MainActivity) getActivity()).openOrderTab(1);
                break;
            case R.id.adressLayout:
                //收货地址
                AddressActivity.start(getActivity());
                break;
            case R.id.recommendLayout:
                //分享给好友
                RecommendActivity.start(getActivity());
                break;
            case R.id.wineQCodeLayout:
                //葡萄酒认证
                IdentifyActivity.start(getActivity());
                break;
            case R.id.joinInSellerLayout:
                //加入我们
                WebViewActivity.startFrom(getActivity(), null, getString(R.string.url_howDealer));
                break;
            case R.id.settingLayout:
                //设置
                SettingActivity.start(getActivity());
                break;
            case R.id.login:
                //未登录状态时，立即登录->登录页
                LoginActivity.start(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Views are bound before setLoginState or onLoad use them. When already logged in, data is
        // loaded at once, and because onResume follows and also calls onLoad, a logged-in first
        // display sends two account requests.
        initViews(rootView);

        //判断之前是否已经登录，是则加载数据，否则，显示立即登录页
        if(App.getInstance().isLoggedIn()){
            //更改登录状态
            setLoginState(true);
            //开始加载数据
            onLoad();
        }else{
            // When logged out, no request is sent; an EnabledResult carrying true later switches
            // to the logged-in layout and loads the data.
            setLoginState(false);
        }

        //注册订阅事件
        registerEventBus();

        // The event bus registration made just above stays active until onDestroyView removes it.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        //取消订阅事件
        unregisterEventBus();
        // Unregistering here pairs with the registration in onCreateView, so events stop reaching
        // the fragment once its view is gone.
        super.onDestroyView();
    }

    /**
     * Handles the login result: only a non-null true switches to the logged-in layout and reloads.
     * The null check keeps an empty Boolean from being unboxed, and false or null changes nothing.
     */
    @Subscribe
    public void onEventMainThread(EnabledResult result) {
        if(result.data != null && result.data) {
            setLoginState(true);
            onLoad();
        }
    }

    /**
     * Any VisibleResult switches to the logged-out layout, whatever it carries; account and the
     * bound views keep their last values.
     */
    @Subscribe
    public void onEventMainThread(VisibleResult result) {
        setLoginState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes while logged in, it refreshes name, avatar and account
        // data, so values changed elsewhere show on return.
        if(App.getInstance().isLoggedIn()){
            showUserInfo();
            onLoad();
        }
    }
}
