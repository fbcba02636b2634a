/*
 * Builds the account ("mine") screen: a header with avatar, name, balance, red packets, coupons,
 * gold and points; order-status shortcuts; and a four-column grid of function entries. Data comes
 * from two server calls. loadProfile fills the user fields and stores link URLs, and loadFunctions
 * sets which sections are visible and fills the grid. onStart and onRefresh trigger these calls,
 * onHiddenChanged repeats only the profile call, and loadDefault shows placeholders when nobody is
 * logged in. The click handlers read the URLs and tags those responses stored, so a click before a
 * response arrives sees null or earlier values.
 */
package com.dorronor.waimai.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.activity.WebActivity
import com.dorronor.shequ.activity.PersonalActivity
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ContainerActivity
import com.dorronor.waimai.activity.MessageActivity
import com.dorronor.waimai.activity.OptionFeedbackActivity
import com.dorronor.waimai.activity.WaimaiBalanceActivity
import com.dorronor.waimai.activity.WebViewActivity
import com.dorronor.waimai.adapter.FunctionAdapter
import com.dorronor.waimai.mine.widget.CircleImage
import com.dorronor.waimai.model.MineFunctionBean
import com.dorronor.waimai.model.MineProfileBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Acts as the pull-to-refresh listener for srlMain and as the shared click listener for every
 * header view registered in onViewCreated.
 */
open class NewMineFragment : Fragment(), OnRefreshListener, View.OnClickListener {
    /**
     * Assigned in onViewCreated and filled by loadFunctions, which therefore relies on the view
     * having been created first.
     */
    private lateinit var adapter: FunctionAdapter

    // 允许提现
    private var mAllowWithdraw: String? = null

    /**
     * These URLs stay null until loadProfile (or, for sign-in, loadFunctions) stores them; onClick
     * puts whatever value is present into the WebViewActivity intent.
     */
    private var mRedPacketUrl: String? = null
    private var mCouponsUrl: String? = null
    private var mIntegralUrl: String? = null
    private var mSignInUrl: String? = null
    private var mTvGoldUrl: String? = null
    /**
     * Starts true and is replaced by have_gold on each functions response; loadProfile reads it to
     * decide whether to touch tvIntegral, so a profile response that arrives first treats gold
     * mode as on.
     */
    private var haveGold: Boolean = true

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only pull-down refresh is offered; a pull calls onRefresh below.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(context, 4)
        // The view exists at this point, so the fragment is attached and context is non-null.
        adapter = FunctionAdapter(context!!)
        // Checks run in this order: feedback type (only when logged in), then phone, then link. A
        // logged-out tap on a feedback item falls through to the phone and link checks. For
        // example, an item with both a phone and a link dials the number whether or not anyone is
        // logged in.
        adapter.setOnItemClickListener(object : BaseListener<MineFunctionBean.Functions> {
            override fun onItemClick(i: Int, functions: MineFunctionBean.Functions) {
                if (Auth.hasLogin()){
                    if ("feedback" == functions.type) {
                        startActivity(Intent(context!!, OptionFeedbackActivity::class.java))
                        return
                    }
                }
                // A phone number takes precedence over a link and needs no login.
                if (!functions.phone.isNullOrEmpty()) {
                    Utils.dialPhone(context, functions.phone);
                    return
                }
                // An item with neither a phone nor a link does nothing.
                if (functions.link.isNullOrEmpty()) {
                    return
                }
                if (Auth.hasLogin()) {
                    JHRoute.route(functions.link)
                } else {
                    goLogin()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvAllOrder).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (Auth.hasLogin()) {
                    startActivity(ContainerActivity.buildIntent(context!!, "order"))
                } else {
                    goLogin()
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // All of these views share onClick, which picks the action by view id.
        requireView().findViewById<ConstraintLayout>(R.id.clLogin).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivSettings).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llBalance).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llRedPacket).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llCoupons).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvIntegral).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.llSignIn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvGold).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.flNotification).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_invitation).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_jifen).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_click_wait_pay).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_click_wait_receive).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_click_wait_evaluate).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_click_refund).setOnClickListener(this)
    }

    /**
     * Runs each time the fragment becomes started, so the header and grid are reloaded on every
     * return. Functions load whether or not the user is logged in.
     */
    override fun onStart() {
        super.onStart()
        if (Auth.hasLogin()) {
            loadProfile()
        } else {
            loadDefault()
        }
        loadFunctions()

    }

    /**
     * Every branch checks login first and sends logged-out users to the login screen.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        when (v.id) {
            R.id.clLogin, R.id.ivSettings -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, PersonalActivity::class.java)
                    startActivity(intent)
                } else {
                    goLogin()
                }

            }

            R.id.flNotification -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, MessageActivity::class.java)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            // Needs both a login and a stored allow_tixian value. A logged-in user tapping before
            // the profile response arrives also goes to goLogin. The value is passed on under the
            // "allow_tixian" key.
            R.id.llBalance -> {
                if (Auth.hasLogin() && mAllowWithdraw != null) {
                    intent.setClass(context!!, WaimaiBalanceActivity::class.java)
                    intent.putExtra("allow_tixian", mAllowWithdraw)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

            // The red packet, coupon, sign-in, gold and integral branches differ only in which
            // stored URL they pass under WebViewActivity.URL.
            R.id.llRedPacket -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mRedPacketUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

            R.id.llCoupons -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mCouponsUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

            // mSignInUrl is set only when have_signin is "1"; in every other case this view is
            // hidden, so it cannot be tapped.
            R.id.llSignIn -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mSignInUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

            R.id.tvGold -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mTvGoldUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

            R.id.tvIntegral -> {
                if (Auth.hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mIntegralUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            // The outer branch admits only these four ids, and the inner when maps each one to a
            // status constant, so status is always set before the non-null assertion.
            R.id.v_click_wait_pay, R.id.v_click_wait_receive, R.id.v_click_wait_evaluate, R.id.v_click_refund -> {
            if (!Auth.hasLogin()) {
                goLogin()
                return
            }
                var status: String? = null
                when (v.id) {
                    R.id.v_click_wait_pay -> status = ContainerActivity.ORDER_STATUS_WAITE_PAY
                    R.id.v_click_wait_receive -> status = ContainerActivity.ORDER_STATUS_WAITE_RECEIVE
                    R.id.v_click_wait_evaluate -> status = ContainerActivity.ORDER_STATUS_WAITE_EVALUATE
                    R.id.v_click_refund -> status = ContainerActivity.ORDER_STATUS_WAITE_REFUND
                }
                startActivity(ContainerActivity.buildIntent(context!!, "order", status!!))
            }
            // The tags come from the first customModule row in loadFunctions. A tag that is null
            // or not a String, as before that response or when the row has fewer than two items,
            // makes the tap do nothing.
            R.id.v_invitation, R.id.v_jifen -> {
                if (Auth.hasLogin()) {
                    val link = v.tag as? String
                    if (null != link) {
                        startActivity(WebActivity.buildIntent(this.context!!, link))
                    }
                } else {
                    goLogin()
                }
            }
        }
    }

    /**
     * Showing or hiding a fragment through a transaction does not restart it, so onStart does not
     * run here. Only the profile is reloaded when the fragment becomes visible again, and a
     * logged-out user keeps whatever the header last showed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (Auth.hasLogin()) {
                loadProfile()
            }
        }
    }

    private fun goLogin() {
        Login2Activity.goLogin(context)
    }

    /**
     * Placeholder state for logged-out users. Every counter reads "0", and the integral label,
     * new-message dot and order badges are hidden. tvPhone and the refund badge are not touched.
     */
    private fun loadDefault() {
        Glide.with(context!!).asBitmap().load(R.mipmap.ic_default_avatar).into(requireView().findViewById<CircleImage>(R.id.ivAvatar))
        requireView().findViewById<TextView>(R.id.tvName).text = getString(R.string.str_now_login)
        requireView().findViewById<TextView>(R.id.tvPhone).text = getString(R.string.str_login_vip)
        requireView().findViewById<TextView>(R.id.tvBalance).text = "0"
        requireView().findViewById<TextView>(R.id.tvRedPacket).text = "0"
        requireView().findViewById<TextView>(R.id.tvCoupons).text = "0"
        requireView().findViewById<TextView>(R.id.tvIntegral).text = "0"
        requireView().findViewById<TextView>(R.id.tvGold).text = "0"
        requireView().findViewById<TextView>(R.id.tvJiFen).text = "0"
        requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.GONE
        requireView().findViewById<View>(R.id.vNewMessage).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wait_pay_num).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wait_evaluate_num).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wait_receive_num).visibility = View.GONE


    }

    // 加载用户信息
    private fun loadProfile() {
        // Posts an empty body. Every view and field set in the callback reflects only the latest
        // successful response.
        HttpUtils.postUrlWithBaseResponse(context, "client/member/info", "", false, object :
                OnRequestSuccess<BaseResponse<MineProfileBean>>() {
            override fun onSuccess(url: String, data: BaseResponse<MineProfileBean>) {
                super.onSuccess(url, data)
                Glide.with(context!!).asBitmap().load(data.data.face).into(requireView().findViewById<CircleImage>(R.id.ivAvatar))
                requireView().findViewById<TextView>(R.id.tvName).text = data.data.nickname
                requireView().findViewById<TextView>(R.id.tvPhone).text = data.data.mobile
                requireView().findViewById<TextView>(R.id.tvBalance).text = data.data.money
                requireView().findViewById<TextView>(R.id.tvRedPacket).text = data.data.hongbao_count
                requireView().findViewById<TextView>(R.id.tvCoupons).text = data.data.coupon_count
                requireView().findViewById<TextView>(R.id.tvGold).text = data.data.gold
                // A badge shows only when its count parses above zero. For example, "3" shows a
                // badge reading 3, while "0" hides it.
                requireView().findViewById<TextView>(R.id.tv_wait_pay_num).visibility = if (data.data.go_pay_count.toIntValue() > 0) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_wait_pay_num).text = data.data.go_pay_count
                requireView().findViewById<TextView>(R.id.tv_wait_evaluate_num).visibility = if (data.data.order_comment_count.toIntValue() > 0) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_wait_evaluate_num).text = data.data.order_comment_count
                requireView().findViewById<TextView>(R.id.tv_wait_receive_num).visibility = if (data.data.go_receive_count.toIntValue() > 0) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_wait_receive_num).text = data.data.go_receive_count
                // Outside gold mode tvIntegral is left as loadFunctions set it (gone). In gold
                // mode a jifen of "120" shows the text 积分120>, and an empty jifen hides the label.
                if (haveGold) {
                    if (!TextUtils.isEmpty(data.data.jifen)) {
                        requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvIntegral).text = "积分" + data.data.jifen + ">"
                    } else {
                        requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.GONE
                    }
                }
                // tvJiFen always gets a value, falling back to "0" when jifen is empty.
                requireView().findViewById<TextView>(R.id.tvJiFen).text = if (TextUtils.isEmpty(data.data.jifen)) "0" else data.data.jifen
                // Replaced on every profile response, so the points page always opens the
                // jifen_url of the latest response.
                requireView().findViewById<LinearLayout>(R.id.llJiFen).setOnClickListener {
                    val jiFenIntent = Intent(context!!, WebViewActivity::class.java)
                    jiFenIntent.putExtra(WebViewActivity.URL, data.data.jifen_url)
                    startActivity(jiFenIntent)
                }
                // Stored for onClick. Each new response overwrites the previous values, including
                // with null.
                mAllowWithdraw = data.data.allow_tixian
                mRedPacketUrl = data.data.hongbao_url
                mCouponsUrl = data.data.coupon_url
                mIntegralUrl = data.data.jifen_url
                mTvGoldUrl = data.data.gold_link
                requireView().findViewById<View>(R.id.vNewMessage).visibility = if (null == data.data.msg_new_count || data.data.msg_new_count.toInt() <= 0) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Sets the section visibility, refills the grid and supplies the tags for the two header link
     * views. It is also the only call that ends a pull-to-refresh.
     */
    private fun loadFunctions() {
        HttpUtils.postUrlWithBaseResponse(context, "client/app/info", "", false, object : OnRequestSuccess<BaseResponse<MineFunctionBean>>() {
            override fun onSuccess(url: String, data: BaseResponse<MineFunctionBean>) {
                super.onSuccess(url, data)
                val customModule = data.data.customModule
                // Any value other than "1", including null, hides the sign-in entry and leaves
                // mSignInUrl at its previous value.
                if ("1" == data.data.have_signin) {
                    requireView().findViewById<RelativeLayout>(R.id.llSignIn).visibility = View.VISIBLE
                    mSignInUrl = data.data.signin_link
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.llSignIn).visibility = View.GONE
                }
                // The two modes are mutually exclusive. Gold mode shows llIntegral and hides
                // tvPhone, and the other mode shows llJiFen and tvPhone. INVISIBLE keeps the
                // hidden block's space in the layout, unlike GONE.
                haveGold = "1" == data.data.have_gold
                if (haveGold) {
                    requireView().findViewById<LinearLayout>(R.id.llJiFen).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llIntegral).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPhone).visibility = View.GONE

                } else {
                    requireView().findViewById<LinearLayout>(R.id.llJiFen).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llIntegral).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvIntegral).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvPhone).visibility = View.VISIBLE
                }
                // customModule[0] is a top row that supplies the invitation and points links, and
                // customModule[1] fills the grid. With fewer than two modules the grid stays empty
                // and the tags keep their old values. With a top row of three items, only the
                // first two links are used.
                adapter.clearData()
                if (customModule.size > 1) {
                    adapter.addData(customModule[1])
                    val top = customModule[0]
                    if (top.size > 1) {
                        requireView().findViewById<View>(R.id.v_invitation).tag = top[0].link
                        requireView().findViewById<View>(R.id.v_jifen).tag = top[1].link
                    }
                }
                // Called even when nothing was added, so clearing the data also empties the grid
                // on screen.
                adapter.notifyDataSetChanged()
                // The spinner stops when the functions response arrives, whether or not the
                // profile call has finished.
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()

            }
        })
    }


    /**
     * Mirrors onStart, except that a logged-out refresh does not reset the header to placeholders.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (Auth.hasLogin()) loadProfile()
        loadFunctions()
    }
}
