/*
 * Sets up home page modules once they have been laid out. CategoryPageChangeListener dims the dots
 * of the pages not shown. ModuleLayoutListener waits for its view's first global layout,
 * unregisters itself and calls fill once. Its subclasses fill the shop list, the goods grid and
 * the news module, each building an adapter from data already loaded and handing it to a
 * RecyclerView. NewsLayoutListener needs view.top, which holds its real value only after layout.
 */
package com.dorronor.mall.utils

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.NewsCategory
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.adapter.HpRecommendCardAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.CommonProductAdapter
import com.dorronor.waimai.adapter.NewBusinessAdapter
import com.dorronor.waimai.model.HomeShopItems
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator

/** Marks the dot of the category page shown. */
class CategoryPageChangeListener(private val llDots: LinearLayout) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // Example: with four dots and position 2, dot 2 gets alpha 1 and dots 0, 1 and 3 get 0.4.
        for (i in 0 until llDots.childCount) llDots.getChildAt(i).alpha = if (i == position) 1f else 0.4f
    }
}

/** Fills a list module once it has been laid out. */
abstract class ModuleLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Global layout fires on every layout pass, so removing the listener first keeps fill to
        // one run; without it, a fill that caused a relayout would call fill again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fill()
    }

    abstract fun fill()
}

/** The shop module: the takeaway shops, or with from "all" the mall shops (a tap opens the shop). */
class ShopLayoutListener(
    view: View, private val data: HpShopBean, private val parent: ViewGroup, llShopCategory: View,
    private val mallData: ShopListBean?, private val rvShops: RecyclerView, srlMain: SmartRefreshLayout,
    private val waimaiData: HomeShopItems?
) : ModuleLayoutListener(view) {
    override fun fill() {
        val context = parent.context
        rvShops.layoutManager = LinearLayoutManager(context)
        // Any other from value, including null, takes the takeaway branch.
        if (data.from == "all") {
            val adapter = CommonProductAdapter<ShopListBean.ItemsBean>(context, R.layout.list_item_mall_shop)
            adapter.bindDataHelper = { holder, item, _ ->
                Utils.LoadStrPicture(context, item.logo, holder.getView<ImageView>(R.id.iv_logo))
                holder.getView<TextView>(R.id.tv_title).text = item.title
            }
            // The shop id travels to the shop page as the "shopId" extra.
            adapter.setOnItemClickListener { _, item ->
                context.startActivity(Intent(context, MallShopHomeActivity::class.java).putExtra("shopId", item.shop_id))
            }
            adapter.addData(mallData?.items)
            rvShops.adapter = adapter
        } else {
            // Without takeaway data the style falls back to "1" and the list gets no items.
            val adapter = NewBusinessAdapter(context, waimaiData?.home_style ?: "1")
            adapter.addItemDataList(waimaiData?.items ?: emptyList())
            rvShops.adapter = adapter
        }
    }
}

/** The goods module: mall goods two to a row, each opening its goods page. */
class GoodsLayoutListener(
    view: View, private val parent: ViewGroup, llGoodsCategory: View, private val goodsBean: GoodsBean?,
    private val data: HpGoodsBean, private val rv: RecyclerView, srlMain: SmartRefreshLayout
) : ModuleLayoutListener(view) {
    override fun fill() {
        rv.layoutManager = GridLayoutManager(parent.context, 2)
        val adapter = HpRecommendCardAdapter("", data.newX?.color ?: "", "hide")
        // A null GoodsBean or null items leaves the grid empty.
        goodsBean?.items?.let { adapter.data.addAll(it) }
        rv.adapter = adapter
    }
}

/** The news module: its category tabs and list; picking a category scrolls the page to the module. */
class NewsLayoutListener(
    private val view: View, private val parent: ViewGroup, private val mi: MagicIndicator,
    private val rv: RecyclerView, private val srl: SmartRefreshLayout, private val data: NewsComponent
) : ModuleLayoutListener(view) {
    override fun fill() {
        val category = NewsCategory(parent.context, mi, rv, srl, data)
        var scroll: View? = parent
        // Walks up the parent chain to the nearest NestedScrollView, stopping at the first parent
        // that is not a View. If none is found, setNestedScrollView is never called.
        while (scroll != null && scroll !is NestedScrollView) scroll = scroll.parent as? View
        (scroll as? NestedScrollView)?.let { category.setNestedScrollView(it, view.top) }
    }
}
