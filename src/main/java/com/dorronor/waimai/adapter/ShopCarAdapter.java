/*
 * Binds each shop group of the cart: a shop name, the summed item count, a delete icon and a
 * nested product list built by a fresh ShopCarProductAdapter on every bind. Each shop's expand
 * state lives in selectedMap keyed by shop id and is written back by the nested adapter, so it
 * survives rebinding. Clicks on the row or on a nested product go to the listener as goShop with
 * the shop id, and the delete icon sends deteleComm with the whole group.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.widget.RecycleViewBaseAdapter;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.ShopCarInfoBean;

import java.util.HashMap;
import java.util.List;

public class ShopCarAdapter extends RecycleViewBaseAdapter<ShopCarInfoBean> {
    private TextView tvShopName;
    private TextView tvCommNum;
    private ImageView ivDelete;
    private RecyclerView rvShopCarItem;
    /**
     * Shop id to expanded flag; a missing key means the shop was never toggled and is shown
     * collapsed.
     */
    private HashMap<String, Boolean> selectedMap = new HashMap<>();
    private OnShopItemClickListener clickListener;

    public ShopCarAdapter(Context context) {
        super(context);
    }

    public void setOnShopItemClickListener(OnShopItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ShopCarInfoBean item = mDataList.get(position);
        Shop shop = item.getShop();
        final List<Commodity> productsBeans = item.getProducts();
        // A new nested adapter is made on every bind, so its own state starts empty and the expand
        // flag has to be restored from selectedMap below.
        ShopCarProductAdapter adapter = new ShopCarProductAdapter(mContext, shop.getShop_id());
        adapter.setOnItemClickListener((pos, productsBean) -> {
            if (clickListener != null) {
                clickListener.goShop(productsBean.getShop_id(), position);
            }
        });
        Boolean expand = selectedMap.get(shop.getShop_id());
        adapter.setExpand(expand == null ? false : expand);
        adapter.clearData();
        adapter.addData(productsBeans);
        // The nested adapter reports (shopId, isExpand) on each footer toggle, which matches
        // HashMap.put and stores the state for the next bind.
        adapter.setChangeListener(selectedMap::put);

        tvShopName = holder.getView(R.id.tv_shop_name);
        tvCommNum = holder.getView(R.id.tv_comm_num);
        ivDelete = holder.getView(R.id.iv_delete);
        rvShopCarItem = holder.getView(R.id.rv_shop_car_item);
        rvShopCarItem.setNestedScrollingEnabled(true);
        rvShopCarItem.setFocusable(false);
        rvShopCarItem.setAdapter(adapter);
        rvShopCarItem.setLayoutManager(new LinearLayoutManager(mContext));
        // Counts total units, not product rows: two products with counts 2 and 3 show 5. A null
        // list gives 0.
        int nums = 0;
        if (productsBeans != null) {
            for (Commodity commodity : productsBeans) {
                nums += commodity.getCount();
            }
        }
        tvCommNum.setText(String.format(mContext.getString(R.string.共n件), nums));
        tvShopName.setText(shop.getShop_name());
        ivDelete.setOnClickListener(view -> clickListener.deteleComm(item, position));
        holder.itemView.setOnClickListener(view -> clickListener.goShop(item.getShop().getShop_id(), position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_shop_car_item;
    }

    public interface OnShopItemClickListener {
        void deteleComm(ShopCarInfoBean shopCarInfoBean, int position);

        void goShop(String shopId, int position);
    }
}
