/*
 * Sends a trimmed keyword to the shop search and fills two lists from the one reply. Shops go into
 * a plain row adapter; goods go into the market adapter, which can also open a spec dialog. A shop
 * tap opens the shop for a single orderer, and a goods tap opens its detail page. The activity
 * stays subscribed to EventBus from onCreate to onDestroy, so cart changes made elsewhere redraw
 * the goods rows.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.MoneyFormatKt;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.CommonProductAdapter;
import com.dorronor.waimai.adapter.MarketProductAdapter;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.fragment.SuperMarketFragmentKt;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.SearchResultBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Takeaway search: the shops and goods whose names hold the keyword; a tap opens the shop or the goods. */
public class NewSearchActivity extends AppCompatActivity {
    /** MessageEvent message: goods counts changed. */
    public static final String REFRESH_GOODS = "refresh_goods";
    private EditText etSearch;
    private View tvEmpty;
    private CommonProductAdapter<ShopDetail> shopAdapter;
    private MarketProductAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        etSearch = findViewById(R.id.et_search);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // Any editor action starts a search, not only the search action, and returning true
        // consumes the event.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        shopAdapter = new CommonProductAdapter<>(this, R.layout.item_search_shop);
        shopAdapter.setBindDataHelper((holder, shop, position) -> {
            holder.setText(shop.title, R.id.tv_name);
            holder.setText(getString(R.string.shop_delivery_info, MoneyFormatKt.moneyFormat(shop.min_amount), MoneyFormatKt.moneyFormat(shop.freight)), R.id.tv_info);
            // A missing logo is passed as an empty string rather than null.
            CommonUtilsKt.loadImage(holder.getView(R.id.iv_logo), shop.logo == null ? "" : shop.logo);
            return Unit.INSTANCE;
        });
        shopAdapter.setOnItemClickListener((position, shop) ->
                startActivity(ShopActivity.buildMultiPersonOrderingIntent(this, shop.shop_id, new OrderingPersonBean("-1", "", 1))));
        // One dialog is shared by every goods row; each spec tap reloads it with that goods and a
        // fresh OrderingPersonBean before showing it.
        GuiGeDialog guiGeDialog = new GuiGeDialog(this);
        goodsAdapter = new MarketProductAdapter(this);
        goodsAdapter.setShowSpecListener(goods -> {
            guiGeDialog.setData(goods, new OrderingPersonBean());
            guiGeDialog.show();
            return Unit.INSTANCE;
        });
        goodsAdapter.setOnGoodsClickListener(goods -> {
            startActivity(GoodsDetailActivity.Companion.buildIntent(this, goods.productId));
            return Unit.INSTANCE;
        });
        list(R.id.rv_shops, shopAdapter);
        list(R.id.rv_goods, goodsAdapter);
        EventBus.getDefault().register(this);
    }

    /**
     * Each list scrolls vertically and gets its adapter once; later searches only replace the
     * adapter data.
     */
    private void list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void search() {
        String keyword = etSearch.getText().toString().trim();
        // An empty or blank keyword shows a hint and sends nothing.
        if (keyword.isEmpty()) {
            ToastUtil.show(R.string.请输入关键词);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("keyword", keyword);
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/search", json.toString(), true, new OnRequestSuccess<BaseResponse<SearchResultBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<SearchResultBean> response) {
                // On an error reply both lists keep the previous results.
                if (response.error != 0) {
                    ToastUtil.show(response.message);
                    return;
                }
                ArrayList<Goods> goods = new ArrayList<>();
                // Products are converted to Goods with empty strings for the two extra arguments.
                // They are then wrapped as a single group because the market adapter takes a list
                // of groups.
                for (Data_WaiMai_ShopDetail.DetailEntity product : response.data.products) {
                    goods.add(SuperMarketFragmentKt.convertProductForMarket(product, "", ""));
                }
                ArrayList<ArrayList<Goods>> groups = new ArrayList<>();
                groups.add(goods);
                goodsAdapter.clearData();
                goodsAdapter.addData(groups);
                goodsAdapter.notifyDataSetChanged();
                shopAdapter.clearData();
                shopAdapter.addData(response.data.shops);
                shopAdapter.notifyDataSetChanged();
                // The empty note shows only when neither shops nor goods came back.
                tvEmpty.setVisibility(goods.isEmpty() && response.data.shops.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Either message only redraws the goods rows; no new request is made.
        if (ShopActivity.REFRESH_COMMODITY.equals(event.message) || REFRESH_GOODS.equals(event.message)) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; otherwise EventBus would keep the destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
