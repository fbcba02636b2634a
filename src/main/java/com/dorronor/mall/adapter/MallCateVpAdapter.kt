/*
 * Splits the home category list into ViewPager pages. Each page is a RecyclerView grid of columns
 * by two rows. setData swaps the list and refreshes the pager. Taps are reported to the listener
 * with the category's index in the full list, not its index on the page.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.CommonProductAdapter

/** The home category grid: pages of two rows of columns categories each. */
class MallCateVpAdapter(private val context: Context, private val columns: Int) : PagerAdapter() {
    /**
     * Starts empty, so the pager shows zero pages until setData is called.
     */
    private var content: List<HpCategoryBean.ContentBean> = emptyList()
    private var listener: BaseListener<HpCategoryBean.ContentBean>? = null

    fun setData(data: HpCategoryBean) {
        content = data.content
        notifyDataSetChanged()
    }

    fun setOnCateClickListener(listener: BaseListener<HpCategoryBean.ContentBean>) {
        this.listener = listener
    }

    /**
     * Uses ceiling division over a page size of columns × 2. For example, 9 categories in 4
     * columns give (9 + 7) / 8 = 2 pages.
     */
    override fun getCount() = (content.size + columns * 2 - 1) / (columns * 2)

    /**
     * instantiateItem returns the page's RecyclerView as its key.
     */
    override fun isViewFromObject(view: View, any: Any) = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The first category index on this page. For example, page 1 with 4 columns starts at 8.
        val start = position * columns * 2
        val page = RecyclerView(context)
        page.layoutManager = GridLayoutManager(context, columns)
        val adapter = CommonProductAdapter<HpCategoryBean.ContentBean>(context, R.layout.mall_item_category)
        adapter.bindDataHelper = { holder, item, _ ->
            Utils.LoadStrPicture(context, item.photo, holder.getView<ImageView>(R.id.iv_icon))
            holder.getView<TextView>(R.id.tv_text).text = item.title
        }
        // The end is clamped to the list size, so the last page can be short. In the example
        // above, page 1 gets subList(8, 9), a single category.
        adapter.addData(content.subList(start, minOf(start + columns * 2, content.size)))
        // The page-local index i becomes an index into the full list. For example, with 5 columns,
        // page 1 and i = 2 report index 12.
        adapter.setOnItemClickListener { i, item -> listener?.onItemClick(start + i, item) }
        page.adapter = adapter
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
}
