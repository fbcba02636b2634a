/*
 * Picks one order list from an integer extra. buildIntent stores the type under "order_type", and
 * onCreate reads it back, sets the title to match and puts the matching fragment into fl_content.
 * A missing extra, or any value that is not the run, mall or dine-in constant, falls through to
 * the WaiMai_OrderFragment branch. The base context is passed through
 * MultiLanguageUtil.attachBaseContext before any resources are loaded.
 */
package com.dorronor.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorronor.common.fragment.Run_OrderFragment
import com.dorronor.mall.fragment.AllOrderFragment
import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.TangShiOrderFragment
import com.dorronor.waimai.fragment.WaiMai_OrderFragment
import com.dorronor.waimai.language.MultiLanguageUtil
import kotlin.jvm.JvmStatic

/**
 * 外卖，跑腿，商城，堂食订单列表共用页面
 */
class CommonOrderListActivity : AppCompatActivity() {

    companion object {

        @JvmField
        var ORDER_TYPE_WAIMAI = 18
        @JvmField
        var ORDER_TYPE_RUN = 19
        @JvmField
        var ORDER_TYPE_MALL = 20
        @JvmField
        var ORDER_TYPE_TANG_SHI = 21

        @JvmStatic
        fun buildIntent(context: Context, orderType: Int): Intent {
            val intent = Intent(context, CommonOrderListActivity::class.java)
            intent.putExtra("order_type", orderType)
            return intent
        }

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_order_list)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        val frg: Fragment

        // The default is ORDER_TYPE_WAIMAI, which covers intents built without buildIntent.
        val orderType = intent.getIntExtra("order_type", ORDER_TYPE_WAIMAI)
        if (orderType == ORDER_TYPE_RUN) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.跑腿订单)
            frg = Run_OrderFragment()
        } else if (orderType == ORDER_TYPE_MALL) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.商城订单)
            // Only this branch uses a factory, newInstance(true). The other three use plain
            // constructors.
            frg = AllOrderFragment.newInstance(true)
        } else if (orderType == ORDER_TYPE_TANG_SHI) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.堂食订单)
            frg = TangShiOrderFragment()
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.外卖订单)
            frg = WaiMai_OrderFragment()
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_content, frg)
        // commitNow runs the replace synchronously, so the fragment is attached before onCreate
        // returns. When the activity is recreated, onCreate runs again and replaces any restored
        // fragment with a new one.
        transaction.commitNow()


    }

}
