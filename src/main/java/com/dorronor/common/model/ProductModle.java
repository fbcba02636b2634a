/*
 * One product line of an order. It is Serializable so that it can travel in an Intent or Bundle,
 * and sale_sku is its only int field.
 */
package com.dorronor.common.model;

import java.io.Serializable;

/** A product line of an order. */
public class ProductModle implements Serializable {
    public String product_id;
    public String product_name;
    public String number;
    public String price;
    public String package_price;
    public String spec_id;
    public String spec_name;
    public int sale_sku;
    public String huangou_id;
}
