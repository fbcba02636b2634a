package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Mall goods search. Shell: issue 13 fills it. */
public class MallSearchActivity extends AppCompatActivity {
    public static Intent buildIntent(Context context) {
        return new Intent(context, MallSearchActivity.class);
    }
}
