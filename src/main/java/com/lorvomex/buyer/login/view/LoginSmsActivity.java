/*
 * SMS login screen. init builds the binding and LoginSmsViewModel and copies the "url_link" and
 * "obj" extras into the view model. It stores a ClearIconEvent subscription on the view model,
 * prefills the phone with the stored account and sets up the agreement notice. The notice is HTML
 * with one anchor. After rendering, its URLSpans are replaced with UrlClickSpan, which draws in
 * the primary color with no underline and opens the agreement page in WebActivity.
 */
package com.lorvomex.buyer.login.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.LoginSmsBinding;
import com.lorvomex.buyer.event.ClearIconEvent;
import com.lorvomex.buyer.login.viewmodel.LoginSmsViewModel;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.util.EditTextUtil;
import com.draroro.util.RxBus;
import com.draroro.view.base.BaseBindingActivity;

import rx.Subscriber;

public class LoginSmsActivity extends BaseBindingActivity<LoginSmsViewModel, LoginSmsBinding> {

    public static void startWithUrl(Activity activity, String url, boolean jumpToMainTab) {
        Intent intent = new Intent(activity, LoginSmsActivity.class);
        intent.putExtra("url_link", url);
        intent.putExtra("obj", jumpToMainTab);
        activity.startActivity(intent);
    }

    @Override
    public void init() {

        setBinding(DataBindingUtil.setContentView(this, R.layout.activity_login_sms));
        setViewModel(new LoginSmsViewModel(this));
        // Binding the view model needs both the binding and the view model set, so it comes after
        // them.
        getBinding().setViewModel(getViewModel());
        ((LoginSmsViewModel) getViewModel()).jumpToMain = getIntent().getBooleanExtra("obj", false);
        ((LoginSmsViewModel) getViewModel()).url = getIntent().getStringExtra("url_link");
        initToolbar();
        ((LoginSmsViewModel) getViewModel()).clearIconSubscription = RxBus.getInstance().toObservable(ClearIconEvent.class).subscribe(new Subscriber<ClearIconEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ClearIconEvent clearIconEvent) {
                ((LoginSmsBinding) getBinding()).phoneEdit.setClearIconVisible(false);
            }
        });
        // Prefills the phone field with the account App holds.
        EditTextUtil.setText(((LoginSmsBinding) getBinding()).phoneEdit, App.getInstance().getAccount());

        ((LoginSmsBinding) getBinding()).agreementText.setText(Html.fromHtml("温馨提示：未注册悦享账号的手机号码，登录时将自动注册悦享账号，且代表您已同意" + "<a href=\"\">" + "《悦享用户协议》" + "</a>"));
        ((LoginSmsBinding) getBinding()).agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The link rewrite runs only when the text is Spannable; otherwise the spans from
        // Html.fromHtml stay as they are.
        CharSequence text = ((LoginSmsBinding) getBinding()).agreementText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) ((LoginSmsBinding) getBinding()).agreementText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text with its spans, and clearSpans drops all of them, so
            // only the UrlClickSpans added next remain. Span positions are still read from sp, the
            // original text.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            // replace the html links with spans that open the agreement page
            for (URLSpan url : urls) {
                UrlClickSpan myURLSpan = new UrlClickSpan(url.getURL());
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
                // its edges.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((LoginSmsBinding) getBinding()).agreementText.setText(style);
        }
    }


    /**
     * One lazily created dialog that a tap outside cannot dismiss; msg is ignored, and dismissing
     * first keeps a single dialog on screen.
     */
    @Override
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        dismissLoading();
        loadingDialog.show();

    }

    /**
     * Clickable span that replaces each anchor and keeps the anchor's href in url.
     */
    class UrlClickSpan extends ClickableSpan {
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        /**
         * Overrides the default link look: primary color, no underline, normal weight.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(LoginSmsActivity.this, R.color.colorPrimary));
            ds.setUnderlineText(false);
            ds.setFakeBoldText(false);
        }

        /**
         * removeSelection clears the highlight that LinkMovementMethod can leave after a tap. The
         * agreement page then opens with a fixed address and title.
         */
        @Override
        public void onClick(View widget) {
            Selection.removeSelection((Spannable) ((TextView) widget).getText());
            WebActivity.launch(LoginSmsActivity.this, "http://wx.app.example/Common/Agree", "悦享用户协议");
        }
    }


}
