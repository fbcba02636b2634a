package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Balance and its records (extra "allow_tixian"). Shell: issue 9 fills it. */
public class WaimaiBalanceActivity extends AppCompatActivity {
}
