/*
 * Builds the home page's module views from typed beans. Each public parse function inflates a
 * layout into the given parent without attaching it, fills it from the bean and returns the view,
 * which the caller must add itself. String keys in the bean, such as defaultX, adminClass, style,
 * from and open, choose the layout, layout manager, adapter and visibility; a key that no branch
 * matches mostly leaves the view as the layout defines it. Clicks go to listener objects built
 * from the bean or the parent. The shop, goods and news modules size themselves to the screen and
 * finish their setup in global layout listeners. The cart helpers change stored counts through
 * SaveCommodityUtils, then refresh the adapter and post EventBus messages.
 */
package com.dorronor.mall.utils

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.HpTimedRushBuyBean
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.LogUtil
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.parseColor
import com.dorronor.common.utils.toLongValue
import com.dorronor.common.widget.UPMarqueeView
import com.dorronor.mall.adapter.HpCouponAreaAdapter
import com.dorronor.mall.adapter.HpGroupBuyCardAdapter
import com.dorronor.mall.adapter.HpGroupBuyLargeAdapter
import com.dorronor.mall.adapter.HpGroupBuyListAdapter
import com.dorronor.mall.adapter.HpRecommendCardAdapter
import com.dorronor.mall.adapter.HpRecommendLargeAdapter
import com.dorronor.mall.adapter.HpRecommendListAdapter
import com.dorronor.mall.adapter.HpRushBuyCardAdapter
import com.dorronor.mall.adapter.HpRushBuyLargeAdapter
import com.dorronor.mall.adapter.HpRushBuyListAdapter
import com.dorronor.mall.adapter.MallCateVpAdapter
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.CountdownView
import com.dorronor.mall.widget.RvItemDecoration
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.adapter.CommonProductAdapter
import com.dorronor.waimai.adapter.SameCityTuijianAdapter
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.RushProductInfoBean
import com.dorronor.waimai.utils.GlideImageLoader
import com.dorronor.waimai.widget.RecommendWrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus

/**
 * Holds no fields, so each call depends only on its arguments, and every parse call returns a
 * newly created view.
 */
object HpModuleParser {

    /**
     * 热门搜索
     *
     * @param data 热门搜索数据
     */
    fun parseHotSearchKey(parent: ViewGroup, data: HpKeywordBean): View {
        // With attachToRoot false, the parent is used only to build layout params of its own type,
        // and the view is not yet in the hierarchy.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_hotsearch_key, parent, false)
        val llHotSearch = view.findViewById<LinearLayout>(R.id.ll_hot_search)
        // Clears any children the layout declares, so the row holds only the keyword views added
        // below.
        llHotSearch.removeAllViews()
        // The keyword count is read once; it marks the last index for margin trimming and is also
        // handed to every click listener.
        val size = data.content.size
        data.content.forEachIndexed { index, content ->
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // 8dp becomes pixels at the screen density; at density 3 each side margin is 24px.
            lp.marginStart = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                parent.context.resources.displayMetrics
            ).toInt()
            lp.marginEnd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                parent.context.resources.displayMetrics
            ).toInt()
            // The row's outer edges lose their margins. With three keywords the start/end margins
            // are 0/8, 8/8 and 8/0 dp. With a single keyword both are 0, because index 0 is also
            // size - 1.
            if (index == 0) {
                lp.marginStart = 0
            }
            if (index == size - 1) {
                lp.marginEnd = 0
            }
            val key = content.keyword
            val tvHotKey = TextView(parent.context)
            tvHotKey.text = key
            // data.color is stored without the leading '#', which is added here. Color.parseColor
            // throws IllegalArgumentException for any text that is not a valid hex color, and that
            // would abort building the whole module.
            tvHotKey.setTextColor(Color.parseColor("#${data.color}"))
            tvHotKey.layoutParams = lp
            // Each keyword gets its own listener instance carrying its keyword, the parent, the
            // keyword count, the whole bean and the row container.
            tvHotKey.setOnClickListener(HotSearchKeyClickListener(key, parent, size, data, llHotSearch))
            llHotSearch.addView(tvHotKey)
        }
        // The bean's background is applied only when the field has text; otherwise the layout's
        // own background stays.
        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }
        return view
    }

    /**
     * 分类
     *
     * @param data 分类数据
     */
    fun parseCategory(parent: ViewGroup, data: HpCategoryBean,
                      callback: (HpCategoryBean.ContentBean) -> Unit): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_category, parent, false)
        val vpCategory = view.findViewById<ViewPager>(R.id.vpCategory)
        val llDots = view.findViewById<LinearLayout>(R.id.llDots)
        // The page listener gets the dot container, which is filled only later in the matching
        // branch, so the listener and the dots share that one LinearLayout.
        vpCategory.addOnPageChangeListener(CategoryPageChangeListener(llDots))
        // Only "four" and "five" are handled. Any other value leaves the pager with no adapter and
        // adds no dots, so the check further down hides the dot row.
        when (data.defaultX) {
            "four" -> {
                // Each page holds 4 * 2 = 8 entries in this variant.
                val pageSize = 4 * 2
                // The size is divided as a double so the ceiling counts a partial last page: 13
                // entries / 8 = 1.625, which gives 2 pages. Zero entries gives 0 pages and no
                // dots.
                val pageCount = Math.ceil(data.content.size / pageSize.toDouble()).toInt()
                for (i in 0 until pageCount) {
                    val dot = View(parent.context)
                    dot.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    // Dot size and margins are raw pixels, not dp, so dots look smaller on denser
                    // screens.
                    val lp = LinearLayout.LayoutParams(10, 10)
                    lp.marginStart = 8
                    lp.marginEnd = 8
                    llDots.addView(dot, lp)
                }
                // The column count passed to the adapter matches the 4 used in pageSize above.
                val vpAdapter = MallCateVpAdapter(parent.context, 4)
                vpAdapter.setData(data)
                // The caller's lambda is wrapped in a listener object, and the adapter calls that
                // listener when a category is picked.
                vpAdapter.setOnCateClickListener(ParseCategoryListener(callback))
                vpCategory.adapter = vpAdapter
            }
            "five" -> {
                // Ten entries per page: 21 entries / 10 = 2.1, which rounds up to 3 pages and 3
                // dots.
                val pageSize = 5 * 2
                val pageCount = Math.ceil(data.content.size / pageSize.toDouble()).toInt()
                for (i in 0 until pageCount) {
                    val dot = View(parent.context)
                    dot.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    val lp = LinearLayout.LayoutParams(10, 10)
                    lp.marginStart = 8
                    lp.marginEnd = 8
                    llDots.addView(dot, lp)
                }
                val vpAdapter = MallCateVpAdapter(parent.context, 5)
                vpAdapter.setData(data)
                vpAdapter.setOnCateClickListener(ParseCategoryListener(callback))
                vpCategory.adapter = vpAdapter
            }
        }
        // With zero or one page there is nothing to page through, so the dot row is removed from
        // layout rather than showing a single dot.
        if (llDots.childCount <= 1) {
            llDots.visibility = View.GONE
        } else {
            llDots.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }
        return view
    }

    /**
     * 轮播图
     *
     * @param data 轮播图数据
     */
    fun parseBanner(parent: ViewGroup, data: HpBannerBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_looper_banner, parent, false)
        var banner = view.findViewById<Banner>(R.id.lyBanner)
        val displayMetrics = parent.context.resources.displayMetrics
        // The banner's existing layout params are changed in place and then set back, so a height
        // the layout itself defines survives when adminClass matches no case.
        var lp = banner.layoutParams
        // Banner height is derived from screen width: p11 is square, p31 is a third of the width,
        // p54 is four fifths of it and p169 is width * 9 / 16 (1080px gives 607px). Other values
        // keep the height from the layout.
        when (data.adminClass) {
            "p11" -> {
                lp.height = displayMetrics.widthPixels
            }
            "p31" ->
                lp.height = (displayMetrics.widthPixels / 3.0).toInt()
            "p54" ->
                lp.height = (displayMetrics.widthPixels / (5f / 4f)).toInt()
            "p169" ->
                lp.height = (displayMetrics.widthPixels / (16f / 9f)).toInt()
        }
        // Setting the params again, even though it is the same object, makes the banner lay out
        // with the new height.
        banner.layoutParams = lp
        // Images are collected in content order, so a banner position matches the index of the
        // same entry in data.content.
        val images = ArrayList<Any>()
        for (content in data.content) images.add(content.banner)
        // Auto play with a 5000 ms delay applies only in the turning branch; the "hide" branch
        // turns it off again before start.
        banner.isAutoPlay(true)
        banner.setDelayTime(5000)
        banner.setImages(images)
        banner.setImageLoader(GlideImageLoader())
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        // The per-image listener is set only in the turning branch. With "hide", the images stand
        // still and a single click listener covers the whole banner.
        if ("hide" == data.banner_lunbo) {
            banner.setOnClickListener(BannerClickListener(data))
            // isAutoPlay returns the banner, which lets start be chained.
            banner.isAutoPlay(false).start()
        } else {
            banner.setOnBannerListener(BannerListener(data))
            banner.start()
        }
        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }
        return view
    }

    /**
     * 限时抢购
     *
     * @param data 限购数据
     */
    fun parseRushBuy(parent: ViewGroup, data: HpRushBuyBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_rush_to_buy, parent, false)
        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        // The title image is loaded and made clickable only when style is exactly "show"; any
        // other value, including a differing case, hides it.
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener(RushBuyClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        val rvRushBuy = view.findViewById<RecyclerView>(R.id.rvRushBuy)
        // "small" and "big" use vertical lists, while "middle" uses a two-column grid with an item
        // decoration. An unmatched value sets no layout manager or adapter, and a RecyclerView
        // without a layout manager shows no items.
        when (data.defaultX) {
            "small" -> {
                rvRushBuy.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRushBuyListAdapter(data.newX.color)
                // orEmpty turns a null item list into an empty one, so the adapter is filled
                // without a null check.
                adapter.data.addAll(data.items.orEmpty())
                rvRushBuy.adapter = adapter
            }
            "middle" -> {
                rvRushBuy.layoutManager = GridLayoutManager(parent.context, 2)
                rvRushBuy.addItemDecoration(RvItemDecoration(parent.context, 8, true))
                val adapter = HpRushBuyCardAdapter(data.newX.color)
                adapter.data.addAll(data.items.orEmpty())
                rvRushBuy.adapter = adapter
            }
            "big" -> {
                rvRushBuy.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRushBuyLargeAdapter(data.newX.color)
                adapter.data.addAll(data.items.orEmpty())
                rvRushBuy.adapter = adapter
            }
        }
        // Unlike the group-buy, bargain and recommend modules, this view stays visible even when
        // it has no items.
        return view
    }

    /**
     * 团购
     *
     * @param data 团购数据
     */
    fun parseGroupBuy(parent: ViewGroup, data: HpGroupBuyBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_group_buy, parent, false)
        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener(GroupBuyTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // The whole module, including its title, is removed from layout when the item list is null
        // or empty. The branches below still run and fill an empty adapter.
        view.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "small" -> {
                val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpGroupBuyListAdapter(data.newX.color)
                adapter.data.addAll(data.items.orEmpty())
                rvGroupBuy.adapter = adapter
            }
            "middle" -> {
                val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = GridLayoutManager(parent.context, 2)
                val adapter = HpGroupBuyCardAdapter(data.newX.color)
                adapter.data.addAll(data.items.orEmpty())
                rvGroupBuy.adapter = adapter
            }
            "big" -> {
                val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
                // Only the large variant receives data.button; the list and card adapters take
                // only the color.
                val adapter = HpGroupBuyLargeAdapter(data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvGroupBuy.adapter = adapter
            }
        }
        return view
    }

    /**
     * 砍价
     *
     * @param data 砍价数据
     */
    fun parseBargain(parent: ViewGroup, data: HpBargainBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_bargain, parent, false)
        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener(BargainTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // Same rule as the group-buy module: no items means the module takes no space.
        view.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "small" -> {
                val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = LinearLayoutManager(parent.context)
                // Bargain items are shown with the recommend adapters, which get the style, color
                // and button settings of the bean.
                val adapter = HpRecommendListAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvBargain.adapter = adapter
            }
            "middle" -> {
                val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = GridLayoutManager(parent.context, 2)
                val adapter = HpRecommendCardAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvBargain.adapter = adapter
            }
            "big" -> {
                val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRecommendLargeAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvBargain.adapter = adapter
            }
        }
        return view
    }

    /**
     * 推荐模式
     *
     * @param data 推荐数据
     */
    fun parseRecommend(parent: ViewGroup, data: HpRecommendBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_recommend, parent, false)
        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener(RecommendTitleClickListener(parent))
        } else {
            ivTitle.visibility = View.GONE
        }
        // This method follows the same pattern as parseBargain: the title is shown only for
        // "show", the module is gone when it has no items, and defaultX picks a list, a two-column
        // grid or a large list.
        view.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "small" -> {
                val rvRecommend = view.findViewById<RecyclerView>(com.shidouyx.waimai.R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRecommendListAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvRecommend.adapter = adapter
            }
            "middle" -> {
                val rvRecommend = view.findViewById<RecyclerView>(com.shidouyx.waimai.R.id.rvRecommend)
                rvRecommend.layoutManager = GridLayoutManager(parent.context, 2)
                val adapter = HpRecommendCardAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvRecommend.adapter = adapter
            }
            "big" -> {
                val rvRecommend = view.findViewById<RecyclerView>(com.shidouyx.waimai.R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                val adapter = HpRecommendLargeAdapter(data.newX.style, data.newX.color, data.button)
                adapter.data.addAll(data.items.orEmpty())
                rvRecommend.adapter = adapter
            }
        }
        return view
    }

    /**
     * 商家
     *
     * @param data 商家数据
     */
    fun parseShop(
        parent: ViewGroup, data: HpShopBean,
        actionBarHeight: Int, statusBarHeight: Int, waimaiData: HomeShopItems?,
        mallData: ShopListBean?
    ):
            View {
        // A from value of "all" picks the general shop layout; any other value gets the other shop
        // layout.
        val view =
            if (data.from == "all") {
                LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_shop, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_waimai_shop, parent, false)
            }

        // The cast holds only when the parent builds LinearLayout.LayoutParams, that is, when it
        // is a LinearLayout. Any other parent makes this line throw ClassCastException.
        val lp = view.layoutParams as LinearLayout.LayoutParams
        val displayMetrics = parent.context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        lp.width = screenWidth
        // The module fills the screen below the action bar. For example, a 2340px high screen with
        // a 168px action bar gives 2172px.
        lp.height = screenHeight - actionBarHeight
        // Asks for a new layout pass so the changed width and height take effect.
        view.requestLayout()
        val srlMain = view.findViewById<SmartRefreshLayout>(com.shidouyx.waimai.R.id.srlMain)
        // Pull-to-refresh is switched off inside the module, and the view is still passed on to
        // the layout listener.
        srlMain.setEnableRefresh(false)
        val rvShops = view.findViewById<RecyclerView>(R.id.rvShops)
        val llShopCategory = view.findViewById<View>(com.shidouyx.waimai.R.id.llShopCategory)
        // Adapter and category setup is deferred to a global layout listener, which gets the
        // module's views, the parent and both data sources. Either waimaiData or mallData may be
        // null, so the listener must cope with a missing source.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            ShopLayoutListener(
                view, data, parent, llShopCategory, mallData, rvShops, srlMain,
                waimaiData
            )
        )
        return view
    }

    /**
     * 商家商品
     *
     * @param goodsBean 商家商品数据
     */
    fun parseGoods(
        parent: ViewGroup, data: HpGoodsBean, actionBarHeight: Int,
        statusBarHeight: Int, goodsBean: GoodsBean?
    ): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_goods, parent, false)
        // Same sizing as parseShop: the parent must produce LinearLayout.LayoutParams, and the
        // height is the screen height minus actionBarHeight.
        val lp = view.layoutParams as LinearLayout.LayoutParams
        val displayMetrics = parent.context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        lp.width = screenWidth
        lp.height = screenHeight - actionBarHeight
        view.requestLayout()
        when (data.newX.style) {
            "A" -> {

            }

            "B" -> {

            }

            "C" -> {

            }

            "D" -> {

            }
        }
        val srlMain = view.findViewById<SmartRefreshLayout>(com.shidouyx.waimai.R.id.srlMain)
        srlMain.setEnableRefresh(false)
        val rvShops = view.findViewById<RecyclerView>(R.id.rvShopGoods)
        val llGoodsCategory = view.findViewById<View>(R.id.llGoodsCategory)
        // All list setup is deferred to the listener, which gets the view, the parent, the
        // category header, the possibly null goodsBean, the module bean, the list and the refresh
        // layout.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            GoodsLayoutListener(
                view, parent,
                llGoodsCategory, goodsBean, data, rvShops, srlMain
            )
        )
        return view
    }

    fun parseActivity(parent: ViewGroup, data: HpActivityBean): View {
        // Every branch assigns view, including the else fallback, so the later background call and
        // the return never read it before it is set.
        lateinit var view: View
        // Each style has a fixed number of image slots: stA uses a list of any length, stB 2, stC
        // 3, stD 4, stE 4, stF 6, stG 1, stH 6 and stI 4. data.content must hold at least that
        // many entries. Indexing past its size throws IndexOutOfBoundsException, and the ?. calls
        // below guard only against a null entry, not a missing one.
        when (data.defaultX) {
            "stA" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_1, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    // Index -1 marks a click on the title image, as opposed to a content slot.
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val rvCoupon = view.findViewById<RecyclerView>(R.id.rv_coupons)
                // stA lays out coupons in a single horizontal row.
                rvCoupon.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = HpCouponAreaAdapter()
                // This is the only style that shows every content entry, whatever the count.
                adapter.data.addAll(data.content)
                rvCoupon.adapter = adapter
            }
            "stB" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_2, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
                // Each slot's listener index is the same index used to load its image, so a click
                // reports the entry that was drawn there.
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivLeft)
                ivLeft.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivRight = view.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context).asBitmap().load(data.content[1].banner).into(ivRight)
                ivRight.setOnClickListener(ActivityViewClickListener(data, 1))
            }
            "stC" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_4, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivLeft)
                ivLeft.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivTop = view.findViewById<ImageView>(R.id.iv_top)
                Glide.with(parent.context).asBitmap().load(data.content[1].banner).into(ivTop)
                ivTop.setOnClickListener(ActivityViewClickListener(data, 1))
                val ivBottom = view.findViewById<ImageView>(R.id.iv_bottom)
                Glide.with(parent.context).asBitmap().load(data.content[2].banner).into(ivBottom)
                ivBottom.setOnClickListener(ActivityViewClickListener(data, 2))
            }
            "stD" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_5, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeftTop = view.findViewById<ImageView>(R.id.iv_left_top)
                // A null entry in content gives a null load source instead of throwing; what the
                // image then shows is up to Glide.
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivLeftTop)
                ivLeftTop.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivRightTop = view.findViewById<ImageView>(R.id.iv_right_top)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivRightTop)
                ivRightTop.setOnClickListener(ActivityViewClickListener(data, 1))
                val ivLeftBottom = view.findViewById<ImageView>(R.id.iv_left_bottom)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivLeftBottom)
                ivLeftBottom.setOnClickListener(ActivityViewClickListener(data, 2))
                val ivRightBottom = view.findViewById<ImageView>(R.id.iv_right_bottom)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivRightBottom)
                ivRightBottom.setOnClickListener(ActivityViewClickListener(data, 3))
            }
            "stE" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_6, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivBigThumb = view.findViewById<ImageView>(R.id.iv_big_thumb)
                // Here the first slot is read without ?., unlike slots 1 to 3, so a null first
                // entry throws NullPointerException.
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivBigThumb)
                ivBigThumb.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivBigLeft = view.findViewById<ImageView>(R.id.iv_big_left)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivBigLeft)
                ivBigLeft.setOnClickListener(ActivityViewClickListener(data, 1))
                val ivSmallLeft = view.findViewById<ImageView>(R.id.iv_small_left)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivSmallLeft)
                ivSmallLeft.setOnClickListener(ActivityViewClickListener(data, 2))
                val ivSmallRight = view.findViewById<ImageView>(R.id.iv_small_right)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivSmallRight)
                ivSmallRight.setOnClickListener(ActivityViewClickListener(data, 3))
            }
            "stF" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_7, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivLeft)
                ivLeft.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivRight = view.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivRight)
                ivRight.setOnClickListener(ActivityViewClickListener(data, 1))
                val ivLeftOne = view.findViewById<ImageView>(R.id.iv_left_one)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivLeftOne)
                ivLeftOne.setOnClickListener(ActivityViewClickListener(data, 2))
                val ivLeftTwo = view.findViewById<ImageView>(R.id.iv_left_two)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivLeftTwo)
                ivLeftTwo.setOnClickListener(ActivityViewClickListener(data, 3))
                val ivRightOne = view.findViewById<ImageView>(R.id.iv_right_one)
                Glide.with(parent.context).asBitmap().load(data.content[4]?.banner).into(ivRightOne)
                ivRightOne.setOnClickListener(ActivityViewClickListener(data, 4))
                val ivRightTwo = view.findViewById<ImageView>(R.id.iv_right_two)
                Glide.with(parent.context).asBitmap().load(data.content[5]?.banner).into(ivRightTwo)
                ivRightTwo.setOnClickListener(ActivityViewClickListener(data, 5))
            }
            "stG" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_3, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivBigThumb = view.findViewById<ImageView>(R.id.iv_big_thumb)
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivBigThumb)
                ivBigThumb.setOnClickListener(ActivityViewClickListener(data, 0))
            }
            "stH" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_8, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivTopLeft = view.findViewById<ImageView>(R.id.iv_top_left)
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivTopLeft)
                ivTopLeft.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivTopMiddle = view.findViewById<ImageView>(R.id.iv_top_middle)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivTopMiddle)
                ivTopMiddle.setOnClickListener(ActivityViewClickListener(data, 1))
                val ivTopRight = view.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivTopRight)
                ivTopRight.setOnClickListener(ActivityViewClickListener(data, 2))
                val ivBottomLeft = view.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivBottomLeft)
                ivBottomLeft.setOnClickListener(ActivityViewClickListener(data, 3))
                val ivBottomMiddle = view.findViewById<ImageView>(R.id.iv_bottom_middle)
                Glide.with(parent.context).asBitmap().load(data.content[4]?.banner).into(ivBottomMiddle)
                ivBottomMiddle.setOnClickListener(ActivityViewClickListener(data, 4))
                val ivBottomRight = view.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context).asBitmap().load(data.content[5]?.banner).into(ivBottomRight)
                ivBottomRight.setOnClickListener(ActivityViewClickListener(data, 5))
            }
            "stI" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_9, parent, false)
                // stI sets a background from '#' plus background_color at once. When
                // background_color has text, the Utils.parseColor call after the when runs later
                // and sets the background again.
                view.setBackgroundColor("#${data.background_color}".parseColor())
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener(ActivityViewClickListener(data, -1))
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivTopLeft = view.findViewById<ImageView>(R.id.iv_top_left)
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivTopLeft)
                ivTopLeft.setOnClickListener(ActivityViewClickListener(data, 0))
                val ivTopRight = view.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivTopRight)
                ivTopRight.setOnClickListener(ActivityViewClickListener(data, 1))
                val ivBottomLeft = view.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivBottomLeft)
                ivBottomLeft.setOnClickListener(ActivityViewClickListener(data, 2))
                val ivBottomRight = view.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivBottomRight)
                ivBottomRight.setOnClickListener(ActivityViewClickListener(data, 3))
            }
            else -> {
                // An unknown style yields an empty plain view with no layout params of its own, so
                // the module takes up no visible content.
                view = View(parent.context)
            }
        }
        // Runs for every style, and because it comes last it overrides any background set inside a
        // branch.
        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }
        return view
    }

    fun parserGonggao(parent: ViewGroup, data: HomeGonggaoBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_gonggao_layout, parent, false)
        val tv = view.findViewById<TextView>(R.id.tv_gonggao)
        // Only the exact value "1" shows the notice; any other value hides the whole view.
        if (!data.open.equals("1")) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            // The safe call leaves the text null when gonggao is missing, so the TextView shows
            // nothing.
            tv.text = data.gonggao?.title
        }
        // The listener is attached even when the view is hidden; it simply cannot be clicked then.
        tv.setOnClickListener(GonggaoClickListener(data))
        return view
    }

    fun parseRecommendProduct(parent: ViewGroup, data: HpRecommendProduct): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hp_recommend_layout, parent, false)
        val rv = view.findViewById<RecyclerView>(R.id.rv_list)
        val tv = view.findViewById<TextView>(R.id.tv_title)
        // The title is inserted into a formatted string resource as its single argument.
        tv.text = parent.context.getString(R.string.新品推荐, data.title)
        rv.layoutManager = GridLayoutManager(parent.context, 2)
        val adapter = CommonProductAdapter<Data_WaiMai_ShopDetail.DetailEntity>(parent.context, R.layout.list_item_rush_buy2_layout)
        // The binder keeps a reference to the adapter it binds for, and it is set before any data
        // is added.
        adapter.bindDataHelper = RecommendProductBinder(adapter)
        adapter.addData(data.items)
        rv.adapter = adapter
        // The item click listener is attached after data and adapter are in place, and it carries
        // the parent.
        adapter.setOnItemClickListener(RecommendProductItemClickListener(parent))
        return view
    }

    /**
     * A count below 1 hides both the count and the minus button, while the text is still updated.
     * For example, 0 leaves both gone with text "0", and 2 shows "2" with the minus button.
     */
    fun setCommodityCount(tvCount: TextView, tvMinus: TextView, count: Int) {
        tvCount.text = count.toString()
        if (count < 1) {
            tvMinus.visibility = View.GONE
            tvCount.visibility = View.GONE
        } else {
            tvCount.visibility = View.VISIBLE
            tvMinus.visibility = View.VISIBLE
        }
    }

    fun minusCommodity(item: Goods, holder: BaseViewHolder, adapter: RecyclerView.Adapter<*>) {
        // The adapter and EventBus are notified only when SaveCommodityUtils reports that the
        // decrease happened.
        val isMinusSucceed: Boolean = SaveCommodityUtils.minusCommodity(item, item.name, "-1")
        if (isMinusSucceed) {
            notifyGoodsCountChange(adapter, holder)
        }
    }

    fun addCommodity(
        item: Goods,
        tvMinus: View,
        holder: BaseViewHolder,
        adapter: RecyclerView.Adapter<*>,

        ) {
        // Refuses the add when the stock is less than the current cart count plus one. With
        // sale_sku 5 and 5 already in the cart, 5 < 6, so the toast shows and nothing changes.
        // With 4 in the cart, 5 < 5 is false and the add goes ahead.
        if (item.sale_sku < SaveCommodityUtils.getGoodsNum(
                item.shop_id,
                item.product_id
            ) + 1
        ) {
            // tvMinus is used only as the source of a Context for the toast.
            Toast.makeText(tvMinus.context, R.string.库存不足, Toast.LENGTH_SHORT).show()
            return
        }
        SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id, "-1")
        val isPlusSucceed =
            SaveCommodityUtils.addCommodity(item, "", item.name, "-1")
        // As with minusCommodity, the refresh and events follow only a successful add.
        if (isPlusSucceed) {
            LogUtil.i("tvAdd--->" + SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id))
            notifyGoodsCountChange(adapter, holder)
        }
    }

    private fun notifyGoodsCountChange(adapter: RecyclerView.Adapter<*>, holder: BaseViewHolder) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to a
        // current adapter position. In that case the whole list is redrawn instead of one row.
        val position = holder.adapterPosition
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        } else {
            adapter.notifyDataSetChanged()
        }
        // Both events are posted after every successful count change, whether or not a single-row
        // refresh was possible.
        EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
        EventBus.getDefault().post(MessageEvent(NewSearchActivity.REFRESH_GOODS))
    }

    fun parseRecommendShop(parent: ViewGroup, data: HpRecommendShop): View {
        // Unlike the other modules, this one builds its RecyclerView in code with no layout file:
        // a white list with match-parent width and wrap-content height.
        val rv = RecyclerView(parent.context)
        rv.setBackgroundColor(Color.WHITE)
        rv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rv.layoutManager = LinearLayoutManager(parent.context)
        val adapter =
            RvNearbyAdapter(parent.context, data.youhui)
        adapter.addItemDataList(data.items)
        rv.adapter = adapter
        return rv
    }

    fun parserSameCityTuijian(
        parent: ViewGroup,
        sameCityTuijianBean: HomeSameCityInfoRecommend
    ): View {
        val context = parent.context;
        val inflater = LayoutInflater.from(context);
        val view = inflater.inflate(R.layout.samecity_tuijian_layout, parent, false);
        // The header is inflated on its own and later handed to the wrapping RecyclerView as its
        // header, not placed in the main layout.
        val headView = inflater.inflate(R.layout.samecity_tuijian_head_layout, parent, false);
        val rv = view.findViewById<RecommendWrapRecyclerView>(R.id.rv_samecity_tuijian);
        val head = headView.findViewById<ImageView>(R.id.tuijian_head_img);
        // The header image is shown only when title is non-null, its style equals "show" and its
        // photo has text. A null title leaves visibility as the header layout defines it.
        if (sameCityTuijianBean.title != null) {
            if (sameCityTuijianBean.title.style.equals("show")) {
                if (!TextUtils.isEmpty(sameCityTuijianBean.title.photo)) {
                    head.visibility = View.VISIBLE
                    Glide.with(context).load(sameCityTuijianBean.title.photo).into(head);
                } else {
                    head.visibility = View.GONE
                }

            } else {
                head.visibility = View.GONE
            }

        }
        // The header click listener is attached in every case, including when the image is gone.
        head.setOnClickListener(SameCityHeadClickListener(sameCityTuijianBean))
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        val adapter = SameCityTuijianAdapter(context);
        rv.setAdapter(adapter);
        // The header is added after the adapter is set, and the bean reaches the adapter only at
        // the end, through a setter rather than the constructor.
        rv.addHeaderView(headView);
        adapter.setSameCityInfoRecommendBean(sameCityTuijianBean);
        return view;
    }

    fun parseNewsComponent(
        parent: ViewGroup,
        data: NewsComponent,
        actionBarHeight: Int,
        statusBarHeight: Int
    ): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mall_hpm_news, parent, false);
        // Refresh is disabled here; list and tab setup happen in the layout listener, which gets
        // the indicator, list, refresh layout and bean.
        val srlMain = view.findViewById<SmartRefreshLayout>(com.shidouyx.waimai.R.id.srlMain);
        srlMain.setEnableRefresh(false);
        val mi = view.findViewById<MagicIndicator>(R.id.mi_indicator);
        val rv = view.findViewById<RecyclerView>(com.shidouyx.waimai.R.id.rvList);
        // Setup waits for a global layout pass, as in parseShop and parseGoods.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            NewsLayoutListener(
                view, parent, mi, rv, srlMain,
                data
            )
        );
        return view;
    }

    fun parseNewsRecommend(parent: ViewGroup, newsRecommend: HpNewsRecommend): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_news_recommend_layout, parent, false);
        val arrow = view.findViewById<View>(com.shidouyx.waimai.R.id.iv_arrow);
        // The arrow's listener carries the parent and the whole recommend bean.
        arrow.setOnClickListener(NewsArrowClickListener(parent, newsRecommend))
        Utils.LoadStrPicture(
            parent.context, newsRecommend.title.photo,
            view.findViewById(R.id.iv_image)
        )
        val upMarqueeView = view.findViewById<UPMarqueeView>(R.id.up_mview);
        // The marquee gets its items through setData before setViews is called, and the click
        // listener is attached last.
        upMarqueeView.setData(newsRecommend.items);
        upMarqueeView.setViews();
        // NewsItemClickListener is passed by name without a constructor call, so one shared object
        // handles clicks for every marquee built here.
        upMarqueeView.setOnItemClickListener(NewsItemClickListener);
        return view;
    }

    /**
     * This overload is picked over the earlier parseRushBuy by its parameter types, a timed bean
     * plus a SmartRefreshLayout.
     */
    fun parseRushBuy(
        parent: ViewGroup, rushBuyBean: HpTimedRushBuyBean,
        refresh: SmartRefreshLayout
    ): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hp_rush_buy_layout, parent, false);
        val tvMore = view.findViewById<View>(R.id.tv_more);
        tvMore.setOnClickListener(RushBuyClickListener(parent))
        val huodong = rushBuyBean.huodong
        // The time is converted to whole seconds, because stime and ltime are compared as second
        // values.
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        // The sale counts as running when stime <= now < ltime. With stime 1000 and ltime 2000,
        // now 1500 is in time, while now 2000 is not. A null huodong is never in time.
        val inTime: Boolean = if (huodong != null) {
            currentTimeSeconds >= huodong.stime.toLongValue() && currentTimeSeconds < huodong.ltime.toLongValue()
        } else {
            false
        }
        val cvTime = view.findViewById<CountdownView>(R.id.cv_time);
        // The countdown shows only while the sale is running.
        cvTime.visibility = if (inTime) View.VISIBLE else View.GONE;
        cvTime.setShowMillisecond(false)
        if (inTime) {
            // inTime can be true only when huodong is non-null, so the !! holds here. The end time
            // in seconds is multiplied by 1000 to give a millisecond deadline.
            cvTime.setDeadline(huodong!!.ltime.toLongValue() * 1000L);
            // The countdown listener gets the sale data and the page's refresh layout passed in by
            // the caller.
            cvTime.setListener(RushBuyCountdownListener(inTime, huodong, refresh));

        }
        val rv = view.findViewById<RecyclerView>(R.id.rv_list);
        rv.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false);
        val adapter = CommonProductAdapter<RushProductInfoBean>(parent.context, R.layout.list_item_rush_buy_layout);
        // Three cards fit across the screen after 20dp and 32dp are taken off. On a 1080px screen
        // where these give 60px and 96px, each card is (1080 - 60 - 96) / 3 = 308px; the integer
        // division drops any remainder.
        val itemWidth =
            (parent.context.resources.displayMetrics.widthPixels - 20.dp2px(parent.context).toInt() - 32.dp2px(parent.context)
                .toInt()) / 3
        adapter.bindDataHelper = RushBuyItemBinder(itemWidth);
        adapter.setOnItemClickListener(RushBuyProductClickListener(parent));
        // Products are added after the binder and click listener are set, and the adapter is
        // attached to the list last.
        adapter.addData(rushBuyBean.products);
        rv.adapter = adapter;
        return view;
    }

}
