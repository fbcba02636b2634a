/*
 * Wraps whatever adapter is set in a header/footer adapter, and lets callers add header views to
 * that wrapper.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.WrapperHeaderFooterAdapter

/** A list whose adapter is shown under header views. */
class RecommendWrapRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var wrapper: WrapperHeaderFooterAdapter? = null
    private var headers = 0

    override fun setAdapter(adapter: Adapter<*>?) {
        // A null adapter gives a null wrapper and registers no observer, which clears the list.
        val wrapped = adapter?.let { WrapperHeaderFooterAdapter(it) }
        // This observer forwards only full onChanged calls, which the wrapper repeats as its own
        // change.
        adapter?.registerAdapterDataObserver(object : AdapterDataObserver() {
            override fun onChanged() = wrapped!!.notifyDataSetChanged()
        })
        wrapper = wrapped
        super.setAdapter(wrapped)
    }

    fun addHeaderView(view: View) {
        // Headers added before setAdapter are dropped, because wrapper is still null. Later
        // headers get ascending ints starting at Int.MIN_VALUE, so the first gets Int.MIN_VALUE
        // and the second Int.MIN_VALUE + 1.
        wrapper?.addHeader(Int.MIN_VALUE + headers++, view)
    }
}
