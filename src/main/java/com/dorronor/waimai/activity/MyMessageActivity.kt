/*
 * Shows a summary of three message groups (order, other and notice), each with an unread dot, its
 * latest message text and that message's time. initView sets the layout, the title and the back
 * button. initData starts the fetch by calling requestData, which posts to the member message
 * endpoint. On success, fillData writes the parsed MyMessageBean into the views. When a screen
 * started with REQUEST_CODE_MESSAGE returns RESULT_OK, onActivityResult calls initData again so
 * the summary reloads.
 */
package com.dorronor.waimai.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.language.MultiLanguageUtil
import com.dorronor.waimai.model.MyMessageBean

@Deprecated("4.6消息界面改版")
class MyMessageActivity : SwipeBaseActivity() {
    /**
     * Request code compared in onActivityResult. Only a RESULT_OK result that carries this code
     * triggers a refresh.
     */
    val REQUEST_CODE_MESSAGE = 18

    override fun initView() {
        setContentView(R.layout.activity_my_message)
        findViewById<TextView>(R.id.title_tv).setText(R.string.str_我的消息)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Cancelled results and any other request code leave the displayed data unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_MESSAGE) {
                initData()
            }
        }
    }

    /**
     * Wraps the incoming context with MultiLanguageUtil before the base class receives it, so
     * string resources used later (title, placeholders) resolve through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    override fun initData() {
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    private fun requestData() {
        // Sends an empty body string. On failure the code only prints the stack trace, so the
        // views keep whatever they already showed.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/msg/index" ,"", true, object : OnRequestSuccess<BaseResponse<MyMessageBean>>() {
            override fun onSuccess(url: String?, data: BaseResponse<MyMessageBean>?) {
                super.onSuccess(url, data)
                // A null response skips fillData entirely. data.data is handed over as a non-null
                // MyMessageBean.
                data?.let {
                    fillData(data.data)
                }

            }

            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                e?.printStackTrace()
            }
        })
    }

    /**
     * The order and other sections follow one pattern. read_count goes through Utils.parseInt and
     * decides the dot: "3" shows it, "0" hides it. Then the first message, or a placeholder, fills
     * the text and time views.
     */
    private fun fillData(data: MyMessageBean) {
        val orderItem = data.order_msg
        findViewById<View>(R.id.vOrderPoint).visibility = if (Utils.parseInt(orderItem.read_count) > 0) View.VISIBLE else View.GONE
        // Only msg[0] is displayed. A null or empty list shows R.string.暂无消息 and clears the time
        // text.
        if (orderItem.msg.isNullOrEmpty().not()) {
            val orderMessage = orderItem.msg[0]
            findViewById<TextView>(R.id.tvOrderMsg).text = orderMessage.content
            findViewById<TextView>(R.id.tvOrderMsgTime).text = Utils.convertDate(orderMessage.dateline, "yyyy-MM-dd HH:mm")
        } else {
            findViewById<TextView>(R.id.tvOrderMsg).text = getString(R.string.暂无消息)
            findViewById<TextView>(R.id.tvOrderMsgTime).text = ""
        }

        val otherItem = data.other_msg
        findViewById<View>(R.id.vTipPoint).visibility = if (Utils.parseInt(otherItem.read_count) > 0) View.VISIBLE else View.GONE
        if (otherItem.msg.isNullOrEmpty().not()) {
            val otherMessage = otherItem.msg[0]
            findViewById<TextView>(R.id.tvTipMsg).text = otherMessage.content
            findViewById<TextView>(R.id.tvTipMsgTime).text = Utils.convertDate(otherMessage.dateline, "yyyy-MM-dd HH:mm")
        } else {
            findViewById<TextView>(R.id.tvTipMsg).text = getString(R.string.暂无消息)
            findViewById<TextView>(R.id.tvTipMsgTime).text = ""
        }
        val noticeItem = data.notice_msg
        findViewById<View>(R.id.vNoticePoint).visibility = if (Utils.parseInt(noticeItem.read_count) > 0) View.VISIBLE else View.GONE
        // Here msg is a single object, not a list. The branch depends on read_count equalling the
        // string "0", not on whether msg holds anything. So a count of "0" shows the placeholder
        // even when msg has a title.
        if (noticeItem.read_count != "0") {
            findViewById<TextView>(R.id.tvTipMsg3).text = data.notice_msg.msg.title
            findViewById<TextView>(R.id.tvTipMsgTime3).text = Utils.convertDate(data.notice_msg.msg.dateline, "yyyy-MM-dd HH:mm")
        } else {
            findViewById<TextView>(R.id.tvTipMsg3).text = getString(R.string.暂无消息)
            findViewById<TextView>(R.id.tvTipMsgTime3).text = ""
        }
    }

}
