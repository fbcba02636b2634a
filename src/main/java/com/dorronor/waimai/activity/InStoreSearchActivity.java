package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The search within a shop; its goods redraw on REFRESH_GOODS. Shell: only its message is named yet. */
public class InStoreSearchActivity extends AppCompatActivity {
    public static final String REFRESH_GOODS = "refresh_goods";
}
