/*
 * Lets the user send written feedback with an optional phone number. The toolbar menu action reads
 * both fields. When the feedback is not blank it shows progress and sends a FeedbackRequest with
 * the trimmed text, the phone text and the logged-in account, handing the reply to an
 * AppEvaluationCallback.
 */
package com.lorvomex.buyer.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.request.FeedbackRequest;
import com.draroro.lib.util.DeviceUtil;

/** 应用评价 */
public class AppEvaluationActivity extends BaseActivity {
    private EditText feedbackEditText;
    private EditText phoneEditText;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, AppEvaluationActivity.class));
    }

    private void initViews() {
        feedbackEditText = (EditText) findViewById(R.id.appEvaluationET);
        phoneEditText = (EditText) findViewById(R.id.phoneET);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_evaluation);
        initToolbar();
        // initViews must come after setContentView so that the two fields are found in the
        // inflated layout.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_evaluation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_app_evalution) {
            final String feedback = DeviceUtil.getTextTrimmed(feedbackEditText);
            String mobile = DeviceUtil.getTextTrimmed(phoneEditText);

            // Blank or whitespace-only feedback sends nothing and shows no message, yet the item
            // still counts as handled.
            if (!TextUtils.isEmpty(feedback.trim())) {
                //输入评价不为空,执行提交评价.
                showProgress(null);
                FeedbackRequest request = new FeedbackRequest();
                request.FeedBack = feedback.trim();
                // The phone text is sent as it is, even when it is empty.
                request.Mobile = mobile;
                request.username = App.getInstance().getLoginAccount();
                request.action(new AppEvaluationCallback(this));
            }


            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
