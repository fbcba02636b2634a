/*
 * Keeps one process-wide list of selected cart commodities, shared by every caller through static
 * methods. Entries are added one by one, replaced in bulk or cleared. Removal matches by commodity
 * id, plus spec id when the target has specs. The list is also compared in size against a cart
 * decoded from a data string, and used to filter a given cart list down to its selected items.
 */
package com.dorronor.waimai.model;

import android.text.TextUtils;
import android.util.Log;

import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.litepal.Commodity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：用于存储购物车的选中操作
 */

public class ShopCartCacheModel {

    private static final String TAG = "jyw";

    /**
     * Public and mutable, so callers can change it directly as well as through the methods below.
     */
    public static List<Commodity> allSelected = new ArrayList<>();

    public static void addSelectedGoods(Commodity commodity){
        allSelected.add(commodity);
    }

    /**
     * Only the first matching entry is removed; if the same commodity was added twice, one copy
     * remains after a call.
     */
    public static void removeSelectedGoods(Commodity target){

            for (Commodity commodity : allSelected) {

                /** 是否有规格 */
                String isSpec = target.getIs_spec();

                /** 配置SpecId */
                String specId = commodity.getSpec_id();
                /** 选中的SpecId */
                String spec_id = target.getSpec_id();

                /** 判断是否存在配置 */
                if ("1".equals(isSpec)) {

                    if (commodity.getCommodity_id().equals(target.getCommodity_id()) && specId.equals(spec_id)) {

                        /** 存在规格 */
                        allSelected.remove(commodity);
                        Log.d(TAG, "removeSelectedGoods: 已移除选中记录...");
                        // Leaving the for-each loop right after remove keeps it from advancing its
                        // iterator over a list that has just changed.
                        break;
                    }
                } else {
                    if (commodity.getCommodity_id().equals(target.getCommodity_id())) {

                        /** 不存在规格 */
                        allSelected.remove(commodity);
                        Log.d(TAG, "removeSelectedGoods: 已移除选中记录...");
                        break;
                    }
                }
                Log.d(TAG, "removeSelectedGoods: for循环");
            }
    }

    public static void clear() {
        allSelected.clear();
    }

    public static void addAllGoods(List<Commodity> commoditys) {
        clear();
        allSelected.addAll(commoditys);
    }

    public static boolean checkIsSelectAll(String data) {
        List<Commodity> commodityList = SaveCommodityUtils.getCommodityList(data);
        if (commodityList == null){
            return false;
        }
        int cartCount = commodityList.size();
        int selectedCount = allSelected.size();

        // Only sizes are compared: a cart of 3 items with 3 selected entries returns true.
        return cartCount == selectedCount;
    }

    /**
     * 获取购物车内选中的商品
     */
    public static List<Commodity> getRealShopCartGoods(List<Commodity> list) {
        // Matching uses commodity_id and spec_id, and the result keeps cart order. A cart item is
        // added once, at its first selected match.
        List<Commodity> data = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Commodity scan = list.get(i);
                for (int j = 0; j < allSelected.size(); j++) {
                    Commodity selected = allSelected.get(j);
                    if (scan.getCommodity_id().equals(selected.getCommodity_id()) && TextUtils.equals(scan.getSpec_id(), selected.getSpec_id())) {
                        // 存在这个记录
                        data.add(scan);
                        break;
                    }
                }
            }
        }
        return data;
    }
}
