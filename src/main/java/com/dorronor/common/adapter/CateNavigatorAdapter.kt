/*
 * Supplies MagicIndicator's CommonNavigator with one text tab per category and a line indicator,
 * both in the same accent colour. Categories only accumulate: addData appends and then redraws,
 * and nothing clears them, so a second load lands after the first.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.graphics.Color
import com.dorronor.common.model.NewsComponent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/** The news category tabs; a tap on one reports it with its index. */
class CateNavigatorAdapter : CommonNavigatorAdapter() {
    private val cates = ArrayList<NewsComponent.CateItemsBean>()
    private var onCateSelect: ((NewsComponent.CateItemsBean, Int) -> Unit)? = null

    fun setOnCateSelectListener(listener: (cate: NewsComponent.CateItemsBean, index: Int) -> Unit) {
        onCateSelect = listener
    }

    fun addData(list: List<NewsComponent.CateItemsBean>?) {
        list?.let { cates.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getCount() = cates.size

    override fun getTitleView(context: Context, index: Int) = SimplePagerTitleView(context).apply {
        text = cates[index].title
        selectedColor = Color.parseColor("#FF725C")
        // The listener is read at click time, so one set after the tabs were built still receives
        // the clicks.
        setOnClickListener { onCateSelect?.invoke(cates[index], index) }
    }

    override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
        setColors(Color.parseColor("#FF725C"))
    }
}
