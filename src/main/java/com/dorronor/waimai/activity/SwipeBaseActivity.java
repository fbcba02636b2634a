package com.dorronor.waimai.activity;

/** The base of the swipe-back screens: initView, then initData. */
public abstract class SwipeBaseActivity extends BaseActivity {
}
