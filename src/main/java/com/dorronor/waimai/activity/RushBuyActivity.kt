/*
 * Shows a horizontal list of activity time slots and a two-column grid of the products in the
 * chosen slot. initData fetches the slots once; picking or clicking a slot stores its huodong_id
 * in mActivityId and starts a pull-to-refresh. Refresh and load-more both go through
 * getProductList, which reads and adjusts mPage. On success the grid is replaced or extended, and
 * on failure a message is shown. Every request is added to compositeDisposable, which is cleared
 * in onDestroy.
 */
package com.dorronor.waimai.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.loadImage
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.CommonProductAdapter
import com.dorronor.waimai.adapter.RushBuyTimeAdapter
import com.dorronor.waimai.model.RushProductInfoBean
import com.dorronor.waimai.model.TimeInfoBean
import com.dorronor.waimai.utils.GsonConvertForRx
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_rush_buy.*
import org.json.JSONObject

/**
 * 秒杀
 */
class RushBuyActivity : AppCompatActivity() {
    /**
     * This is a 1-based page counter shared by the refresh and load-more listeners.
     * getProductList's failure handler compares against it to undo a failed load-more.
     */
    private var mPage = 1

    private lateinit var mAdapter: CommonProductAdapter<RushProductInfoBean>

    /**
     * Stays empty until a time slot is chosen, and refresh or load-more send whatever it currently
     * holds.
     */
    private var mActivityId = ""

    /**
     * Holds every request so that onDestroy can stop them all before their callbacks touch views.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rush_buy)
        // initView must run before initData, because initData's onSuccess looks up rvTime.adapter
        // as a RushBuyTimeAdapter.
        initView()
        initData()
    }

    private fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        iv_shopping_car.setOnClickListener {
            startActivity(Intent(this, ShopCartActivity::class.java))
        }

        srlRefresh.setRefreshHeader(ClassicsHeader(this))
        srlRefresh.setRefreshFooter(ClassicsFooter(this))
        srlRefresh.setOnRefreshListener {
            mPage = 1
            getProductList(mActivityId, mPage)
        }
        srlRefresh.setOnLoadMoreListener {
            // The page number goes up before the request is sent, so the request for page 2 goes
            // out while mPage is already 2. A failed load-more takes it back down.
            mPage++
            getProductList(mActivityId, mPage)
        }

        rvTime.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvTime.adapter = RushBuyTimeAdapter(this).apply {
            // When the adapter reports a new slot, the list scrolls to it and the product grid is
            // reloaded for its id.
            onItemChangeListener = { data, position ->
                rvTime.smoothScrollToPosition(position)
                mActivityId = data.huodong_id
                srlRefresh.autoRefresh()
            }
            // A click reloads too. autoRefresh fires the refresh listener above, which resets
            // mPage to 1 before fetching.
            setOnItemClickListener(object : BaseListener<TimeInfoBean> {
                override fun onItemClick(position: Int, data: TimeInfoBean) {
                    mActivityId = data.huodong_id
                    srlRefresh.autoRefresh()
                }
            })
        }
        rvList.layoutManager = GridLayoutManager(this, 2)
        mAdapter = CommonProductAdapter<RushProductInfoBean>(this, R.layout.list_item_rush_buy2_layout)
        // Binds one grid cell: photo, title, the price with a smaller first character, the
        // struck-through old price, and a column-dependent margin.
        mAdapter.bindDataHelper = { holder, itemData, position ->
            holder.getView<ImageView>(R.id.iv_photo).loadImage(itemData.photo)
            holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_goods_name).text = itemData.title
            holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_price).text = SpannableStringBuilder(itemData.price.moneyFormat()).apply {
                // Only the first character is set to 12dp; the rest of the price keeps the
                // TextView's own size.
                setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_old_price).text = SpannableStringBuilder(itemData.old_price.moneyFormat()).apply {
                // The span runs over the whole formatted old price.
                setSpan(StrikethroughSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.getView<View>(R.id.cv_content).apply {
                // The cast relies on cv_content sitting inside a FrameLayout in the item layout.
                val params = layoutParams as FrameLayout.LayoutParams
                val overlap = dp2px(4, context).toInt()
                // In a 2-span grid, even positions are the left column and odd ones the right, so
                // the 4dp gap is split on the inner side. For example, position 3 gets a start
                // margin and no end margin. Both margins are set because recycled holders can move
                // between columns.
                if (position % 2 == 0) {
                    params.marginEnd = overlap
                    params.marginStart = 0
                } else {
                    params.marginEnd = 0
                    params.marginStart = overlap
                }
                layoutParams = params
            }
        }
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseListener<RushProductInfoBean> {
            override fun onItemClick(position: Int, data: RushProductInfoBean) {
                // Opens the detail screen for the tapped product's product_id.
                startActivity(GoodsDetailActivity.buildIntent(this@RushBuyActivity, data.product_id))
            }
        })
    }

    private fun initData() {
        // Posts with no body and shows a dialog transformer while the slot list loads.
        val disposable = HttpUtils.postWithObserver("client/huodong/index", null)
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<TimeInfoBean>>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(this, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<TimeInfoBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<TimeInfoBean>>?) {
                        // If the response, data or items is null, the time list stays as it was.
                        t?.data?.items?.let {
                            (rvTime.adapter as? RushBuyTimeAdapter)?.apply {
                                addData(it)
                                notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        (if (!TextUtils.isEmpty(error)) {
                            error
                        } else {
                            t?.message?.let {
                                if (it.isNotEmpty()) it else null
                            }
                        })?.let {
                            ToastUtil.show(it)
                        }
                    }
                })
        compositeDisposable.add(disposable)
    }

    private fun getProductList(actId: String, page: Int) {
        // The body is sent as a JSON string, for example {"huodong_id":"<id>","page":2}.
        val param = JSONObject()
                .put("huodong_id", actId)
                .put("page", page)
                .toString()
        // There is no dialog here; the refresh header and footer already show progress.
        val disposable = HttpUtils.postWithObserver("client/huodong/index/getproducts", param)
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<RushProductInfoBean>>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<RushProductInfoBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<RushProductInfoBean>>?) {
                        t?.data?.items?.let {
                            // Page 1 replaces the grid and later pages append to it. A null items
                            // list leaves the grid unchanged, but the spinners below still stop.
                            if (page == 1) mAdapter.clearData()
                            mAdapter.addData(it)
                            mAdapter.notifyDataSetChanged()
                        }
                        // Both are called because the request may have come from either gesture,
                        // and only the active one is affected.
                        srlRefresh.finishLoadMore()
                        srlRefresh.finishRefresh()
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        (if (!TextUtils.isEmpty(error)) {
                            error
                        } else {
                            t?.message?.let {
                                if (it.isNotEmpty()) it else null
                            }
                        })?.let {
                            ToastUtil.show(it)
                        }
                        // The counter goes back only when this failure is for the latest
                        // load-more. For example, if mPage is 3 and a late page-2 request fails,
                        // mPage stays at 3. A failed page 1 is never decremented.
                        if (page > 1 && page == mPage) mPage--
                        srlRefresh.finishLoadMore()
                        srlRefresh.finishRefresh()
                    }
                })
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Disposes all pending requests, so no callback updates views after the activity is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
