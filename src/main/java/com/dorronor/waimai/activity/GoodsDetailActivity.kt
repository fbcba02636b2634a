/*
 * Shows one product's detail page, fetched by the id passed in the launching intent, with a
 * three-column grid of recommended products and controls that change this product's quantity in
 * the locally stored cart. onCreate wires every listener through initView and then calls
 * requestGoodsDetail, whose success callback fills the views through initGoodsDetail.
 * initGoodsDetail sets mDetail, isSpec and mGoods and then calls updateCount. Until that happens,
 * mGoods is null and the add and minus handlers return at once. Every cart change, and every
 * return from the cart screen, ends in updateCount, which reads the stored count again and
 * switches between the add button and the plus/minus controls.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.dorronor.common.listener.BaseListener
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.loadImage
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.timeFormat
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.CommonProductAdapter
import com.dorronor.waimai.dialog.GuiGeDialog
import com.dorronor.waimai.fragment.convertProductForMarket
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.OrderingPersonBean
import com.dorronor.waimai.model.RushProductInfoBean

import java.util.Date

import kotlinx.android.synthetic.main.activity_goods_detail.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GoodsDetailActivity : AppCompatActivity() {

    companion object {

        /**
         * Puts the id under the "product_id" key, the same key onCreate reads back.
         */
        fun buildIntent(context: Context, productId: String): Intent {
            return Intent(context, GoodsDetailActivity::class.java)
                    .putExtra("product_id", productId)
        }

        /**
         * Request code for the cart screen; onActivityResult checks it to refresh the count. Other
         * classes can read it, but only this companion can change it.
         */
        var REQUEST_GO_SHOPCART = 0x100
            private set
    }

    private lateinit var mAdapter: CommonProductAdapter<RushProductInfoBean>
    /**
     * Built from the detail response by convertProductForMarket; it stays null until then, so cart
     * actions are ignored.
     */
    private var mGoods: Goods? = null
    private lateinit var mProductId: String

    private lateinit var guigeDialog: GuiGeDialog
    private lateinit var mDetail: Data_WaiMai_ShopDetail.DetailEntity
    /**
     * Chooses the spec dialog over a direct add. It is false by default and is set only when the
     * response carries a non-null specs list.
     */
    private var isSpec: Boolean = false
    /**
     * The same instance is handed to the spec dialog on every open.
     */
    private val orderingPersonBean = OrderingPersonBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        initView()

        // With no extra, no request is made and mProductId stays unassigned.
        intent.getStringExtra("product_id")?.let {
            requestGoodsDetail(it)
            mProductId = it
        }
    }

    private fun initView() {
        guigeDialog = GuiGeDialog(this)
        iv_shopping_car.setOnClickListener {
            val intent = Intent(this@GoodsDetailActivity, ShopCartActivity::class.java)
            startActivityForResult(intent, REQUEST_GO_SHOPCART)
        }
        rvRecommend.layoutManager = GridLayoutManager(this, 3)
        mAdapter = CommonProductAdapter<RushProductInfoBean>(this, R.layout.list_item_rush_buy_layout)
                .apply {
                    // i is the adapter position, used below to find the item's grid column.
                    bindDataHelper = { holder, itemData, i ->
                        holder.getView<ImageView>(R.id.iv_photo).loadImage(itemData.photo)
                        holder.getView<TextView>(R.id.tv_title).text = itemData.title
                        holder.getView<TextView>(R.id.tv_unit).text = itemData.size_desc
                        holder.getView<TextView>(R.id.tv_price).text = SpannableStringBuilder(itemData.price.moneyFormat()).apply {
                            // smaller currency sign
                            setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        holder.getView<TextView>(R.id.tv_old_price).apply {
                            text = SpannableStringBuilder(itemData.old_price.moneyFormat()).apply {
                                setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            // The struck-through old price shows only when it is strictly higher,
                            // e.g. price 8 and old 10 shows it, while 10 and 10 hides it.
                            if (itemData.price.toFloat() < itemData.old_price.toFloat()) {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                        val view = holder.getView<View>(R.id.content)
                        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                        // middle column of the 3-column grid gets side margins
                        if (i % 3 == 1) {
                            val margin = dp2px(8, holder.itemView.context).toInt()
                            layoutParams.marginStart = margin
                            layoutParams.marginEnd = margin
                        } else {
                            layoutParams.marginStart = 0
                            layoutParams.marginEnd = 0
                        }
                        holder.getView<View>(R.id.content).layoutParams = layoutParams
                    }
                    setOnItemClickListener(object : BaseListener<RushProductInfoBean> {
                        override fun onItemClick(i: Int, item: RushProductInfoBean) {
                            // Tapping the product already shown does nothing; any other product
                            // opens a new detail screen on top of this one.
                            if (mProductId == item.product_id) return
                            startActivity(buildIntent(this@GoodsDetailActivity, item.product_id))
                        }

                    })
                }

        rvRecommend.adapter = mAdapter
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tvMinus.setOnClickListener {
            val goods = mGoods ?: return@setOnClickListener
            // The count is redrawn only when the store reports that the decrement succeeded.
            if (SaveCommodityUtils.minusCommodity(goods, goods.name, "-1"))
                updateCount()
        }
        tvAdd.setOnClickListener {
            addGoods()
        }

        tv_add_shopping_car.setOnClickListener {
            // Products with specs go through the dialog with the stored detail. isSpec is true
            // only after initGoodsDetail has set mDetail.
            if (isSpec) { //走规格接口
                guigeDialog.setData(mDetail, orderingPersonBean)
                guigeDialog.show()
            } else {
                addGoods()
            }
        }
    }

    private fun addGoods() {
        val goods = mGoods ?: return
        // Refuses the add when one more unit would exceed stock, e.g. sale_sku 3 with 3 already
        // stored gives 3 < 4, so the toast shows and nothing is added.
        if (goods.sale_sku < SaveCommodityUtils.getGoodsNum(goods.shop_id, goods.product_id) + 1) {
            Toast.makeText(this, R.string.库存不足, Toast.LENGTH_SHORT).show()
            return
        }
        if (SaveCommodityUtils.addCommodity(goods, "", goods.name, "-1"))
            updateCount()
    }

    private fun requestGoodsDetail(product_id: String) {
        val bodyJson = JSONObject().apply {
            try {
                put("product_id", product_id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()

        // Posts the body {"product_id": id}. The response carries both the product detail and the
        // recommendation list.
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/product", bodyJson, true,
                object : OnRequestSuccess<BaseResponse<Data_WaiMai_ShopDetail>>() {
                    override fun onSuccess(url: String?, data: BaseResponse<Data_WaiMai_ShopDetail>?) {
                        data?.data?.apply {
                            detail?.let { initGoodsDetail(it) }
                            // Recommendations are appended to the adapter's data, so a second
                            // response would add to the grid rather than replace it.
                            if (tj_product != null && tj_product!!.isNotEmpty()) {
                                mAdapter.addData(tj_product)
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFailure(e: Exception?) {
                        e?.printStackTrace()
                    }
                })
    }

    fun initGoodsDetail(detail: Data_WaiMai_ShopDetail.DetailEntity) {

        // Both clients are set before the HTML loads, so the WebView handles page events itself.
        wvWeb.webChromeClient = WebChromeClient()
        wvWeb.webViewClient = WebViewClient()

        mDetail = detail
        // A null specs list leaves isSpec at its previous value.
        detail.specs?.let {
            if (it.isNotEmpty()) {
                Log.d("jyw", "带规格...")
                isSpec = true
            } else {
                Log.d("jyw", "不带规格...")
                isSpec = false
            }
        }
        // The description HTML is loaded only when present and non-empty; otherwise the WebView is
        // left as it was.
        detail.content?.takeIf { it.isNotEmpty() }?.let {
            wvWeb.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
        }

        tv_goods_name.text = detail.title
        tv_price.text = SpannableStringBuilder(detail.price.moneyFormat()).apply {
            // smaller currency sign
            setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_old_price.text = SpannableStringBuilder(detail.oldprice.moneyFormat()).apply {
            setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Same rule as the grid items: the old price shows only when it is higher than the current
        // price.
        if (detail.price.toFloat() < detail.oldprice.toFloat()) {
            tv_old_price.visibility = View.VISIBLE
        } else {
            tv_old_price.visibility = View.GONE
        }
        tv_weight.text = detail.size_desc
        tv_from.text = detail.size_addr
        ivPhoto.loadImage(detail.photo)
        tv_desc.text = detail.intro
        //送达 设置
        tv_delivery.text = if ("1" == detail.is_reduce_pei) detail.reduce_desc else null

        // The reduced-delivery row appears only for the flag value "1", which matches the text set
        // just above.
        groupDelivery.visibility = if ("1" == detail.is_reduce_pei) View.VISIBLE else View.GONE
        // The divider follows the expected-delivery flag, like the tip block below.
        group_divider.visibility = if ("1" == detail.is_expect_pei) View.VISIBLE else View.GONE

        if ("1" == detail.is_expect_pei) {
            //tip
            val startDate = detail.expect_start_time.timeFormat("dd", false)
            val endDate = detail.expect_end_time.timeFormat("dd", false)
            val nowDate = Date().timeFormat("dd")
            // Start and end are compared with today by day of month only. If both match today, the
            // tip shows only times, e.g. "今天10:00-12:00送达". If only the start matches, the end
            // also shows its day. Otherwise both show their days.
            var tip = if (startDate == nowDate && endDate == nowDate) {
                "今天${detail.expect_start_time.timeFormat("HH:mm", false)}-${detail.expect_end_time.timeFormat("HH:mm", false)}送达"
            } else if (startDate == nowDate) {
                "今天${detail.expect_start_time.timeFormat("HH:mm", false)}-${detail.expect_end_time.timeFormat("dd号 HH:mm", false)}送达"
            } else {
                "${detail.expect_start_time.timeFormat("dd号 HH:mm", false)}-${detail.expect_end_time.timeFormat("dd号 HH:mm", false)}送达"
            }

            // When is_expect_pei is not "1", tv_delivery_desc keeps whatever the layout gave it.
            tv_delivery_desc.text = "今天下单，最快$tip"

        }

        // Copies the reduced-delivery text set above, so it is empty when is_reduce_pei is not
        // "1".
        tv_delivery_info.text = tv_delivery.text

        // The cart entry is built only now, so add and minus start working after the first
        // successful response.
        mGoods = convertProductForMarket(detail, "", "")
        updateCount()
    }

    private fun updateCount() {
        val goods = mGoods ?: return
        // Reads the stored count under the same "-1" value that add and minus pass; the count is
        // also kept in the view's tag.
        val goodsNum = SaveCommodityUtils.getGoodsNum(goods.shop_id, goods.product_id, "-1")
        tv_count.tag = goodsNum
        tv_count.text = goodsNum.toString()
        // A count above zero shows the plus/minus controls and hides the add button; zero shows
        // the add button instead.
        if (goodsNum > 0) {
            llBtnContainer.visibility = View.VISIBLE
            tv_add_shopping_car.visibility = View.GONE
        } else {
            llBtnContainer.visibility = View.GONE
            tv_add_shopping_car.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        //发送通知刷新页面
        EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
        // The refresh event is posted before the screen closes, so its listeners can reload the
        // product counts.
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the cart may have changed this product's quantity, so the count is read
        // again whatever the result code.
        if (requestCode == REQUEST_GO_SHOPCART) {
            updateCount()
        }
    }
}
