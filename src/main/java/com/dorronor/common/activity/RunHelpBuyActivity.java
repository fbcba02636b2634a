/*
 * Builds and submits an errand order of the "mai" kind; RunHelpDeloveryActivity reuses the whole
 * flow and changes only from() and fillFromIntent(). onCreate sets the title and the visibility of
 * the sender phone field from from(), then prefills the form from the extras. For a repeat order
 * it also fetches the old order and overwrites the fields once that reply passes ReplyCheck.ok.
 * Submit reads every EditText trimmed and posts them to client/paotui/order/create. A good reply
 * hands order_id and pei_amount to ToPayNewActivity and closes this screen.
 */
package com.dorronor.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.google.gson.JsonObject;

/**
 * Errand "buy for me": what to buy, where, where to bring it, the receiver's phone and a tip. An
 * errand ordered again ("again") starts from the old order's goods and addresses. The new order
 * goes to payment.
 */
public class RunHelpBuyActivity extends AppCompatActivity {
    /**
     * orderId is read only when again is true. A null string leaves its field empty, because
     * TextView shows null as empty text.
     */
    public static Intent generateIntent(Context context, String buyAddr, String sendAddr, String xiaofei, boolean again, String orderId) {
        return new Intent(context, RunHelpBuyActivity.class).putExtra("buy_addr", buyAddr).putExtra("send_addr", sendAddr)
                .putExtra("xiaofei", xiaofei).putExtra("again", again).putExtra("order_id", orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_help);
        ((TextView) findViewById(R.id.title_tv)).setText(from().equals("mai") ? R.string.帮我买 : R.string.帮我送);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // Hidden for "mai", but submit still sends whatever text the field holds as m_phone.
        findViewById(R.id.et_from_phone).setVisibility(from().equals("mai") ? View.GONE : View.VISIBLE);
        // This is a virtual call, so the delivery subclass fills its own four fields here instead.
        fillFromIntent();
        set(R.id.et_xiaofei, getIntent().getStringExtra("xiaofei"));
        // The intent's values go in first, and the old order's values replace them whenever the
        // reply arrives. The tip field keeps the intent's xiaofei, because the reply handler never
        // touches it.
        if (getIntent().getBooleanExtra("again", false)) {
            JsonObject json = new JsonObject();
            json.addProperty("order_id", getIntent().getStringExtra("order_id"));
            HttpUtils.postUrlWithBaseResponse(this, "client/paotui/order/detail", json.toString(), true, new OnRequestSuccess<BaseResponse<CommonOrderItemBean>>() {
                @Override
                public void onSuccess(String url, BaseResponse<CommonOrderItemBean> data) {
                    if (ReplyCheck.ok(RunHelpBuyActivity.this, data)) {
                        // Only the first product line goes back into the goods field; a null or
                        // empty list leaves the field blank.
                        CommonOrderItemBean order = data.data;
                        set(R.id.et_goods, order.product == null || order.product.isEmpty() ? "" : order.product.get(0));
                        set(R.id.et_from_addr, order.m_addr);
                        set(R.id.et_from_phone, order.m_phone);
                        set(R.id.et_to_addr, order.s_addr);
                        set(R.id.et_to_phone, order.s_phone);
                    }
                }
            });
        }
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    /** "mai" (buy) or "song" (deliver). */
    protected String from() {
        return "mai";
    }

    /**
     * Reads buy_addr and send_addr; subclasses replace this to read their own extras.
     */
    protected void fillFromIntent() {
        set(R.id.et_from_addr, getIntent().getStringExtra("buy_addr"));
        set(R.id.et_to_addr, getIntent().getStringExtra("send_addr"));
    }

    /**
     * Every id passed here must be an EditText in the layout, or the cast throws
     * ClassCastException.
     */
    protected void set(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    /**
     * Trimming keeps spaces typed around an entry out of the request.
     */
    private String get(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * Sends the trimmed text of every field, empty ones included, and xiaofei goes as text rather
     * than a number.
     */
    private void submit() {
        JsonObject json = new JsonObject();
        json.addProperty("from", from());
        json.addProperty("product", get(R.id.et_goods));
        json.addProperty("m_addr", get(R.id.et_from_addr));
        json.addProperty("m_phone", get(R.id.et_from_phone));
        json.addProperty("s_addr", get(R.id.et_to_addr));
        json.addProperty("s_phone", get(R.id.et_to_phone));
        json.addProperty("xiaofei", get(R.id.et_xiaofei));
        HttpUtils.postUrlWithBaseResponse(this, "client/paotui/order/create", json.toString(), true, new OnRequestSuccess<BaseResponse<CommonOrderItemBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<CommonOrderItemBean> data) {
                if (ReplyCheck.ok(RunHelpBuyActivity.this, data)) {
                    // pei_amount arrives as text and Utils.parseDouble turns it into a number.
                    // finish() takes the form off the back stack, so leaving payment does not
                    // return to it.
                    ToPayNewActivity.startActivity(RunHelpBuyActivity.this, data.data.order_id, Utils.parseDouble(data.data.pei_amount), ToPayNewActivity.TO_PAOTUI);
                    finish();
                }
            }
        });
    }
}
