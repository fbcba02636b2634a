/*
 * Shows one mall shop with the goods-list layout. The shop request runs once in onCreate, sending
 * the shopId extra as shop_id. On success, the title bar shows the shop's title and its items fill
 * the adapter. Retry recreates the whole activity, which runs onCreate and the request again,
 * instead of reloading in place.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.mall.adapter.MallGoodsAdapter;
import com.dorronor.mall.model.MallGoodsBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

/** A mall shop's page (extra "shopId"): its name and goods; a tap opens a goods page. */
public class MallShopHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        MallGoodsAdapter adapter = new MallGoodsAdapter(this);
        RecyclerView list = findViewById(R.id.rv_goods);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        MultipleStatusView msv = findViewById(R.id.msv_goods);
        msv.setOnRetryClickListener(v -> recreate());
        MallRequest.post(this, "mall/shop/detail", MallRequest.json("shop_id", getIntent().getStringExtra("shopId")),
                new GsonConvertForRx<BaseResponse<MallGoodsBean.ShopBean>>() {
                }, msv, shop -> {
                    ((TextView) findViewById(R.id.tv_title_bar)).setText(shop.title);
                    // No clearData is needed: each instance loads once, and a retry starts a new
                    // instance, so items are never doubled.
                    adapter.addData(shop.items);
                    adapter.notifyDataSetChanged();
                });
    }
}
