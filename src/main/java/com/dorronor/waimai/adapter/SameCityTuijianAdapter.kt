/*
 * Replaces the whole list with the items of the given recommendation bean and redraws it; nothing
 * else is added to NewsAdapter.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import com.dorronor.common.adapter.NewsAdapter
import com.dorronor.waimai.model.HomeSameCityInfoRecommend

/** The same-city recommendations of the home page, listed as articles. */
class SameCityTuijianAdapter(context: Context) : NewsAdapter(context) {
    fun setSameCityInfoRecommendBean(bean: HomeSameCityInfoRecommend) {
        clearData()
        addData(bean.items)
        notifyDataSetChanged()
    }
}
