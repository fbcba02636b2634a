/*
 * Hosts the cart fragment as the whole content of the screen, handing it the shop detail held in
 * Api.shopDetail before the fragment is attached.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment;

/** The cart screen: the cart tab with its back button. */
public class ShopCartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start: after recreation the fragment manager restores the fragment
        // itself, and a replace here would discard it for a fresh one.
        if (savedInstanceState == null) {
            WaiMai_ShopCarFragment fragment = new WaiMai_ShopCarFragment();
            fragment.setShopDetail(Api.shopDetail);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
