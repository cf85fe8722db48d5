/*
 * Collects a rating of an order and sends it to the server. start passes the order id in the "obj"
 * extra. onCreate builds the views, which sets both ratings to 5 and requests the delivery times
 * that can be booked. DeliverTimeCallback and DeliverTimeSelectListener work on the shared
 * deliverTimes, selectedDeliverTime and timeText fields. The menu action sends
 * OrderEvaluationRequest only after a delivery time has been chosen.
 */
package com.lorvomex.buyer.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.DeliverTimeEntity;
import com.lorvomex.buyer.network.request.GetOrderDeliverTimeRequest;
import com.lorvomex.buyer.network.request.OrderEvaluationRequest;
import com.draroro.lib.util.DeviceUtil;

import java.util.ArrayList;

public class EvaluateActivity extends BaseActivity {
    private RatingBar serviceRatingBar;
    private RatingBar wineRatingBar;
    LinearLayout timeLayout;
    TextView timeText;
    /**
     * Gate for submitEvaluation: while this is null, the menu action does nothing.
     */
    DeliverTimeEntity selectedDeliverTime;
    ArrayList<DeliverTimeEntity> deliverTimes;
    private EditText evaluationEdit;

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.putExtra("obj", orderId);
        // The caller receives the outcome through onActivityResult with request code 0x10, which
        // is 16.
        activity.startActivityForResult(intent, 0x10);
    }

    private void initViews() {
        serviceRatingBar = (RatingBar) findViewById(R.id.vartenderRatingBar);
        wineRatingBar = (RatingBar) findViewById(R.id.wineRatingBar);
        timeText = (TextView)findViewById(R.id.time);
        evaluationEdit = (EditText) findViewById(R.id.evaluation);
        timeLayout = (LinearLayout)findViewById(R.id.timeLayout);

        // Both bars start at full marks, so an untouched form submits 5 and 5.
        serviceRatingBar.setRating(5);
        wineRatingBar.setRating(5);
        this.loadDeliverTimes();
    }

    private void submitEvaluation() {
        // With no delivery time chosen, the method returns without a toast or a request.
        if(selectedDeliverTime != null) {
            OrderEvaluationRequest request = new OrderEvaluationRequest();
            request.username = App.getInstance().getLoginAccount();
            // The order id comes back from the "obj" extra written by start.
            request.orderid = getIntent().getStringExtra("obj");
            request.ServiceScore = serviceRatingBar.getRating();
            request.WineScore = wineRatingBar.getRating();
            request.OtherSuggestions = DeviceUtil.getTextTrimmed(evaluationEdit);
            request.SendWineTime = selectedDeliverTime.Id;
            showProgress(null);
            request.action(new EvaluateCallback(this));
        }
    }

    /**
     * deliverTimes must already be filled, because size() is called on it directly.
     */
    final void showDeliverTimeDialog() {
        String[] list = new String[this.deliverTimes.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = this.deliverTimes.get(i).ItemName;
        }
        // The entry whose ItemName equals the shown text is preselected. With no match it stays 0,
        // and with duplicate names the last match wins. For example, text "B" over [A, B, B] gives
        // 2.
        int selected = 0;
        for(int i = 0; i < list.length; i++) {
            if(timeText.getText().toString().equals(list[i])) {
                selected = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(list, selected, new DeliverTimeSelectListener(this, list));
        builder.show();
    }

    //获取可预约送酒时间
    public void loadDeliverTimes() {
        // Runs on every onCreate through initViews, so the list is fetched again each time the
        // screen is built.
        GetOrderDeliverTimeRequest request = new GetOrderDeliverTimeRequest();
        request.username = App.getInstance().getLoginAccount();
        request.action(new DeliverTimeCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initToolbar();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_evaluate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_evaluation) {
            submitEvaluation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
