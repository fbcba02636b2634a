package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.model.OrderingPersonBean;

import java.util.ArrayList;
import java.util.List;

/** A takeaway shop's page. Shell: issue 8 fills it. */
public class ShopActivity extends AppCompatActivity {
    /** MessageEvent message: cart counts changed. */
    public static final String REFRESH_COMMODITY = "refresh_commodity";
    private static final List<String> hotComm = new ArrayList<>();

    /** Product ids of the open shop's hot list. */
    public static List<String> getHotComm() {
        return hotComm;
    }

    public static Intent buildMultiPersonOrderingIntent(Context context, String shopId, OrderingPersonBean orderingPersonBean) {
        return new Intent(context, ShopActivity.class).putExtra("shop_id", shopId).putExtra("ordering_person", orderingPersonBean);
    }
}
