/*
 * Collects free-text feedback and posts it to the member feedback endpoint. The submit button
 * rejects empty input, then submitContent builds a JSON body with a single "content" field. The
 * request runs on the IO scheduler and the reply is parsed into BaseResponse<Data> by
 * GsonConvertForRx. Results are handled on the main thread, with DialogTransformer applied to the
 * stream. Success shows a toast and closes the screen, while failure toasts the best available
 * error text. The subscription is stored so onDestroy can dispose it.
 */
package com.dorronor.waimai.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R
import com.dorronor.waimai.utils.GsonConvertForRx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class OptionFeedbackActivity : AppCompatActivity() {
    /**
     * Each submit overwrites this field, so only the most recent subscription is disposed in
     * onDestroy.
     */
    private var dispose: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_option_feedback)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Only a fully empty string is rejected. Whitespace-only text passes and is sent.
            if (findViewById<EditText>(R.id.etText).text.toString().isEmpty()) {
                ToastUtil.show(R.string.请输入内容)
                return@setOnClickListener
            }
            submitContent()
        }
    }

    private fun submitContent() {
        val jsonObject = JSONObject()
        // JSONObject escapes the text, so input a"b becomes {"content":"a\"b"}.
        val jsonStr = jsonObject.put("content", findViewById<EditText>(R.id.etText).text.toString()).toString()
        dispose = HttpUtils.postWithObserver("client/member/feedback",jsonStr)
            .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(this@OptionFeedbackActivity, true))
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                override fun onSuccess(t: BaseResponse<Data>) {
                    ToastUtil.show(R.string.提交成功)
                    finish()
                }

                // The message is chosen in order: the non-empty error string, else a non-empty
                // throwable message, else null, which suppresses the toast.
                override fun onFailure(t: Throwable?, error: String?) {
                    t?.printStackTrace()
                    var errorStr: String? = error
                    if (TextUtils.isEmpty(errorStr)) {
                        if (t != null && TextUtils.isEmpty(t.message).not()) {
                            errorStr = t.message
                        } else {
                            errorStr = null
                        }
                    }
                    errorStr?.let {
                        // This uses the common ToastUtil's string overload, not the mall ToastUtil
                        // with a resource id that the success path calls.
                        com.dorronor.common.utils.ToastUtil.show(errorStr)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops delivery to the subscriber, so finish and the toasts are not reached
        // after the activity is destroyed.
        dispose?.dispose()
    }
}
