package com.dorronor.waimai.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.ProductModle;

import java.util.ArrayList;

/** A takeaway order's detail (extra ORDER_ID). Shell: issue 10 fills it. */
public class OrderDetailsGMSActivity extends AppCompatActivity {
    public static final String ORDER_ID = "order_id";

    /** Orders the products of an old order again; issue 10 writes it. */
    public static void ShopCreatOrder(Context context, String shopId, ArrayList<ProductModle> products) {
    }
}
