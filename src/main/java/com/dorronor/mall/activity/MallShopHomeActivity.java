package com.dorronor.mall.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A mall shop's page (extra "shopId"). Shell: issue 13 fills it. */
public class MallShopHomeActivity extends AppCompatActivity {
}
