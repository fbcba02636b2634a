/*
 * Adapts the shared order-evaluation screen to takeaway orders. It feeds the order id to the
 * parent through the intent, shows a summary line of the order, and supplies the endpoint and an
 * extra field for the submit body. The rider score row and its field appear only for platform
 * delivery.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorronor.common.activity.RunOrderEvaluationActivity;
import com.dorronor.common.model.ProductModle;
import com.dorronor.waimai.R;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Evaluates a takeaway order (extra "model": OrderInfoBean): the shop, and for a platform delivery
 * (pei_type "1") the rider too.
 */
public class MerchantEvaluationActivity extends RunOrderEvaluationActivity {
    private OrderInfoBean model;

    public static class OrderInfoBean implements Serializable {
        public String order_id;
        public String shop_title;
        public String shop_logo;
        public String time;
        public String spend_number;
        public String jifen_total;
        public String pei_type;
        public ArrayList<ProductModle> products;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        model = (OrderInfoBean) getIntent().getSerializableExtra("model");
        // Written into the intent before super.onCreate, so the id is already present while the
        // parent's onCreate runs.
        getIntent().putExtra("order_id", model.order_id);
        super.onCreate(savedInstanceState);
        ArrayList<String> names = new ArrayList<>();
        for (ProductModle product : model.products) {
            names.add(product.product_name);
        }
        TextView tvOrder = findViewById(R.id.tv_eval_order);
        // Product names are joined with "、", so two products A and B give "A、B".
        tvOrder.setText(getString(R.string.评价订单fm, model.shop_title, model.time, TextUtils.join("、", names), model.spend_number, model.jifen_total));
        tvOrder.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_pei_score).setVisibility("1".equals(model.pei_type) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String path() {
        return "client/waimai/order/comment";
    }

    @Override
    protected void addFields(JsonObject json) {
        if ("1".equals(model.pei_type)) {
            // getRating is cast to int, so 3.5 stars is sent as 3; for other delivery types no
            // pei_score key is sent at all.
            json.addProperty("pei_score", (int) ((RatingBar) findViewById(R.id.rb_pei_score)).getRating());
        }
    }
}
