/*
 * Shows one of several fragments in a single container, chosen by a page-type string in the launch
 * intent. buildIntent carries the page type and an optional order status. For the "order" page,
 * when the user is not logged in, it returns the login intent instead. onCreate maps "other",
 * "order" and "ucenter" to their fragments, passes a non-empty status on to the order list under
 * the same "status" key, and commits the swap synchronously.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.fragment.CommonOrderListFragment
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment
import com.dorronor.waimai.language.MultiLanguageUtil
import com.dorronor.waimai.mine.fragment.NewMineFragment

class ContainerActivity : AppCompatActivity() {

    /**
     * Order status values meant for buildIntent's status argument when opening the order list
     * page.
     */
    companion object {

        //        待支付
        const val ORDER_STATUS_WAITE_PAY = "1"

        //        待收货
        const val ORDER_STATUS_WAITE_RECEIVE = "2"

        //        待评价
        const val ORDER_STATUS_WAITE_EVALUATE = "3"

        //        退款
        const val ORDER_STATUS_WAITE_REFUND = "4"

        private const val INTENT_PARAM_PAGE_TYPE = "pageType"

        private const val INTENT_PARAM_ORDER_STATUS = "status"

        @JvmStatic
        fun buildIntent(context: Context, pageType: String, status: String? = null): Intent {
            var intent = Intent(context, ContainerActivity::class.java)
            intent.putExtra(INTENT_PARAM_PAGE_TYPE, pageType)
            intent.putExtra(INTENT_PARAM_ORDER_STATUS, status)
            // Example: buildIntent(ctx, "order", "2") while logged out returns the login intent,
            // so the page type and status set above are dropped.
            if (pageType == "order" && !Auth.hasLogin()) {
                intent = Utils.getLoginIntent(context)
            }
            return intent
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before setContentView, which is when window features must be set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_container)
        // With no page type extra, no transaction is started and the container stays empty.
        intent.getStringExtra(INTENT_PARAM_PAGE_TYPE)?.let {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = when (it) {
                "other" -> {
                    WaiMai_ShopCarFragment()
                }
                "order" -> {
                    CommonOrderListFragment().apply {
                        arguments = Bundle().apply {
                            intent.getStringExtra(INTENT_PARAM_ORDER_STATUS)?.let { status ->
                                if (!status.isNullOrEmpty()) {
                                    putString(INTENT_PARAM_ORDER_STATUS, status)
                                }
                            }
                        }
                    }
                }
                "ucenter" -> {
                    NewMineFragment()
                }
                else -> {
                    // An unknown page type still commits, but the transaction is empty and the
                    // container stays blank.
                    null
                }
            }
            fragment?.let { fg ->
                transaction.replace(R.id.fmContainer, fg)
            }
            // commitNow applies the replace before onCreate returns, so the fragment is attached
            // immediately.
            transaction.commitNow()
        }
    }
}
