/*
 * Renders the products of one shop inside the cart, with per-product selection, plus/minus buttons
 * and an optional expand/collapse footer. Selection is kept in selectedCommodity, keyed by product
 * id. addData and updateSelection keep it consistent with the current data, and selectAll,
 * clearSelect and the selector icon change it. Row count and view types depend on canExpand and
 * isExpand. Clicking the footer flips isExpand, reports the new state with the shop id through
 * OnExpandStateChangeListener, and redraws. Product actions go to OnShopCartActionListener with
 * the row position and the selector state.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.views.ShopCarItemView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ShopCarProductAdapter extends BaseRvAdapter<Commodity> {
    private static final int VIEW_TYPE_NORMAL = 0x12;
    private static final int VIEW_TYPE_FOOTER = 0x13;
    /**
     * Whether all products are shown; set by the owner before binding and flipped by a footer
     * click.
     */
    private boolean isExpand;
    /**
     * Gates the footer: while false, every row is a product and isExpand has no effect on the row
     * count.
     */
    private boolean canExpand;

    private final Rect drawableBounds;
    private OnExpandStateChangeListener changeListener;
    private OnShopCartActionListener onShopCartActionListener;
    /**
     * Product id to commodity, with one entry per product id, so duplicate ids in data share a
     * single entry.
     */
    private HashMap<String, Commodity> selectedCommodity = new HashMap<>();
    private String shopId;

    public ShopCarProductAdapter(Context context, String shopId) {
        super(context);
        // Arrow icon size: 8dp converted to pixels once and reused for every footer bind.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        drawableBounds = new Rect(0, 0, size, size);
        this.shopId = shopId;
    }


    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setChangeListener(OnExpandStateChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnShopCartActionListener(OnShopCartActionListener onShopCartActionListener) {
        this.onShopCartActionListener = onShopCartActionListener;
    }

    @Override
    public int getItemCount() {
        // With expansion enabled and the list collapsed, 4 rows are shown: three products and the
        // footer, which is why the footer text counts data.size() - 3. When expanded, all products
        // plus the footer are shown, so 7 products give 8 rows.
        return !canExpand ? data.size() : isExpand ? data.size() + 1 : 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be a footer, and only when canExpand is set.
        if (position < getItemCount() - 1) {
            return VIEW_TYPE_NORMAL;
        } else {
            return canExpand ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void addData(@Nullable List<Commodity> list) {
        // After appending, drops any selection whose product id is no longer in data. The ids are
        // collected first so the key set is not changed while it is being iterated.
        super.addData(list);
        HashSet<String> productIds = new HashSet<>();
        for (Commodity commodity : data) {
            productIds.add(commodity.getProduct_id());
        }
        HashSet<String> removedIds = new HashSet<>();
        for (String pId : selectedCommodity.keySet()) {
            if (!productIds.contains(pId)) {
                removedIds.add(pId);
            }
        }
        for (String pId : removedIds) {
            selectedCommodity.remove(pId);
        }
    }

    public boolean isSelectAll() {
        // True only when data is non-empty and the selection has as many entries as data has rows,
        // e.g. 3 products with 3 selected ids. An empty list is never all-selected.
        return data.size() > 0 && data.size() == selectedCommodity.size();
    }

    /**
     * Returns the live map, so changes made by the caller affect this adapter's selection.
     */
    public HashMap<String, Commodity> getSelectedCommodity() {
        return selectedCommodity;
    }

    public void clearSelect() {
        // Calls delete() on every selected commodity before emptying the selection; the rows stay
        // in data.
        for (Commodity productsBean : selectedCommodity.values()) {
            productsBean.delete();
        }
        selectedCommodity.clear();
    }

    /**
     * Selecting adds every row to the map under its product id; deselecting empties the map. The
     * views are not refreshed here.
     */
    public void selectAll(boolean isSelected) {
        if (isSelected) {
            for (Commodity commodity : data) {
                selectedCommodity.put(commodity.getProduct_id(), commodity);
            }
        } else {
            selectedCommodity.clear();
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_NORMAL) {
            bindProductData(holder, position);
        } else {
            bindFooter(holder, position);
        }
    }

    private void bindFooter(BaseViewHolder holder, int position) {
        if (isExpand) {
            holder.setText(R.string.收起, R.id.tv_name);
        } else {
            // The collapsed footer text counts the products beyond the three shown, so 7 products
            // give 4.
            holder.setText(context.getString(R.string.展开更多商品个f, (data.size() - 3)), R.id.tv_name);
        }
        Drawable drawable = context.getResources().getDrawable(isExpand ? R.mipmap.btn_arrow_top_small : R.mipmap.btn_arrow_down_small);
        drawable.setBounds(drawableBounds);
        ((TextView) holder.getView(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        holder.itemView.setOnClickListener(v -> {
            // The new state is reported before notifyDataSetChanged, so the owner can store it for
            // later rebinds.
            isExpand = !isExpand;
            if (changeListener != null) {
                changeListener.onExpandStateChange(shopId, isExpand);
            }
            notifyDataSetChanged();
        });
    }

    public void updateSelection(String product_id) {
        // Scans all rows and keeps the last one with this product id.
        Commodity match = null;
        for (Commodity commodity : data) {
            if (TextUtils.equals(product_id, commodity.getProduct_id())) {
                match = commodity;
            }
        }
        // A product no longer in data is unselected. A product still present has its stored
        // instance replaced only if it was already selected, so this never adds a selection.
        if (match == null) {
            selectedCommodity.remove(product_id);
        } else {
            if (selectedCommodity.containsKey(product_id)) {
                selectedCommodity.put(product_id, match);
            }
        }
    }

    private void bindProductData(BaseViewHolder holder, final int position) {
        final Commodity productsBean = data.get(position);
        View itemView = holder.itemView;

        // Only rows whose view is a ShopCarItemView are bound; other views are left untouched.
        if (itemView instanceof ShopCarItemView) {
            final ShopCarItemView shopCarItemView = (ShopCarItemView) itemView;
            Utils.LoadStrPicture(context, productsBean.getSpec_photo() + "", shopCarItemView.mGoodPhoto);
            shopCarItemView.mTitle.setText(productsBean.getShopcart_name());
            shopCarItemView.mPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(productsBean.getPrice())));
            shopCarItemView.mTvGoodNum.setText(productsBean.getCount() + "");
            // The selector is set from the map, not from any earlier view state, because views are
            // recycled between products.
            boolean isSelectedProduct = selectedCommodity.containsKey(productsBean.getProduct_id());
            shopCarItemView.mIvSeletor.setSelected(isSelectedProduct);
            shopCarItemView.mGoodPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, productsBean);
                    }
                }
            });

            shopCarItemView.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, productsBean);
                    }
                }
            });
            shopCarItemView.mIvSeletor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is toggled first and the map then follows its new state, so the
                    // listener receives the state after the click.
                    shopCarItemView.mIvSeletor.setSelected(!shopCarItemView.mIvSeletor.isSelected());
                    if (shopCarItemView.mIvSeletor.isSelected()) {
                        selectedCommodity.put(productsBean.getProduct_id(), productsBean);
                    } else {
                        selectedCommodity.remove(productsBean.getProduct_id());
                    }
                    if (onShopCartActionListener != null) {
                        onShopCartActionListener.onGoodItemClicked(position, productsBean, shopCarItemView.mIvSeletor.isSelected());
                    }
                }
            });

            shopCarItemView.mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShopCartActionListener != null) {
                        onShopCartActionListener.onGoodItemAdd(position, productsBean, shopCarItemView.mIvSeletor.isSelected());
                    }
                }
            });

            shopCarItemView.mIvSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShopCartActionListener != null) {
                        onShopCartActionListener.onGoodItemSub(position, productsBean, shopCarItemView.mIvSeletor.isSelected());
                    }
                }
            });

            // Fires when binding the final row, which only reaches this point when that row is a
            // product, that is, when canExpand is false.
            if (getItemCount() - 1 == position) {
                if (onShopCartActionListener != null) {
                    onShopCartActionListener.onGoodItemBindFinished(position, productsBean, shopCarItemView.mIvSeletor.isSelected());
                }
            }
        }
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            return R.layout.item_shopcaritem_layout;
        } else {
            return R.layout.list_item_shopcar_footer_layout;
        }
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChange(String shopId, boolean isExpand);
    }

    public interface OnShopCartActionListener {
        void onGoodItemBindFinished(int position, Commodity commodity, boolean isSelected);

        void onGoodItemClicked(int position, Commodity commodity, boolean isSelected);

        void onGoodItemAdd(int position, Commodity commodity, boolean isSelected);

        void onGoodItemSub(int position, Commodity commodity, boolean isSelected);
    }
}
