/*
 * Passes the orientation and reverse-layout flag straight to LinearLayoutManager and changes no
 * behaviour.
 */
package com.dorronor.waimai.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The cart list's layout manager. */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
