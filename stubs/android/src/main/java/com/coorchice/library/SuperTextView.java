// Stands in for coorchice's SuperTextView: a plain TextView (no custom attributes).
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
