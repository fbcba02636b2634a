/*
 * Adds the strike-through flag once at construction; the OR keeps the paint's other flags. Only
 * the XML-inflation constructor exists.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A price that no longer holds: its text is struck through. */
public class StrikeTextView extends AppCompatTextView {
    public StrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
