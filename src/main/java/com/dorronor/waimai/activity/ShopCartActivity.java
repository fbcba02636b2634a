package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The cart screen. Shell: issue 8 fills it. */
public class ShopCartActivity extends AppCompatActivity {
}
