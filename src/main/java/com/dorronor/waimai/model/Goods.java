/*
 * Mutable carrier of one product's cart data. It holds identity fields (shop_id, product_id and
 * productId, spec_id), display text, prices and flags as strings, and two ints: sale_sku for stock
 * and count. productsEntity links back to the server product and cateNodeInfo to its sub-category.
 * The fields are public and also have some getters and setters, so both styles reach the same
 * field.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

/** A product (or one spec of it) as the cart store adds it. */
public class Goods {
    public String shop_id;
    public String shop_name;
    /**
     * productId and product_id are separate fields. convertProductForMarket sets both to the same
     * id.
     */
    public String productId;
    public String product_id;
    public String spec_id;
    public String name;
    public String logo;
    /**
     * Prices are kept as the text received, not as numbers.
     */
    public String price;
    public String pagePrice;
    public String oldprice;
    public String diffprice;
    public String is_discount;
    public String is_spec;
    public String is_must;
    public String is_qiang;
    public String limit_num;
    public String cate_id;
    /**
     * cat_id is separate from cate_id. The converter fills only cate_id.
     */
    public String cat_id;
    public String typeId;
    /**
     * addGoodsToCart refuses a unit once the stored units plus one exceed this. It defaults to 0,
     * so a Goods without stock set can never be added: 0 < n + 1 holds for any n ≥ 0.
     */
    public int sale_sku;
    /**
     * Not set by the converter, so it stays 0 there.
     */
    public int count;
    public Data_WaiMai_ShopDetail.DetailEntity productsEntity;
    public CateNodeInfo cateNodeInfo;

    public String getShop_name() { return shop_name; }
    public String getProductId() { return productId; }
    public String getProduct_id() { return product_id; }
    public String getOldprice() { return oldprice; }
    public String getDiffprice() { return diffprice; }
    public String getIs_discount() { return is_discount; }
    public String getIs_must() { return is_must; }
    public String getIs_qiang() { return is_qiang; }
    public String getLimit_num() { return limit_num; }
    public String getCate_id() { return cate_id; }
    public String getCat_id() { return cat_id; }

    public void setShop_id(String shop_id) { this.shop_id = shop_id; }
    public void setShop_name(String shop_name) { this.shop_name = shop_name; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public void setSpec_id(String spec_id) { this.spec_id = spec_id; }
    public void setName(String name) { this.name = name; }
    public void setLogo(String logo) { this.logo = logo; }
    public void setPrice(String price) { this.price = price; }
    public void setPagePrice(String pagePrice) { this.pagePrice = pagePrice; }
    public void setOldprice(String oldprice) { this.oldprice = oldprice; }
    public void setDiffprice(String diffprice) { this.diffprice = diffprice; }
    public void setIs_discount(String is_discount) { this.is_discount = is_discount; }
    public void setIs_spec(String is_spec) { this.is_spec = is_spec; }
    public void setIs_must(String is_must) { this.is_must = is_must; }
    public void setIs_qiang(String is_qiang) { this.is_qiang = is_qiang; }
    public void setLimit_num(String limit_num) { this.limit_num = limit_num; }
    public void setCate_id(String cate_id) { this.cate_id = cate_id; }
    public void setCat_id(String cat_id) { this.cat_id = cat_id; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public void setSale_sku(int sale_sku) { this.sale_sku = sale_sku; }
    public void setProductsEntity(Data_WaiMai_ShopDetail.DetailEntity productsEntity) { this.productsEntity = productsEntity; }
}
