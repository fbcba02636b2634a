package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.mall.model.HpCategoryBean;

/**
 * Build placeholder for the first commit's MainActivity (issue 14), which cannot compile yet: only
 * what the cart tab calls. Drop this file once activity/MainActivity.java builds.
 */
public class MainActivity extends AppCompatActivity {
    public void selectCategory(HpCategoryBean.ContentBean category) {
    }
}
