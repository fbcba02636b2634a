/*
 * Displays one message passed in as a serialized MessageBean and reports it as read to the server.
 * onCreate fills the title, content and formatted time from the bean. It then calls readMessage,
 * which posts the message id to the read-message endpoint. On success the pull-to-refresh layout
 * is triggered, but its listener only ends the refresh, so nothing is reloaded. An extra that is
 * missing or not a MessageBean leaves the views unfilled and sends no request.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.language.MultiLanguageUtil
import com.dorronor.waimai.model.MessageBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Date
import java.util.Objects
import org.json.JSONObject

class MessageDetailActivity : AppCompatActivity() {
    companion object {

        private const val INTENT_PARAM_MESSAGE = "message"

        /**
         * The bean is read back with getSerializableExtra, so it is shown only if it arrives as a
         * Serializable MessageBean.
         */
        fun buildIntent(context: Context, message: MessageBean): Intent {
            return Intent(context, MessageDetailActivity::class.java).apply {
                putExtra(INTENT_PARAM_MESSAGE, message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        findViewById<TextView>(R.id.title_tv).setText(R.string.消息详情)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
        // Refreshing loads nothing; the listener stops the indicator at once.
        findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener { it.finishRefresh() }
        val message = intent.getSerializableExtra(INTENT_PARAM_MESSAGE)
        if (message is MessageBean) {
            findViewById<TextView>(R.id.tvTitle).text = message.title
            findViewById<TextView>(R.id.tvMessage).text = message.content
            // A null dateline leaves the time view as it is in the layout.
            message.dateline?.run {
                // Only a non-empty all-digit dateline is shown. It is read as seconds since the
                // epoch, so "86400" becomes Date(86400000 ms), one day after the epoch.
                val dateString = if (isNotEmpty() && TextUtils.isDigitsOnly(this)) {
                    this
                } else {
                    null
                }
                dateString?.let {
                    findViewById<TextView>(R.id.tvTime).text =
                            Utils.formatTime(Date(dateString.toLong() * 1000), "yyyy-MM-dd HH:mm")
                }
            }
            // Reached only for a valid bean, so from here the request always carries a message_id.
            readMessage(message)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    private fun readMessage(message: MessageBean?) {
        val params = JSONObject()
        // With a null message the request body would be an empty JSON object.
        message?.apply {
            params.put("message_id", message_id)
        }
        HttpUtils.postUrlWithBaseResponse(this, "client/member/msg/readmsg", params.toString(),
                true, object : OnRequestSuccess<BaseResponse<Objects>>() {
            override fun onSuccess(url: String?, data: BaseResponse<Objects>?) {
                super.onSuccess(url, data)
                // autoRefresh only plays the refresh animation, which the listener set in onCreate
                // ends immediately, giving a visual cue that the read call succeeded.
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            }

            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                // Failures are only printed. The user sees nothing and no retry is made.
                e?.printStackTrace()
            }
        })
    }
}
