/*
 * Shows one tab of the user's order list as a paged list with pull-to-refresh and load-more. The
 * list can hold mall, takeaway (waimai), dine-in (tang_shi) and errand (paotui/run) orders. Pages
 * come from "client/order/index" and are filtered by the "status" argument. Each order action
 * reported by CommonOrderListAdapter is routed to a screen, a dialog, OrderOperatorViewModel or a
 * direct POST. Direct POSTs come back through this fragment's own
 * OnRequestSuccessCallback.onSuccess, which picks its handling by request path. Most successful
 * actions end by calling autoRefresh, so the list reloads from page 1.
 */
package com.dorronor.common.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.dorronor.common.activity.CommonOrderListActivity
import com.dorronor.common.activity.RunHelpBuyActivity
import com.dorronor.common.activity.RunHelpDeloveryActivity
import com.dorronor.common.activity.RunOrderDetailsActivity
import com.dorronor.common.activity.RunOrderEvaluationActivity
import com.dorronor.common.adapter.CommonOrderListAdapter
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.ProductModle
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ApplyForRefundActivity
import com.dorronor.waimai.activity.ContainerActivity
import com.dorronor.waimai.activity.LookMerchantEvaluationActivity
import com.dorronor.waimai.activity.MerchantEvaluationActivity
import com.dorronor.waimai.activity.OrderDetailsGMSActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import com.dorronor.waimai.dialog.CallDialog
import com.dorronor.waimai.utils.ScreenUtils
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhy.view.flowlayout.FlowLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

import org.json.JSONObject

class CommonOrderListFragment : Fragment(), OnRequestSuccessCallback {
    companion object {
        /**
         * Request code that ties the refund screen started by the "waimai_refundorder" action to
         * the branch in onActivityResult that sends the refund.
         */
        const val REQUEST_CODE_APPLY_REFUND = 18
    }

    /**
     * Read from the "status" argument. It picks the title in onViewCreated and is sent as the
     * "status" filter. When null, no title is set and the filter is left out of the request.
     */
    private var mStatus: String? = null
    /**
     * One-based page number. The refresh listener resets it to 1, load-more raises it, and a
     * failed later page lowers it back.
     */
    private var currentPage = 1
    /**
     * Created in initView, which runs from onActivityCreated. Any code that runs earlier must not
     * touch it.
     */
    private lateinit var adapter: CommonOrderListAdapter
    /**
     * Assigned in onActivityCreated before initObserver runs, because initObserver subscribes to
     * its LiveData fields.
     */
    lateinit var orderOperator:OrderOperatorViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before the first request so that page 1 is already filtered by status.
        mStatus = arguments?.getString("status")
        // The first page is requested before the view and the adapter exist. Its callback calls
        // adapter, so it relies on the reply arriving after onActivityCreated has run initView().
        requestData(1)
        return inflater.inflate(R.layout.fragment_common_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow is shown and wired only when the fragment sits in ContainerActivity. In
        // any other host it keeps the visibility set by the layout.
        if (context is ContainerActivity) {
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { (context as Activity).finish() }

        }
        // Status values "1" to "4" each set their own title string. Any other value, or a null
        // status, leaves the title from the layout.
        mStatus?.let {
            when (it) {
                "1" -> {//待付款
                    requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.待付款)
                }
                "2" -> {//待收货
                    requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.待收货)
                }
                "3" -> { // 待评价
                    requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.待评价)
                }
                "4" -> { // 售后退款
                    requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.售后退款)
                }
            }

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run first because it creates the adapter and the refresh listeners that
        // the observers and the refresh calls rely on.
        initView()
        orderOperator = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        initObserver()
        // Applies the immersive status-bar handling to the title bar. It needs the view, which
        // exists by now.
        ScreenUtils.setImmersive(context, requireView().findViewById<LinearLayout>(R.id.llTitle))
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh starts a refresh of the SmartRefreshLayout, which runs the refresh listener
        // set in initView and reloads page 1 whenever the fragment resumes.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.let {
            it.autoRefresh()
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads when the fragment is shown again after being hidden by a fragment transaction.
        // Becoming hidden does nothing.
        if (!hidden){
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
    }

    private fun initView() {
        // A refresh always starts over at page 1. The success callback then clears the adapter, so
        // the list is replaced rather than added to.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            currentPage = 1
            requestData(currentPage)
        }
        // The page counter moves forward before the request is made, so a later load-more asks for
        // the page after this one (or this one again when it failed).
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnLoadMoreListener {
            currentPage += 1
            requestData(currentPage)
        }
        // The errand button is hidden here but still gets a listener. On click it opens the web
        // link stored in Hawk under "runOrderLink", and it does nothing when that link is null or
        // empty.
        requireView().findViewById<TextView>(R.id.tvRun)?.let {
            it.visibility = View.GONE
            it.setOnClickListener {
                val link = Hawk.get<String>("runOrderLink")
                if (!TextUtils.isEmpty(link)){
                    startActivity(WebActivity.buildIntent(context!!,link))
                }

            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
        adapter = CommonOrderListAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Each action string from the adapter maps to one branch, and an unknown string does
        // nothing. The branches that read link_urls do nothing when the order has no link_urls.
        adapter.setOnActionClickListener { action, itemBean ->
            when (action) {
                "mall_Detail" ->{ // 商城 详情
                    itemBean.link_urls?.let {
                        startActivity(WebActivity.buildIntent(context!!,it.order_detail))
                    }
                }
                "mall_order_list" -> { // 商城 全部 订单
                    startActivity(CommonOrderListActivity.buildIntent(context!!, CommonOrderListActivity.ORDER_TYPE_MALL))
                }
                "cancel" -> { // 订单取消
                    orderOperator.cancelOrder(context!!,itemBean.order_id)
                }
                "refund" ->{ // 退款
                    itemBean.link_urls?.let {
                        startActivity(WebActivity.buildIntent(context!!,it.tuikuan))
                    }
                }
                "show_code" -> {//显示取件码
                    // Builds the pickup-code dialog data from the order. The last flag is true
                    // only when order_status is exactly "8".
                    val item = PickCodeInfo(itemBean.product_name, itemBean.number.toIntValue(), itemBean.stock_name, itemBean.pick_end_time.toLongValue(), itemBean.pick_code, "8" == itemBean.order_status)
                    PickCodeDialog(context!!,  item).show()
                }
                "share" -> { // 拼团
                    // A "cut" order opens its cut_detail web page. Any other order asks the view
                    // model for group-buy details, which come back through the pintuanInfo
                    // observer and open showPintuanInfoDialog.
                    if ("cut" == itemBean.from) { //砍价
                        itemBean.link_urls?.let { startActivity(WebActivity.buildIntent(context!!, it.cut_detail)) }
                    } else { //拼团
                        orderOperator.getPintuanInfo(context!!, itemBean.order_id)
                    }
                }
                "pay" -> {// 支付
                    startActivity(MallPayActivity.buildIntent(context!!, itemBean.order_id, itemBean.amount.toDoubleValue(), itemBean.endPayTime))
                }
                "comment" -> {// 评价
                    itemBean.link_urls?.let { startActivity(WebActivity.buildIntent(context!!, it.pingjia)) }
                }
                "show_comment" -> {
                    itemBean.link_urls?.let { startActivity(WebActivity.buildIntent(context!!, it.cha_pingjia)) }
                }
                "confirm" -> {//确认收货
                    orderOperator.confirmOrder(context!!,itemBean.order_id)
                }
                "del" -> {//删除订单
                    orderOperator.deleteOrder(context!!,itemBean.order_id)
                }
                "goShop" -> {//前往商店
                    val intent = Intent(context, MallShopHomeActivity::class.java)
                    intent.putExtra("shopId", itemBean.shop_id)
                    startActivity(intent)
                }
                "waimai_all" ->{// 外卖详情
                    val intent = Intent()
                    intent.setClass(context!!, OrderDetailsGMSActivity::class.java)
                    intent.putExtra(OrderDetailsGMSActivity.ORDER_ID, itemBean.order_id)
                    context!!.startActivity(intent)
                }
                "waimai_refund_detail" -> {//全单退款详情
                    context!!.startActivity(WebActivity.buildIntent(context!!, itemBean.refund_url))
                }
                "waimai_kefu" -> {//客服介入
                    // The takeaway actions below call orderConfirm with a dialog message and a
                    // request path. The path is later matched in onSuccess to pick the toast and
                    // the refresh.
                    itemBean.order_id?.let {
                        orderConfirm(getString(R.string.申请客服介入), "client/waimai/order/kefu", itemBean.order_id)
                    }
                }
                "waimai_order_list" -> {//外卖 全部订单
                    startActivity(CommonOrderListActivity.buildIntent(context!!, CommonOrderListActivity.ORDER_TYPE_WAIMAI))
                }
                "waimai_goShop" -> {
                    // no action
                }
                "tang_shi_order_list" -> {//餐饮 全部订单
                    startActivity(CommonOrderListActivity.buildIntent(context!!, CommonOrderListActivity.ORDER_TYPE_TANG_SHI))
                }
                "tang_shi_all" -> {//餐饮 全部订单详情
                    startActivity(WebActivity.buildIntent(context!!,itemBean.link))
                }
                "waimai_reminder" -> {//外卖催单
                    itemBean.order_id?.let {
                        orderConfirm(getString(R.string.确认催单), "client/waimai/order/remind", itemBean.order_id)
                    }
                }
                "waimai_again" -> {//再来一单
                    shopCreatOrder(itemBean)
                }
                "waimai_topay" -> {//去支付
                    payForWaimai(itemBean)
                }
                "waimai_confirm" -> {//外卖确认收货
                    itemBean.order_id?.let {
                        orderConfirm(getString(R.string.确认收货), "client/waimai/order/confirm", itemBean.order_id)
                    }
                }
                "waimai_lookevaluate" -> {//查看外卖评论
                    itemBean.comment_id?.let {
                        val intent = Intent(context, LookMerchantEvaluationActivity::class.java)
                        intent.putExtra("comment_id", itemBean.comment_id)
                        intent.putExtra("peitype", itemBean.pei_type)
                        startActivity(intent)
                    }
                }
                "waimai_toevaluate" -> {//外卖评论
                    getDistinctedProducts(itemBean)
                }
                "waimai_refundorder" -> {//申请外卖退单
                    // The refund screen returns its result to onActivityResult under
                    // REQUEST_CODE_APPLY_REFUND, and the refund request is sent from there.
                    startActivityForResult(ApplyForRefundActivity.buildIntent(context!!,itemBean.order_id,itemBean.phone), REQUEST_CODE_APPLY_REFUND)
                }
                "waimai_CancleOrder" -> {//外卖取消订单
                    itemBean.order_id?.let {
                        orderConfirm(getString(R.string.取消订单), "client/waimai/order/chargeback", itemBean.order_id)
                    }
                }
                "waimai_CancleOrder2" -> {//外卖取消订单
                    // An empty title makes orderConfirm skip the confirmation dialog, so this
                    // variant cancels at once on the same path as "waimai_CancleOrder".
                    itemBean.order_id?.let {
                        orderConfirm("", "client/waimai/order/chargeback", itemBean.order_id)
                    }
                }
                "run_pay" -> {//跑腿支付
                    // pei_amount is parsed with Utils.parseDouble and passed as the amount for the
                    // errand payment screen.
                    ToPayNewActivity.startActivity(activity, itemBean.order_id, Utils.parseDouble(itemBean.pei_amount), ToPayNewActivity.TO_PAOTUI)
                }
                "run_detail" -> {//跑腿详情
                    itemBean.order_id?.let { RunOrderDetailsActivity.startActivity(activity, it) }
                }
                "run_confirm" -> {//跑腿确认收货
                    // Errand confirm and the urge action post at once. Only cancel asks first
                    // through CallDialog, and its negative button has no listener.
                    dealWithOrder("client/paotui/order/confirm", itemBean.order_id)
                }
                "run_cancel" -> {//跑腿取消订单
                    CallDialog(activity)
                            .setMessage(getString(R.string.是否确定取消订单))
                            .setTipTitle(getString(R.string.取消订单))
                            .setPositiveButton(getString(R.string.确定), View.OnClickListener {
                                dealWithOrder("client/paotui/order/canel", itemBean.order_id)
                            })
                            .setNegativeButton(getString(R.string.取消), null)
                            .show()
                }
                "run_cui" -> {//跑腿催单
                    dealWithOrder("client/paotui/order/cui", itemBean.order_id)
                }
                "run_comment" -> {//跑腿评价
                    RunOrderEvaluationActivity.startActivity(activity, itemBean.order_id)
                }
                "run_again" -> {//跑腿再次下单
                    // Reordering depends on the order's "from" value. "mai" opens the buy screen,
                    // "song" opens the delivery screen, and any other value does nothing.
                    if ("mai" == itemBean.from) {
                        val intent = RunHelpBuyActivity.generateIntent(activity, null, null, MyApplication.runXiaoFei, true, itemBean.order_id)
                        startActivity(intent)
                    } else if ("song" == itemBean.from) {
                        val intent = RunHelpDeloveryActivity.generateIntent(activity, null, null, null, null, MyApplication.runXiaoFei, true, itemBean.order_id)
                        startActivity(intent)
                    }
                }
                "run_order_list" -> {//跑腿 全部订单
                    startActivity(CommonOrderListActivity.buildIntent(context!!, CommonOrderListActivity.ORDER_TYPE_RUN))
                }
                "refund_rate" -> {
                    itemBean.link_urls?.let { startActivity(WebActivity.buildIntent(context!!, it.tuikuan_info)) }
                }

            }
        }
    }

    /**
     * Every observer is bound to this fragment's lifecycle, so updates arrive only while it is
     * started. A true operatorResult reloads the list, while false or null leaves it as it is.
     */
    private fun initObserver() {
        orderOperator.tip.observe(this, Observer {
            context?.let { it1 -> Toast.makeText(it1, it,Toast.LENGTH_SHORT).show() }
        })
        orderOperator.operatorResult.observe(this, Observer {
            if (it != null && it)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        })
        orderOperator.pintuanInfo.observe(this, Observer {

            showPintuanInfoDialog(it)

        })
    }

    /**
     * The dialog gets a function that builds its content instead of a finished view, together with
     * the share_info of the items. It cannot be closed by touching outside it.
     */
    private fun showPintuanInfoDialog(pintuanDetailInfoBean: PintuanDetailInfoBean) {
        val dialog = ActivityDetailDialog(context as Activity, getPintuanInfoContentView(pintuanDetailInfoBean), pintuanDetailInfoBean.items.share_info)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Returns a lambda so that the dialog can inflate the share layout into its own parent view
     * when it needs the content.
     */
    private fun getPintuanInfoContentView(pintuanDetailInfoBean: PintuanDetailInfoBean): (parentView: ViewGroup) -> View {
        return { parentView ->
            val item = pintuanDetailInfoBean.items
            val view = LayoutInflater.from(context!!).inflate(R.layout.mall_goods_dtail_share_layout, parentView, false)
            Utils.LoadStrPicture(context!!, item.photo, view.findViewById<ImageView>(com.shidouyx.waimai.R.id.ivGoodsPic))
            view.findViewById<TextView>(com.shidouyx.waimai.R.id.tv_goods_name).text = item.title
            view.findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_goods_price).text = moneyFormat(item.huodong_price)
            val tvOriginalPriceSpannable = view.findViewById<TextView>(R.id.tv_original_price)
            val original = SpannableStringBuilder()
            // The original max_price is shown with a strikethrough span next to the group price.
            original.append(moneyFormat(item.max_price), StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvOriginalPriceSpannable.text = original

            var link = item.share_link

            // With no share_link, no QR code is made and the image view keeps its layout default.
            link?.let { shareLink ->
                if (shareLink.startsWith("http")) {
                    link = shareLink
                } else {
                    // A relative link is joined to Api.ROUTE_URL, and a doubled slash is removed.
                    // For example, "base/" plus "/p/1" gives "base/p/1". When only one side has
                    // the slash it is joined as is, and when neither has one nothing is added
                    // between them.
                    var head = Api.ROUTE_URL
                    if (head!!.endsWith("/") && shareLink.startsWith("/")) {
                        head = head!!.substring(0, head!!.length - 1)
                    }
                    link = head!! + shareLink
                }
                // Encodes the final link as a 400 by 400 QR code bitmap with no logo.
                val qr = CodeUtils.createImage(link, 400, 400, null)
                view.findViewById<ImageView>(com.shidouyx.waimai.R.id.ivQrCode).setImageBitmap(qr)
            }

            // Adds one white 8sp tag with the group-buy label to the title FlowLayout, which is
            // shown next to the goods name.
            val title = getString(R.string.mall_拼团活动)
            val flTitle = view.findViewById<FlowLayout>(com.shidouyx.waimai.R.id.fl_title)
            val settingText = TextView(context!!)
            settingText.text = title
            settingText.setTextColor(Color.WHITE)
            settingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f)
            settingText.setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            flTitle.addView(settingText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val userinfo = pintuanDetailInfoBean.items.userinfo
            // With no userinfo, the avatar and the customer name keep what the layout shows.
            if(userinfo!=null){
                Utils.LoadCircslPicture(context!!, userinfo.face, view.findViewById<ImageView>(R.id.ivCustomerPic))
                val tvCustomerName = view.findViewById<TextView>(R.id.tv_customer_name)

                tvCustomerName.text = (userinfo.nickname)
            }
            view

        }

    }

    /**
     * Builds the list request body. For example, page 2 with status "3" sends
     * {"page":2,"status":"3"}. If building the JSON throws, the error is only logged and the
     * request is still sent with whatever was added.
     */
    private fun requestData(page: Int) {
        val json = JSONObject()
        try {
            json.put("page", page)
            mStatus?.let {
                json.put("status", mStatus)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("debug", "status 状态码 == $json")
        HttpUtils.postUrlWithBaseResponse(context, "client/order/index", json.toString(), true, object : OnRequestSuccess<BaseResponse<BaseItems<CommonOrderItemBean>>>() {
            // Both refresh and load-more are finished on failure, because the caller does not say
            // which one started the request. A failed page is asked for again by the next
            // load-more. A reply that comes after the view is gone touches no view.
            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                e?.printStackTrace()
                if (page > 1) currentPage = page - 1
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMore()

            }

            override fun onSuccess(url: String?, data: BaseResponse<BaseItems<CommonOrderItemBean>>?) {
                super.onSuccess(url, data)
                // Page 1 empties the adapter before adding items, and only the refresh is
                // finished. Later pages append to the list and finish only the load-more.
                if (page == 1) {
                    adapter.clearData()
                    view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()

                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMore()

                }
                // A reply without items adds nothing. The adapter is still notified, so after a
                // page-1 reply like that the list shows empty.
                data?.data?.items?.let {
                    adapter.addData(it)
                }
                adapter.notifyDataSetChanged()
            }

        })
    }
    //外卖支付
    fun payForWaimai(itemBean: CommonOrderItemBean) {
        // Opens the takeaway payment screen with the order amount, the order id and the waimai
        // source flag.
        val intent = Intent(activity, ToPayNewActivity::class.java)
        intent.putExtra(ToPayNewActivity.MONEY, itemBean.amount.toDouble())
        intent.putExtra(ToPayNewActivity.ORDER_ID, itemBean.order_id)
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI)
        // pay_ltime is multiplied by 60, added to dateline, and the sum is multiplied by 1000. For
        // example, pay_ltime "15" and dateline "1000" give (900 + 1000) * 1000 = 1900000.
        intent.putExtra("countdownTime", (Utils.parseInt(itemBean.pay_ltime) * 60 + Utils.parseLong(itemBean.dateline)) * 1000)
        startActivity(intent)
    }
    //满减再来一单
    fun shopCreatOrder(itemBean: CommonOrderItemBean) {
        // Empties the saved cart for this shop before it is filled again from the old order.
        SaveCommodityUtils.clearShopCart(itemBean.shop_id)

        // Reordering works only when the order has exactly one sub-order. Zero, null or several
        // sub-orders show an error toast instead.
        if(itemBean.products!=null && itemBean.products.size==1){
            val product = itemBean.products[0].product

            val showProducts = ArrayList<ProductModle>()
            for (modle in product ) {
                // Products with a huangou_id above zero are left out of the new order, and all
                // others are kept in their original order.
                if (Utils.parseInt(modle.huangou_id) > 0)continue
                showProducts.add(modle)
            }
            OrderDetailsGMSActivity.ShopCreatOrder(context, itemBean.shop_id, showProducts)
        }else{
            Toast.makeText(context, R.string.mall_程序出错, Toast.LENGTH_SHORT).show()
        }

    }
        /**
         * Flattens the product lists of all sub-orders, skipping sub-orders with a null product
         * list. It keeps the first product for each product_name, so two different products with
         * the same name show up once. The work runs on the io scheduler and goToEvaluation is
         * called on the main thread. An order with no sub-orders returns without opening anything.
         */
        fun getDistinctedProducts(itemBean: CommonOrderItemBean) {
        if (itemBean.products == null || itemBean.products.size == 0)
            return
        // collect the products of all sub-orders without duplicates
        Observable.fromIterable(itemBean.products)
                .filter { it.product != null }
                .flatMap { Observable.fromIterable(it.product) }
                .distinct { it.product_name }
                .toList(Callable { ArrayList<ProductModle>() })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { productModlesList -> goToEvaluation(productModlesList, itemBean) }

    }
    /**
     * Copies the shop, time, points, delivery type and order fields into an OrderInfoBean. It then
     * passes that bean as the "model" extra to the evaluation screen, together with the product
     * list without duplicates.
     */
    private fun goToEvaluation(productModles: ArrayList<ProductModle>, itemBean:CommonOrderItemBean) {
        for (p in productModles) {
            Log.e("TAG", "goToEvaluation: " + p.product_name)
        }
        val bean = MerchantEvaluationActivity.OrderInfoBean()
        bean.shop_logo = itemBean.shop_logo
        bean.shop_title = itemBean.shop_title
        bean.products = productModles
        bean.time = itemBean.time
        bean.order_id = itemBean.order_id
        bean.spend_number = itemBean.spend_number
        bean.jifen_total = itemBean.jifen_total
        bean.pei_type = itemBean.pei_type
        val intent = Intent(context, MerchantEvaluationActivity::class.java)
        intent.putExtra("model", bean)
        startActivity(intent)
    }
    private fun requestRefund(orderId: String, reason: String?) {

        // A null reason stops here with a toast. An empty but non-null reason is still sent.
        if (reason == null) {
            ToastUtil.show(getString(R.string.理由不能为空))
            return
        }

        try {
            val json = JSONObject()
            json.put("order_id", orderId)
            json.put("reason", reason)
            // Uses its own callback instead of this fragment, so the refund reply never reaches
            // the path switch in onSuccess. An error value of "0" means success and reloads the
            // list, and any other value only shows the message.
            HttpUtils.postUrl(activity, "client/waimai/order/payback", json.toString(), true, object : OnRequestSuccessCallback {
                override fun onBeforeAnimate() {

                }

                override fun onErrorAnimate() {

                }

                override fun onSuccess(url: String, s: String) {
                    val gson = Gson()
                    val response = gson.fromJson(s, SharedResponse::class.java)
                    if ("0" == response.error) {
                        ToastUtil.show(response.message)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
                    } else {
                        ToastUtil.show(response.message)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result for the refund request code that carries data. It reads the
        // reason and the order id that the refund screen put in the result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_APPLY_REFUND && data != null) {
            val reason = data.getStringExtra("reason")
            val orderId = data.getStringExtra("orderId")
            // 在这里请求 申请退款接口
            requestRefund(orderId, reason)
        }
    }

    /**
     * A null or empty title posts at once. Otherwise a TipDialog shows the title as its message
     * with relabelled confirm and cancel buttons, only confirm posts, and cancel does nothing.
     */
    fun orderConfirm(titleName: String?, type: String, orderId: String?){
        if (TextUtils.isEmpty(titleName)){
            dealWithOrder(type, orderId)
            return
        }
        val dialog = TipDialog(context, object : TipDialog.setTipDialogCilck {
            override fun setPositiveListener() {
                dealWithOrder(type, orderId)
            }

            override fun setNegativeListener() {

            }
        })
        dialog.setMessage(titleName)
        dialog.setSettextcolor(object : TipDialog.TipPositiveAndtipNegativecolor {
            override fun settingAllcolor(tipPositive: TextView?, tipNegative: TextView?) {
                tipPositive!!.text = getString(R.string.确认)
                tipNegative!!.text = getString(R.string.取消)
            }
        })
        dialog.show()
    }
    /**
     * Posts {"order_id": ...} to the given path with this fragment as the callback, so the reply
     * comes back to onSuccess with that path as url. With org.json, a null order_id removes the
     * key, so the body is {}.
     */
    fun dealWithOrder(type: String, order_id: String?) {
        try {
            val json = JSONObject()
            json.put("order_id", order_id)
            HttpUtils.postUrl(activity, type, json.toString(), true, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Required by OnRequestSuccessCallback. It is left empty, so direct order requests show
     * nothing from here before they start or when they fail.
     */
    override fun onBeforeAnimate() {

    }

    /**
     * The request path alone chooses the handling, and paths not listed here are ignored. The
     * takeaway replies are parsed as SharedResponse, where an error of "0" means success and leads
     * to a reload. Other error values show the message, and for chargeback, remind and confirm
     * they are also passed to Utils.exit.
     */
    override fun onSuccess(url: String, s: String?) {
        val gson = Gson()
        if ("client/waimai/order/chargeback" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            } else {
                Utils.exit(activity, response.error)
                ToastUtil.show(response.message)
            }

        }
        if ("client/waimai/order/remind" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                ToastUtil.show(getString(R.string.催单成功))
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            } else {

                Utils.exit(activity, response.error)
                ToastUtil.show(response.message)
            }
        }
        if ("client/waimai/order/confirm" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                ToastUtil.show(response.message)
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            } else {

                Utils.exit(activity, response.error)
                ToastUtil.show(response.message)
            }
        }
        if ("client/waimai/order/kefu" == url) {
            val response = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == response.error) {
                ToastUtil.show(getString(R.string.申请成功耐心等待))
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            } else {
                ToastUtil.show(response.message)
            }
        }
        // The three errand paths reload the list without reading the reply body, so a reply that
        // reports an error still triggers a refresh.
        if (url == "client/paotui/order/confirm") {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()

        }
        if (url == "client/paotui/order/canel") {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()

        }
        if (url == "client/paotui/order/cui") {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()

        }

    }

    /**
     * Left empty for the same interface, so a failed order request gives no feedback on this
     * screen.
     */
    override fun onErrorAnimate() {

    }

}
