/*
 * Wraps the user's saved addresses; items can only be read through its getter.
 */
package com.dorronor.common.model;

import java.util.List;

/** The user's saved addresses (client/member/addr/index). */
public class Data_AddAddress {
    private List<AddressBean> items;

    public List<AddressBean> getItems() {
        return items;
    }
}
