/*
 * Carries the backend's verdict on the cart: updated goods entries, failed products known only by
 * their id, and messages to show. Nothing here assigns a field, so a key absent from the answer
 * makes its getter return null.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

import java.util.ArrayList;

/** Answer of client/waimai/shop/checkcart: changed goods, failed goods, messages. */
public class ShopCarCheckBean {
    private ArrayList<Data_WaiMai_ShopDetail.DetailEntity> items;
    private ArrayList<ErrorProduct> errors;
    private ArrayList<String> errmsgs;

    public ArrayList<Data_WaiMai_ShopDetail.DetailEntity> getItems() {
        return items;
    }

    public ArrayList<ErrorProduct> getErrors() {
        return errors;
    }

    public ArrayList<String> getErrmsgs() {
        return errmsgs;
    }

    public static class ErrorProduct {
        private String product_id;

        public String getProduct_id() {
            return product_id;
        }
    }
}
