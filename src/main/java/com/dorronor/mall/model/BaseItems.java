/*
 * Wraps a parsed page of items of any type.
 */
package com.dorronor.mall.model;

import java.util.ArrayList;

/** A page of items. */
public class BaseItems<T> {
    public ArrayList<T> items;

    /**
     * Returns the field itself, which is null when the response had no items.
     */
    public ArrayList<T> getItems() {
        return items;
    }
}
