/*
 * Supplies the takeaway endpoint and the fill step to the shared order-detail screen. It also
 * offers a static reorder helper that rebuilds cart lines from an old order's products before
 * opening the shop.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.common.activity.RunOrderDetailsActivity;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.model.Goods;

import java.util.ArrayList;

/** A takeaway order's detail (extra ORDER_ID): the shop, the goods, the amount and the status. */
public class OrderDetailsGMSActivity extends RunOrderDetailsActivity {
    public static final String ORDER_ID = "order_id";

    /**
     * Orders the products of an old order again: each goes into the shop's cart as often as it was
     * ordered, and the shop opens with that cart (its check against the shop updates prices and stock).
     */
    public static void ShopCreatOrder(Context context, String shopId, ArrayList<ProductModle> products) {
        for (ProductModle product : products) {
            // A spec counts only when spec_id is non-null, non-empty and not "0". In that case
            // product_id becomes "id:spec", so "12" with spec "3" gives "12:3"; otherwise it stays
            // "12".
            boolean spec = !"0".equals(product.spec_id) && product.spec_id != null && !product.spec_id.isEmpty();
            Goods goods = new Goods();
            goods.shop_id = shopId;
            goods.productId = product.product_id;
            goods.product_id = spec ? product.product_id + ":" + product.spec_id : product.product_id;
            goods.spec_id = product.spec_id;
            goods.is_spec = spec ? "1" : "0";
            goods.name = product.product_name;
            goods.price = product.price;
            // oldprice equals price, so the reordered line carries no discount of its own.
            goods.oldprice = product.price;
            goods.pagePrice = product.package_price == null ? "0" : product.package_price;
            goods.sale_sku = product.sale_sku;
            // The line is added once per unit, so number "2" makes two calls; "-1" is the orderer
            // id used for single-person ordering.
            for (int i = 0; i < Utils.parseInt(product.number); i++) {
                SaveCommodityUtils.addCommodity(goods, product.spec_name, goods.name, "-1");
            }
        }
        // No ordering_person extra is given, so the shop falls back to its default orderer, which
        // matches the "-1" used above.
        context.startActivity(new Intent(context, ShopActivity.class).putExtra("shop_id", shopId));
    }

    @Override
    protected String path() {
        return "client/waimai/order/detail";
    }

    @Override
    protected void fill(CommonOrderItemBean order) {
        show(order, order.shop_title, null, order.amount);
    }
}
