/*
 * Plain holder. copyData is null until setCopyData stores the given list itself.
 */
package com.dorronor.waimai.model;

import java.util.ArrayList;

/** A sub-category of the category tab with its converted products. */
public class CateNodeInfo {
    public String title;
    public ArrayList<Goods> copyData;

    public void setCopyData(ArrayList<Goods> copyData) {
        this.copyData = copyData;
    }
}
