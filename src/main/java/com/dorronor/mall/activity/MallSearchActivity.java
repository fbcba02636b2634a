/*
 * Reuses the goods-list layout with its search bar made visible. One click listener performs the
 * search: it posts the keyword field's text to mall/product/search and, on success, replaces the
 * adapter's data with the items found. The search button and the status view's retry both run that
 * listener. A keyword extra fills the field and runs the search once at start.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.mall.adapter.MallGoodsAdapter;
import com.dorronor.mall.model.BaseItems;
import com.dorronor.mall.model.HpRecommendBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;

/** Mall goods search: the goods whose title holds the keyword; a tap opens a goods page. */
public class MallSearchActivity extends AppCompatActivity {
    public static Intent buildIntent(Context context) {
        return new Intent(context, MallSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_list);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.mall_goods_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        MallGoodsAdapter adapter = new MallGoodsAdapter(this);
        RecyclerView list = findViewById(R.id.rv_goods);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        MultipleStatusView msv = findViewById(R.id.msv_goods);
        EditText keyword = findViewById(R.id.et_keyword);
        // The field's text is read each time the listener runs, so a retry searches whatever is
        // typed now.
        View.OnClickListener search = v -> MallRequest.post(this, "mall/product/search",
                MallRequest.json("keyword", keyword.getText().toString()),
                new GsonConvertForRx<BaseResponse<BaseItems<HpRecommendBean.ItemsBean>>>() {
                }, msv, found -> {
                    // Clearing first makes each search replace the earlier results instead of
                    // adding to them.
                    adapter.clearData();
                    adapter.addData(found.items);
                    adapter.notifyDataSetChanged();
                    // With no items the list stays blank and the status view switches to its empty
                    // state.
                    if (found.items.isEmpty()) {
                        msv.showEmpty();
                    }
                });
        findViewById(R.id.tv_search).setOnClickListener(search);
        msv.setOnRetryClickListener(search);
        // A hot keyword of the home tab arrives as "keyword" and is searched at once.
        String given = getIntent().getStringExtra("keyword");
        if (given != null) {
            keyword.setText(given);
            // The listener never reads its view argument, so passing null works.
            search.onClick(null);
        }
    }
}
