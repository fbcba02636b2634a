/*
 * Adds nothing to WebActivity except a public name for its address key.
 */
package com.dorronor.waimai.activity;

import com.dorronor.mall.activity.WebActivity;

/** The web page of the mine tab: the same page as WebActivity, with its "url" extra. */
public class WebViewActivity extends WebActivity {
    public static final String URL = "url";
}
