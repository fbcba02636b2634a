package com.dorronor.common.model;

import java.io.Serializable;

/** A product line of an order. */
public class ProductModle implements Serializable {
    public String product_name;
    public String huangou_id;
}
