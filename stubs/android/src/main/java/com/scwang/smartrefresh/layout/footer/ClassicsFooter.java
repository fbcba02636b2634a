// Stands in for SmartRefreshLayout's ClassicsFooter: a line of text below the content that
// SmartRefreshLayout fills while it is pulled up and loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Subclass of ClassicsHeader here, unlike the library.
 */
public class ClassicsFooter extends ClassicsHeader {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
