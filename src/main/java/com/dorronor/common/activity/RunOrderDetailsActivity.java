/*
 * Loads one errand order by the order_id extra and shows it only after the reply passes
 * ReplyCheck.ok. Choosing the endpoint (path), turning the order into texts (fill) and placing the
 * texts (show) are separate steps. A subclass can therefore swap the endpoint or the formatting
 * and keep the view code. Nothing is filled before the reply, and a failed reply leaves the views
 * unfilled.
 */
package com.dorronor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.waimai.R;
import com.google.gson.JsonObject;

/** An errand order's detail (extra "order_id"): what, from where to where, the fee and the status. */
public class RunOrderDetailsActivity extends AppCompatActivity {
    public static void startActivity(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, RunOrderDetailsActivity.class).putExtra("order_id", orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.订单详情);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        JsonObject json = new JsonObject();
        json.addProperty("order_id", getIntent().getStringExtra("order_id"));
        HttpUtils.postUrlWithBaseResponse(this, path(), json.toString(), true, new OnRequestSuccess<BaseResponse<CommonOrderItemBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<CommonOrderItemBean> data) {
                if (ReplyCheck.ok(RunOrderDetailsActivity.this, data)) {
                    fill(data.data);
                }
            }
        });
    }

    protected String path() {
        return "client/paotui/order/detail";
    }

    /**
     * Only a from of exactly "mai" gives R.string.帮我买; anything else, null included, gives
     * R.string.帮我送. A missing m_phone becomes an empty string in R.string.取送地址fm, while the other
     * three values go in as they are.
     */
    protected void fill(CommonOrderItemBean order) {
        show(order, getString("mai".equals(order.from) ? R.string.帮我买 : R.string.帮我送),
                getString(R.string.取送地址fm, order.m_addr, TextUtils.isEmpty(order.m_phone) ? "" : order.m_phone, order.s_addr, order.s_phone),
                order.pei_amount);
    }

    /** A null address hides its line. */
    protected void show(CommonOrderItemBean order, String title, String address, String amount) {
        ((TextView) findViewById(R.id.tv_order_title)).setText(title);
        ((TextView) findViewById(R.id.tv_order_status)).setText(order.msg);
        ((TextView) findViewById(R.id.tv_order_goods)).setText(order.product == null ? "" : TextUtils.join("\n", order.product));
        // On the path from fill the address is never null, since getString always returns text, so
        // only a subclass passing null hides this line.
        TextView tvAddress = findViewById(R.id.tv_order_addr);
        tvAddress.setText(address);
        tvAddress.setVisibility(address == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_order_amount)).setText(getString(R.string.rmb) + amount);
        ((TextView) findViewById(R.id.tv_order_time)).setText(getString(R.string.订单号fm, order.order_id, order.time));
    }
}
