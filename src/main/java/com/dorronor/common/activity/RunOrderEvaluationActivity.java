/*
 * Collects a star rating and a comment for the order in the order_id extra. It posts them, with
 * whatever addFields adds, to the endpoint that path() returns. A good reply shows the server's
 * message as a toast and closes the screen. path and addFields are the two points a subclass
 * overrides to send the same form elsewhere.
 */
package com.dorronor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.google.gson.JsonObject;

/** Evaluates an errand order (extra "order_id"): a score of one to five stars and some words. */
public class RunOrderEvaluationActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and sent with every submit; it is protected so subclasses can use it
     * in addFields.
     */
    protected String orderId;

    public static void startActivity(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, RunOrderEvaluationActivity.class).putExtra("order_id", orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluation);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.评价);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        orderId = getIntent().getStringExtra("order_id");
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    protected String path() {
        return "client/paotui/order/comment";
    }

    /** The fields the backend takes besides the order, the score and the words. */
    protected void addFields(JsonObject json) {
    }

    private void submit() {
        JsonObject json = new JsonObject();
        json.addProperty("order_id", orderId);
        // The float rating is cut to an int, so 3.5 stars are sent as 3.
        json.addProperty("score", (int) ((RatingBar) findViewById(R.id.rb_score)).getRating());
        json.addProperty("content", ((EditText) findViewById(R.id.et_content)).getText().toString().trim());
        // Runs last, so a subclass that adds order_id, score or content again replaces the value
        // set above.
        addFields(json);
        HttpUtils.postUrlWithBaseResponse(this, path(), json.toString(), true, new OnRequestSuccess<BaseResponse<Object>>() {
            @Override
            public void onSuccess(String url, BaseResponse<Object> data) {
                if (ReplyCheck.ok(RunOrderEvaluationActivity.this, data)) {
                    ToastUtil.show(data.message);
                    finish();
                }
            }
        });
    }
}
