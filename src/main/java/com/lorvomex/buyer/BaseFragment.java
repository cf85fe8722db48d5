package com.lorvomex.buyer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.draroro.lib.widget.DrawableCenterTextView;

import de.greenrobot.event.EventBus;

/**
 * Base fragment that binds a custom toolbar layout, forwards toasts and progress dismissal to its
 * hosting BaseActivity, and reports page start and end to StatService under the fragment's class
 * name. Subclasses implement onToolbarRightClick, which bindToolbar wires to the right toolbar
 * text. onLoad is an empty hook for subclasses.
 */
public abstract class BaseFragment extends Fragment {
    protected String loadingMessage = "请稍候...";
    /**
     * toolbar的标题
     */
    public TextView toolbarTitle;
    /**
     * toolbar左方的文本
     */
    protected DrawableCenterTextView toolbarLeft;
    /**
     * toolbar右方的文本
     */
    protected DrawableCenterTextView toolbarRight;
    /**
     * toolbar布局
     */
    protected RelativeLayout toolbarLayout;

    public void showToast(int message) {
        this.showToast(this.getString(message));
    }

    protected void bindToolbar(View view) {
        toolbarLayout = (RelativeLayout) view.findViewById(R.id.toolbar);
        toolbarLeft = (DrawableCenterTextView) view.findViewById(R.id.toolbarLeft);
        toolbarRight = (DrawableCenterTextView) view.findViewById(R.id.toolbarRight);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbarTitle);
        // The layout passed in must contain toolbarRight, because its click listener is set
        // without a null check.
        toolbarRight.setOnClickListener(new ToolbarClickListener(this));
    }

    /**
     * The host activity must be a BaseActivity, since both this method and dismissProgress cast it
     * without a check.
     */
    public void showToast(String message) {
        ((BaseActivity) this.getActivity()).showToast(message);
    }

    public void onLoad() {

    }

    public void dismissProgress() {
        ((BaseActivity) this.getActivity()).dismissProgress();
    }

    public abstract void onToolbarRightClick();


    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this.getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this.getActivity(), this.getClass().getSimpleName());
    }

}
