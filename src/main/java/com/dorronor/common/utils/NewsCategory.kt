/*
 * Drives a categorised news list made of two parts: a MagicIndicator tab strip built from the
 * component's categories, and a RecyclerView seeded with the component's first news items.
 * Choosing a different tab resets paging to 1 and fetches that category. The refresh layout's
 * load-more advances the page instead. Both paths go through requestPageData, which replaces the
 * list on page 1, appends on later pages and ends the load-more animation. An optional
 * NestedScrollView, set later, is scrolled to a stored offset on each tab change.
 */
package com.dorronor.common.utils

import android.content.Context

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.adapter.CateNavigatorAdapter
import com.dorronor.common.adapter.NewsAdapter
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.model.NewsInfoBean
import com.dorronor.mall.model.BaseItems
import com.dorronor.waimai.utils.GsonConvertForRx
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.json.JSONObject

class NewsCategory(
    private val context: Context, indicator: MagicIndicator, recyclerView: RecyclerView,
    private val refresh: SmartRefreshLayout, newsComponent: NewsComponent,
    private var adapter: NewsAdapter = NewsAdapter(context)
) {

    /**
     * Null until setNestedScrollView is called, so tab changes scroll nothing before then.
     */
    private var nestedScrollView: NestedScrollView? = null
    private var scrollHeight = 0
    private var currentPage = 0
    private var currentCateId = ""

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.addData(newsComponent.news_items)
        recyclerView.adapter = adapter
        refresh.setOnLoadMoreListener {
            currentPage++
            requestPageData(currentCateId, currentPage)
        }
        val commonNavigator = CommonNavigator(context)
        val navigatorAdapter = CateNavigatorAdapter()
        val helper = FragmentContainerHelper(indicator)
        // Re-selecting the current category is ignored, so no duplicate request is sent; since
        // currentCateId is "0" after init, a tab whose cate_id is "0" does not fetch until another
        // tab has been chosen.
        navigatorAdapter.setOnCateSelectListener { cate, index ->
            if (currentCateId != cate.cate_id) {
                currentCateId = cate.cate_id
                currentPage = 1
                requestPageData(currentCateId, currentPage)
                // Moves the indicator only after a real change, keeping the highlighted tab in
                // step with the requested category.
                helper.handlePageSelected(index)
                nestedScrollView?.scrollTo(0, scrollHeight)
            }
        }
        navigatorAdapter.addData(newsComponent.cate_items)
        commonNavigator.adapter = navigatorAdapter
        indicator.navigator = commonNavigator
        // The starting state matches the seeded items as category "0", page 1, so the first
        // load-more asks for page 2.
        currentPage = 1
        currentCateId = "0"
    }

    fun setNestedScrollView(view: NestedScrollView, scrollHeight: Int) {
        this.nestedScrollView = view
        this.scrollHeight = scrollHeight
    }

    private fun requestPageData(cateId: String, page: Int) {
        val object_data = JSONObject()
        object_data.put("cate_id", cateId)
        object_data.put("page", page)
        HttpUtils.postWithObserver("news/news/getNews", object_data.toString())
            .map(object : GsonConvertForRx<BaseResponse<BaseItems<NewsInfoBean>>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Page 1 marks a fresh category, so the old items are dropped; switching tabs
                    // sends page 1 and replaces the list, while load-more pages 2, 3 and so on
                    // append to it.
                    if (page == 1) {
                        adapter.clearData()
                    }
                    adapter.addData(it.data.items)
                    adapter.notifyDataSetChanged()
                    // Called on the error path as well, so the load-more footer stops in both
                    // outcomes.
                    refresh.finishLoadMore()
                }, {
                    it.printStackTrace()
                    // A failed page is asked for again by the next load-more.
                    if (page > 1) currentPage = page - 1
                    refresh.finishLoadMore()
                }
            )
    }
}
