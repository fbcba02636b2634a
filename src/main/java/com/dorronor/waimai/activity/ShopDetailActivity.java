package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A shop's detail page; its cart counts redraw on REFRESH_COMMODITY. Shell: only its message is named yet. */
public class ShopDetailActivity extends AppCompatActivity {
    public static final String REFRESH_COMMODITY = "refresh_commodity_detail";
}
