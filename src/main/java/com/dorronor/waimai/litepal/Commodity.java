/*
 * Holds one selected item as a LitePal DataSupport record that is also Serializable. It keeps the
 * shop, product, spec and category ids, the display names, the unit and package prices, the
 * quantity and several running totals. Almost every member is a plain get/set pair. copy()
 * duplicates most fields into a fresh instance, and getOriginTotalPrice works out a total from
 * oldprice and count. Money is held as double everywhere except price, which is a String.
 */
package com.dorronor.waimai.litepal;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Commodity extends DataSupport implements Serializable {
    private String shop_id;
    /**
     * 订单付款人id
     */
    private String orderingPersonId;
    /**
     * 商品分类名称
     */
    private String cate_id;

    public String getIs_qiang() {
        return is_qiang;
    }

    public void setIs_qiang(String is_qiang) {
        this.is_qiang = is_qiang;
    }

    /**
     * 是否是抢购的商品
     * 0不是 1是
     */
    private String is_qiang;

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    /**
     * 限购，默认 0 不限购
     */
    private String limit_num;

    /**
     * Builds the new instance through the setters one field at a time. Strings are shared by
     * reference and primitives are copied by value. shop_name and name are not copied and stay
     * null on the result.
     */
    public Commodity copy(){
        Commodity commodity = new Commodity();
        commodity.setShop_id(this.shop_id);
        commodity.setSpec_id(this.spec_id);
        commodity.setProduct_id(this.product_id);
        commodity.setCommodity_id(this.commodity_id);
        commodity.setPrice(this.price);
        commodity.setPackage_price(this.package_price);
        commodity.setShopcart_name(this.shopcart_name);
        commodity.setSpec_name(this.spec_name);
        commodity.setAttr_name(this.attr_name);
        commodity.setSpec_photo(this.spec_photo);
        commodity.setIs_spec(this.is_spec);
        commodity.setSale_sku(this.sale_sku);
        commodity.setCount(this.count);
        commodity.setTypeId(this.typeId);
        commodity.setTotalAmount(this.totalAmount);
        commodity.setTotalPackagePrice(this.totalPackagePrice);
        commodity.setIs_must(this.is_must);
        commodity.setIs_discount(this.is_discount);
        commodity.setOldprice(this.oldprice);
        commodity.setDiffprice(this.diffprice);
        commodity.setTotalPrice(this.totalPrice);
        commodity.setOldTotalPrice(this.oldTotalPrice);
        commodity.setOrderingPersonId(this.orderingPersonId);
        commodity.setCate_id(this.cate_id);
        commodity.setCat_id(this.cat_id);
        commodity.setIs_qiang(this.is_qiang);
        commodity.setLimit_num(this.limit_num);
        return commodity;
    }

    /**
     * 商品原始总价
     */
    public double getOriginTotalPrice(){
        // Multiplies the per-unit oldprice by count. For example, oldprice 12.5 with count 3 gives
        // 37.5, while count 0 gives 0.
        return getOldprice() * getCount();
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public void setOrderingPersonId(String orderingPersonId) {
        this.orderingPersonId = orderingPersonId;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * 商品分类id
     */
    private String cat_id;
    /**
     * Set only through setTotalPrice and carried over by copy; nothing in this class computes it
     * from count or price.
     */
    private double totalPrice;
    /**
     * 商品总价
     * 不含满减
     * 不含优惠券
     */
    private double oldTotalPrice;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getOldTotalPrice() {
        return oldTotalPrice;
    }

    public void setOldTotalPrice(double oldTotalPrice) {
        this.oldTotalPrice = oldTotalPrice;
    }

    public double getDiffprice() {
        return diffprice;
    }

    public void setDiffprice(double diffprice) {
        this.diffprice = diffprice;
    }

    /**
     * Like the totals, it is stored only as given and is never derived here.
     */
    private double diffprice;

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    /**
     * Public and also exposed through get/set; copy reads the field directly.
     */
    public String is_discount;

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    /**
     * 原始价格
     */
    private double oldprice;



    private String commodity_id;

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    //商品属性 用于显示
    private String attr_name;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Autoboxes the primitive field, so the result is never null even though the type is Double.
     * The same holds for getTotalPackagePrice and getPackage_price.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getTotalPackagePrice() {
        return totalPackagePrice;
    }

    public void setTotalPackagePrice(double totalPackagePrice) {
        this.totalPackagePrice = totalPackagePrice;
    }

    private String typeId;

    /**
     * Both default to 0.0 until their setters are called, because they are primitives.
     */
    private double totalAmount;
    private double totalPackagePrice;

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    private String is_must;

    public String getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the per-unit package charge as a boxed Double, while setPackage_price takes a
     * primitive.
     */
    public Double getPackage_price() {
        return package_price;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public String getShopcart_name() {
        return shopcart_name;
    }

    public void setShopcart_name(String shopcart_name) {
        this.shopcart_name = shopcart_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSpec_photo() {
        return spec_photo;
    }

    public void setSpec_photo(String spec_photo) {
        this.spec_photo = spec_photo;
    }

    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public int getSale_sku() {
        return sale_sku;
    }

    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    /**
     * A count of 0 makes getOriginTotalPrice return 0 whatever oldprice is.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String spec_id;
    private String product_id;
    /**
     * Kept as a String, unlike oldprice and the totals. getOriginTotalPrice uses oldprice, not
     * this value.
     */
    private String price;
    private double package_price;
    private String shopcart_name;
    private String spec_name;
    private String spec_photo;
    private String is_spec;
    private int sale_sku;
    private int count;

    /**
     * Public fields with no accessors. copy does not carry them over.
     */
    public  String shop_name;
    public  String name;

}
