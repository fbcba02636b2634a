/*
 * Adds nothing to LRecyclerView and has only the XML-inflation constructor, so it is built from
 * layouts.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/** The app's pull-to-refresh list. */
public class MyLRecyclerView extends LRecyclerView {
    public MyLRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
