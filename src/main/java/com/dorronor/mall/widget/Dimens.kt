/*
 * Two spellings of one dp conversion; for example, 16 dp at density 2.0 gives 32f.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.util.TypedValue

/** dp in pixels on this context's screen. */
fun dp2px(dp: Int, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

/**
 * Both functions compile to a static dp2px(int, Context), so the extension needs another JVM name;
 * Java callers see it as dp2pxOf.
 */
@JvmName("dp2pxOf")
fun Int.dp2px(context: Context): Float = dp2px(this, context)
