/*
 * Shops reuse ShopDetail and goods reuse the shop detail's goods entry, so search results share
 * those types with the shop pages.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;

import java.util.List;

/** Answer of client/waimai/shop/search: the shops and the goods whose names match. */
public class SearchResultBean {
    public List<ShopDetail> shops;
    public List<Data_WaiMai_ShopDetail.DetailEntity> products;
}
