/*
 * Shows a shop's catalog as three linked selectors: a left category list, a vertically paged
 * product view where each page is one top-level category, and a sub-category strip with an
 * expandable tag panel. mShopDetail must be set before the view is created; onViewCreated then
 * runs initView, which builds every adapter, and initData, which fills the category list and the
 * first page from firstgroup_items. Turning a page calls loadNextPage, which takes the page's
 * groups from cacheGoods or fetches them in requestProducts. Both paths go through transformData
 * and setProductsData, which also refresh the sub-category selectors. List clicks, tag selections
 * and product scrolling keep the three selectors in sync. A cart check runs on data load and
 * whenever the fragment is shown again, and EventBus refresh events redraw the visible adapters.
 */
package com.dorronor.waimai.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.listener.BaseListener
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.common.model.ShopDetail
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.GoodsDetailActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.adapter.CategoryAdapter
import com.dorronor.waimai.adapter.MarketProductAdapter
import com.dorronor.waimai.adapter.SubCategoryAdapter
import com.dorronor.waimai.adapter.SubCategoryTagAdapter
import com.dorronor.waimai.dialog.GuiGeDialog
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MarketProductsInfoBean
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.OrderingPersonBean
import com.dorronor.waimai.utils.GsonConvertForRx
import com.dorronor.waimai.utils.ScreenUtils
import com.dorronor.waimai.widget.VerticalPageView

import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_category.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.reactivestreams.Subscription

class CategoryFragment : Fragment() {
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var subCategoryAdapter: SubCategoryAdapter
    private lateinit var subCategoryTagAdapter: SubCategoryTagAdapter
    private lateinit var guigeDialog: GuiGeDialog
    var mShopDetail: ShopDetail? = null
    var subscribe: Disposable? = null
    private val productRequests = CompositeDisposable()
    private var animator: ObjectAnimator? = null
    /**
     * Holds a category id asked for through selectCate before categoryAdapter exists; initData
     * applies it once items arrive and then clears it.
     */
    private var selectedCateId: String? = null

    /**
     * Keyed by cate_id, each value is one page: a list of groups, each starting with a header
     * Goods that carries cateNodeInfo, followed by that group's products. requestProducts fills it
     * and loadNextPage reads it.
     */
    private val cacheGoods: HashMap<String, ArrayList<ArrayList<Goods>>> = HashMap()
    /**
     * This one instance is passed to every GuiGeDialog.setData call from the product lists.
     */
    private val orderingPersonBean = OrderingPersonBean()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        val shopDetail = mShopDetail
        if (shopDetail != null) {
            initData(shopDetail)
        }
        // Registered only after initView and initData, because onMessageEvent touches vpvList and
        // categoryAdapter, which exist only once initView has run.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated; EventBus rejects a second register of the
        // same subscriber, so a recreated view depends on this unregister.
        EventBus.getDefault().unregister(this)
        // Requests still under way would otherwise reach the views that are gone.
        subscribe?.dispose()
        productRequests.clear()
    }

    /**
     * A null cate, or a link without cate_id, does nothing; otherwise the category is selected
     * now, or stored for initData if the list is not built yet.
     */
    fun selectCate(cate: HpCategoryBean.ContentBean?) {
        cate?.apply {
            val cateId = getCateId(this)
            cateId?.apply {
                if (::categoryAdapter.isInitialized) {
                    val index = categoryAdapter.selectCategory(cateId)
                    rvCategory.smoothScrollToPosition(index)
                } else {
                    // Inside this apply, this is the cateId string, not the ContentBean.
                    selectedCateId = this
                }
            }
        }
    }

    private fun getCateId(contentBean: HpCategoryBean.ContentBean): String? {
        if (contentBean.advlink.isNullOrEmpty()) {
            return null
        }
        // For a link containing "cate_id=42&x=1" this returns "42"; "cate_id=" followed by no
        // digits returns an empty string, since \d* matches zero digits, and initData ignores an
        // empty stored id.
        var matcher = Pattern.compile("cate_id=(\\d*)").matcher(contentBean.advlink)
        return if (matcher.find()) matcher.group(1) else null
    }

    private fun initView() {
        guigeDialog = GuiGeDialog(activity)

        etSearch.setOnClickListener {
            startActivity(Intent(context!!, NewSearchActivity::class.java))
        }
        ScreenUtils.setPaddingHeight(context, fm_title)
        // context!! relies on the fragment being attached, which holds while onViewCreated is
        // running.
        categoryAdapter = CategoryAdapter(context!!)
        categoryAdapter.setOnItemClickListener(object : BaseListener<ShopDetail.ItemsEntity> {
            override fun onItemClick(position: Int, itemData: ShopDetail.ItemsEntity) {
                // Only moves the pager; the highlight in the left list is updated in loadNextPage.
                vpvList.selectPosition(position)
            }
        })
        rvCategory.layoutManager = LinearLayoutManager(context)
        rvCategory.adapter = categoryAdapter

        // The header and footer are the pull-down and pull-up prompts for the previous and next
        // category, 80dp and 160dp tall.
        vpvList.setHeaderView(TextView(context!!).apply {
            text = getString(R.string.下拉加载上一个)
            gravity = Gravity.CENTER
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(80, context).toInt())
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.parseColor("#333333"))
        })
        vpvList.setFooterView(TextView(context!!).apply {
            text = getString(R.string.上拉加载下一个)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(160, context).toInt())
            setBackgroundColor(Color.WHITE)
        })
        // Each page built here gets its own RecyclerView, adapter and scroll listener; the rest of
        // this class reaches the active one through vpvList.currentContentView.
        vpvList.setContentBuilder {
            RecyclerView(context!!).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                layoutManager = LinearLayoutManager(context)
                adapter = MarketProductAdapter(context)
                val marketProductAdapter = adapter as MarketProductAdapter
                marketProductAdapter.setShowSpecListener { goods ->
                    guigeDialog.setData(goods, orderingPersonBean)
                    guigeDialog.show()
                }
                marketProductAdapter.setOnGoodsClickListener { goShopGoodsDetail(it) }
                itemAnimator = null
                val scrollChangeListener =
                    ScrollChangeListener().apply {
                        // As the products scroll, the category at the top is reported; an index
                        // below zero means the strip does not know that id, and the tags are left
                        // as they are.
                        setOnCateChangeListener { cateId ->
                            val index = subCategoryAdapter.setAndGetSelectPositionByCate(cateId)
                            if (index >= 0) {
                                subCategoryTagAdapter.setSelectPosition(index)
                                subCategoryTagAdapter.notifyDataChanged()
                                interceptClickEvent(tfl_sub_category, index)
                            }
                        }
                    }
                addOnScrollListener(scrollChangeListener)
            }
        }
        // position indexes shopDetail.items, and pageView is the RecyclerView that the content
        // builder above created.
        vpvList.setOnPageChangeListener { position, pageView ->
            loadNextPage(position, pageView)
        }

        subCategoryAdapter = SubCategoryAdapter(context!!, rvSubCategory)
        rvSubCategory.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvSubCategory.adapter = subCategoryAdapter
        // The arrow's rotation records the panel state. At 0 the remainder is below 180, so the
        // shadow is shown and the arrow turns to 180. At 180 the remainder is not below 180, so
        // the panel closes and the arrow turns to 360, whose remainder of 0 starts the cycle
        // again.
        fl_arrow.setOnClickListener {
            // Clicks during the 200ms turn are ignored, so rotation always lands on a multiple of
            // 180 and the test below stays correct.
            if (animator?.isRunning == true) {
                return@setOnClickListener
            }
            val rotation = iv_arrow.rotation
            if (rotation % 360 < 180f) {
                fl_shadow_layer.visibility = View.VISIBLE
            } else {
                fl_shadow_layer.visibility = View.GONE
                rvCategory.isNestedScrollingEnabled = true
            }
            animator = ObjectAnimator.ofFloat(
                iv_arrow,
                "rotation",
                iv_arrow.rotation,
                iv_arrow.rotation + 180
            )
            animator!!.duration = 200L
            animator!!.interpolator = DecelerateInterpolator()
            animator!!.start()
        }
        fl_shadow_layer.setOnClickListener {
            // Tapping the shadow reuses the arrow logic, so the open or closed state is decided in
            // one place.
            fl_arrow.performClick()
        }
        // A tap in the strip copies the selection into the tag panel and scrolls the current
        // page's products to that sub-category.
        subCategoryAdapter.setOnItemClickListener(object : BaseListener<CateNodeInfo> {
            override fun onItemClick(position: Int, itemData: CateNodeInfo) {
                subCategoryTagAdapter.setSelectPosition(position)
                subCategoryTagAdapter.notifyDataChanged()
                interceptClickEvent(tfl_sub_category, position)
                scrollToSelectedCategory(itemData)
            }
        })

        subCategoryTagAdapter = SubCategoryTagAdapter(ArrayList())
        tfl_sub_category.adapter = subCategoryTagAdapter
        tfl_sub_category.setMaxSelectCount(1)
        // With the max select count of 1, the set holds at most one position. The choice is copied
        // to the strip, the panel is toggled through the arrow, and the products scroll to it.
        tfl_sub_category.setOnSelectListener { selectPosList ->
            if (selectPosList.isNotEmpty()) {
                val next = selectPosList.iterator().next()
                subCategoryAdapter.setSelectPosition(next, true)
                fl_arrow.performClick()
                interceptClickEvent(tfl_sub_category, next)
                scrollToSelectedCategory(subCategoryAdapter.getItem(next))
            }
        }
    }

    /**
     * Snaps only if the current page is a RecyclerView with a MarketProductAdapter. The value that
     * adapter's scrollToSelectedCategory returns becomes the snap target.
     */
    private fun scrollToSelectedCategory(cateNodeInfo: CateNodeInfo?) {
        if (cateNodeInfo == null) return
        val currentContentView = vpvList.currentContentView
        (currentContentView as? RecyclerView)?.let {
            val adapter = it.adapter
            if (adapter is MarketProductAdapter) {
                adapter.scrollToSelectedCategory(cateNodeInfo)
            } else {
                // This null makes the following let skip the snap.
                null
            }
        }?.let {
            VerticalStartSnapHelper(currentContentView as RecyclerView).snapToTargetPosition(
                it
            )
        }
    }

    fun goShopGoodsDetail(itemData: Goods) {
        // Guards against a quick second tap opening the detail screen twice.
        if (!Utils.isFastDoubleClick()) {
            val intent = GoodsDetailActivity.buildIntent(context!!, itemData.productId)
            activity?.startActivity(intent)
        }
    }

    /**
     * The first page is built directly from firstgroup_items without a request, and its groups are
     * not put in cacheGoods, so reaching that page again through loadNextPage fetches it.
     */
    fun initData(shopDetail: ShopDetail) {
        val firstgroupItems = shopDetail.firstgroup_items
        if (!firstgroupItems.isNullOrEmpty()) {
            val transformData = transformData(firstgroupItems)
            val currentProductsView = vpvList.currentContentView
            if (currentProductsView is RecyclerView) {
                setProductsData(transformData, currentProductsView)
            }
        }
        // The sub-category area is hidden when there are zero or one groups.
        group_sub_category.visibility =
            if (firstgroupItems == null || firstgroupItems.size <= 1) View.GONE else View.VISIBLE
        val items = shopDetail.items
        if (!items.isNullOrEmpty()) {
            categoryAdapter.clearData()
            categoryAdapter.addData(items)
            categoryAdapter.notifyDataSetChanged()
            // Pages run from 0 to items.size - 1; with 5 categories the pager stops at page 4.
            vpvList.setMaxPosition(items.size - 1)
            // Applies a selection that selectCate stored while the list was still empty.
            if (!selectedCateId.isNullOrEmpty()) {
                val index = categoryAdapter.selectCategory(selectedCateId!!)
                rvCategory.smoothScrollToPosition(index)
                selectedCateId = null
            }
        }
        checkShopCar(shopDetail)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-checks the cart each time the fragment becomes visible again.
        if (!hidden) checkShopCar(mShopDetail)
    }

    private fun checkShopCar(shopDetail: ShopDetail?) {
        Log.e("CategoryFragment", "checkShopCar: ")
        if (shopDetail == null) return
        // Only one cart check is kept; an earlier one is disposed so its result cannot show a late
        // toast.
        if (subscribe != null && !subscribe!!.isDisposed) {
            subscribe!!.dispose()
        }
        subscribe = SaveCommodityUtils.checkShopCar(
            shopDetail.shop_id,
            shopDetail.title,
            SaveCommodityUtils.formatCommodities(shopDetail.shop_id)
        )
            .subscribe(Consumer {
                // A non-empty message is shown and followed by REFRESH_COMMODITY, which
                // onMessageEvent in this class also receives to redraw the lists.
                if (!TextUtils.isEmpty(it)) {
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                    EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
                }
            }, Consumer { it.printStackTrace() })
    }

    private fun loadNextPage(
        position: Int,
        pageView: View,
    ) {
        mShopDetail?.apply {
            // A position with no matching category loads nothing.
            if (this.items.size <= position) {
                return
            }
            this.items[position].apply {
                val productsCache = cacheGoods[this.cate_id]
                if (productsCache == null) {
                    // The cast holds because the content builder only creates RecyclerView pages.
                    requestProducts(cateId = this.cate_id, recyclerView = pageView as RecyclerView)
                } else {
                    setProductsData(productsCache, pageView as RecyclerView)
                }
                categoryAdapter.selectPosition = position
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * shopId defaults to the current shop; with no shop it is null, and Android's JSONObject.put
     * leaves the key out for a null value.
     */
    private fun requestProducts(
        shopId: String? = mShopDetail?.shop_id,
        cateId: String,
        recyclerView: RecyclerView,
    ) {
        val jsonObject = JSONObject()
        // JSONObject.put declares JSONException, hence the try.
        try {
            jsonObject.put("shop_id", shopId)
            jsonObject.put("cate_id", cateId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtils.postWithObserver("client/waimai/shop/loadproduct", jsonObject.toString())
            .map(object : GsonConvertForRx<BaseResponse<BaseItems<MarketProductsInfoBean>>>() {})
            .map {
                // Parsing and transformData run on the io scheduler; results are delivered on the
                // main thread, where the views are touched.
                transformData(it.data.items)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : FlowableSubscriber<ArrayList<ArrayList<Goods>>> {
                override fun onSubscribe(s: Subscription) {
                    // Kept in productRequests so onDestroyView can cancel it, and all items are
                    // requested at once.
                    productRequests.add(Disposables.fromSubscription(s))
                    s.request(Long.MAX_VALUE)
                }

                override fun onNext(t: ArrayList<ArrayList<Goods>>?) {
                    t?.apply {
                        // Cached before display, so a later return to this page skips the request.
                        // Shown only if its page is still the one on screen.
                        cacheGoods.put(cateId, this)
                        if (recyclerView == vpvList.currentContentView) setProductsData(this, recyclerView)
                    }
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                    // The empty page drops the sub-categories of the page before and says why.
                    if (recyclerView == vpvList.currentContentView) {
                        setSubCategoryData(ArrayList())
                        Toast.makeText(context, R.string.网络错误, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 分类信息保存在每个分类的Goods列表第一个元素中
     */
    private fun transformData(items: List<MarketProductsInfoBean>): ArrayList<ArrayList<Goods>> {
        // Two infos with 3 and 0 products give [[header, p, p, p], [header]]; the header always
        // leads its group, even when the group has no products.
        val result = ArrayList<ArrayList<Goods>>()
        for (item in items) {
            val copyData = ArrayList<Goods>()
            var categoryGoods = Goods()
            categoryGoods.cateNodeInfo = convertCate(item)
            val products = item.products as List<Data_WaiMai_ShopDetail.DetailEntity>
            val transformProductList =
                transformProductList(products, item.title, mShopDetail?.title)
            // The header's cateNodeInfo also keeps its group's product list.
            categoryGoods.cateNodeInfo.setCopyData(transformProductList)
            copyData.add(categoryGoods)
            copyData.addAll(transformProductList)
            result.add(copyData)
        }
        return result
    }

    /**
     * @param cateTitle 分类的中标题
     */
    private fun transformProductList(
        products: List<Data_WaiMai_ShopDetail.DetailEntity>?,
        cateTitle: String,
        shopName: String?,
    ): ArrayList<Goods> {
        val data = ArrayList<Goods>()
        // A null or empty product list returns an empty list, leaving the group with only its
        // header.
        if (products.isNullOrEmpty()) return data
        val size = products.size
        for (i in 0 until size) {
            val product = products[i]
            data.add(convertProductForMarket(product, cateTitle, shopName))
        }
        return data
    }

    private fun setProductsData(
        data: ArrayList<ArrayList<Goods>>,
        recyclerView: RecyclerView,
    ) {
        // The sub-categories are the header cateNodeInfo of each non-empty group, in page order; a
        // null cateNodeInfo is skipped.
        val list = ArrayList<CateNodeInfo>()
        data.forEach { goods ->
            if (goods.isNotEmpty()) {
                val header = goods[0]
                header.cateNodeInfo?.apply {
                    list.add(this)
                }
            }
        }
        setSubCategoryData(list)
        (recyclerView.adapter as? MarketProductAdapter)?.apply {
            this.clearData()
            this.addData(data)
            this.notifyDataSetChanged()
            // Each newly shown page starts at its top.
            recyclerView.scrollToPosition(0)
        }
    }

    private fun setSubCategoryData(subCategory: ArrayList<CateNodeInfo>) {
        subCategoryAdapter.clearData()
        subCategoryAdapter.addData(subCategory)
        subCategoryAdapter.setSelectPosition(0, false)
        subCategoryAdapter.notifyDataSetChanged()

        subCategoryTagAdapter.clearData()
        subCategoryTagAdapter.addData(subCategory)
        subCategoryTagAdapter.setSelectPosition(0)
        subCategoryTagAdapter.notifyDataChanged()
        // The selection is reset to the first entry in both the strip and the tag panel, because
        // the list they held before may have had a different length.
        interceptClickEvent(tfl_sub_category, 0)

        // With zero or one sub-categories there is nothing to choose between, so the area is
        // hidden.
        group_sub_category.visibility =
            if (subCategory.size <= 1) View.GONE else View.VISIBLE
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // On a cart refresh, only the visible page and the category list are redrawn; other pages
        // keep their current bindings.
        if (event.message == ShopActivity.REFRESH_COMMODITY) {
            val currentContentView = vpvList.currentContentView
            if (currentContentView is RecyclerView) {
                val adapter = currentContentView.adapter
                if (adapter is MarketProductAdapter) {
                    adapter.notifyDataSetChanged()
                }
            }
            categoryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The same redraw runs on every resume, so the lists match the cart after the user returns
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        val currentContentView = vpvList.currentContentView
        if (currentContentView is RecyclerView) {
            val adapter = currentContentView.adapter
            if (adapter is MarketProductAdapter) {
                adapter.notifyDataSetChanged()
            }
        }
        categoryAdapter.notifyDataSetChanged()
    }

}
