/*
 * Shows one content page at a time and turns pages when the page is pulled past its scroll edge.
 * onInterceptTouchEvent takes a gesture only toward an existing neighbour. onTouchEvent then drags
 * the page and reveals the header or footer, and on release calls selectPosition, which builds a
 * fresh page and reports it. position, offset and lastY carry the gesture's state between events.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Pages stacked vertically, one shown at a time: each page is a new view from the content
 * builder. Pulling the page down past its top shows the header and, let go half way, turns to the
 * page before; pulling it up past its end shows the footer and turns to the next page.
 */
class VerticalPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var headerView: View? = null
    private var footerView: View? = null
    private var contentBuilder: (() -> View)? = null
    private var onPageChange: ((Int, View) -> Unit)? = null
    private var position = 0
    private var maxPosition = 0
    private var lastY = 0f
    /**
     * Drag translation of the page: a positive value reveals the header and a negative one the
     * footer. It goes back to 0 on release.
     */
    private var offset = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var currentContentView: View? = null
        private set

    fun setHeaderView(view: View) {
        headerView = edge(headerView, view, Gravity.TOP)
    }

    fun setFooterView(view: View) {
        footerView = edge(footerView, view, Gravity.BOTTOM)
    }

    private fun edge(old: View?, view: View, gravity: Int): View {
        old?.let { removeView(it) }
        // INVISIBLE rather than GONE keeps the view measured, so its height is known when a drag
        // is clamped against it.
        view.visibility = INVISIBLE
        // Index 0 puts the edge view behind the page, which is added later and drawn on top.
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, view.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, gravity))
        return view
    }

    fun setContentBuilder(builder: () -> View) {
        contentBuilder = builder
        // Builds the page for the current position at once without calling the listener. The
        // builder must be set before any selectPosition.
        showPage()
    }

    fun setOnPageChangeListener(listener: (position: Int, pageView: View) -> Unit) {
        onPageChange = listener
    }

    fun setMaxPosition(max: Int) {
        maxPosition = max
    }

    /** Shows a new page for position and reports it; the current position and others out of range are ignored. */
    fun selectPosition(position: Int) {
        if (position == this.position || position < 0 || position > maxPosition) return
        this.position = position
        onPageChange?.invoke(position, showPage())
    }

    private fun showPage(): View {
        currentContentView?.let { removeView(it) }
        val page = contentBuilder!!()
        addView(page)
        currentContentView = page
        return page
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) lastY = ev.y
        if (ev.actionMasked != MotionEvent.ACTION_MOVE) return false
        val dy = ev.y - lastY
        val page = currentContentView ?: return false
        // Example: with a slop of 8, a move of dy +20 at position 2 with the page at its top is
        // intercepted, while the same move at position 0 is not.
        val pull = abs(dy) > touchSlop && if (dy > 0) position > 0 && !page.canScrollVertically(-1)
        else position < maxPosition && !page.canScrollVertically(1)
        // Resetting lastY makes the first delta in onTouchEvent start here, so the page does not
        // jump by the slop.
        if (pull) lastY = ev.y
        return pull
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val page = currentContentView ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val header = headerView?.height?.toFloat() ?: 0f
                val footer = footerView?.height?.toFloat() ?: 0f
                // Half the finger travel moves the page, clamped to the edge view's height and to
                // 0 where there is no neighbour. With a 100 px header, a 300 px pull gives 150,
                // which is clamped to 100.
                offset = (offset + (event.y - lastY) / 2).coerceIn(if (position < maxPosition) -footer else 0f, if (position > 0) header else 0f)
                lastY = event.y
                page.translationY = offset
                headerView?.visibility = if (offset > 0) VISIBLE else INVISIBLE
                footerView?.visibility = if (offset < 0) VISIBLE else INVISIBLE
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val header = headerView?.height ?: 0
                val footer = footerView?.height ?: 0
                // Release turns the page once the pull reaches half the edge height. With a 100 px
                // header, an offset of 60 doubles to 120, which is at least 100, so the previous
                // page is shown; an offset of 40 gives 80 and the page stays.
                val turn = if (offset > 0 && offset * 2 >= header) position - 1 else if (offset < 0 && -offset * 2 >= footer) position + 1 else position
                offset = 0f
                page.translationY = 0f
                headerView?.visibility = INVISIBLE
                footerView?.visibility = INVISIBLE
                // An unchanged position makes selectPosition return at once, so a short pull just
                // snaps back.
                selectPosition(turn)
            }
        }
        // Every event is claimed, so the rest of the gesture keeps arriving here.
        return true
    }
}
