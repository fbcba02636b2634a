package com.dorronor.waimai.mine.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The user's addresses (boolean extra "is_mine"). Shell: issue 12 fills it. */
public class ReceiveAddressActivity extends AppCompatActivity {
}
