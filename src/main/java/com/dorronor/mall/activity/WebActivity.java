package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** A web page with the JavaScript bridge (extra "url"). Shell: issue 12 fills it. */
public class WebActivity extends AppCompatActivity {
    public static Intent buildIntent(Context context, String url) {
        return buildIntentWithoutFlag(context, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent buildIntentWithoutFlag(Context context, String url) {
        return new Intent(context, WebActivity.class).putExtra("url", url);
    }
}
