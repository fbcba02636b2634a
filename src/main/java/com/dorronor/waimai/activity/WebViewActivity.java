package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A web page of the mine tab. Shell: issue 9 (or 12) fills it. */
public class WebViewActivity extends AppCompatActivity {
    public static final String URL = "url";
}
