/*
 * Collects a refund reason for an order and hands it back to the caller as an activity result. The
 * caller builds the launch intent with the order id and phone number. onCreate shows the phone
 * number with a dial shortcut. A non-empty reason is added to that same launch intent, which is
 * returned with RESULT_OK before the screen closes, while the back icon closes it without setting
 * a result.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.language.MultiLanguageUtil

class ApplyForRefundActivity : AppCompatActivity() {
    companion object {
        const val INTENT_PARAM_ORDERID = "orderId"
        const val INTENT_PARAM_PHONENUM = "phoneNum"
        const val INTENT_PARAM_REASON = "reason"

        /**
         * Only the phone number is read by this screen. The order id simply travels in the intent,
         * so it comes back unchanged in the result.
         */
        @JvmStatic
        fun buildIntent(context: Context,
                        orderId: String,
                        phoneNum: String): Intent {
            val intent = Intent(context, ApplyForRefundActivity::class.java)
            intent.putExtra(INTENT_PARAM_ORDERID, orderId)
            intent.putExtra(INTENT_PARAM_PHONENUM, phoneNum)
            return intent
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_for_refund)
        findViewById<TextView>(R.id.title_tv).setText(R.string.申请退款)
        val phoneNumTextView = findViewById<TextView>(R.id.tvPhoneNum)
        phoneNumTextView.text = intent.getStringExtra(INTENT_PARAM_PHONENUM)
        findViewById<Button>(R.id.btSubmit).setOnClickListener {
            val etReason = findViewById<EditText>(R.id.etReason)
            val reasonString = etReason.text.toString()
            // An empty reason keeps the screen open with a toast and sets no result.
            if (TextUtils.isEmpty(reasonString)) {
                Toast.makeText(this, R.string.请输入申请理由, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The result is the activity's own launch intent, so the caller receives orderId,
            // phoneNum and reason together in one intent.
            intent.putExtra(INTENT_PARAM_REASON, reasonString)
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<ImageView>(R.id.ivCall).setOnClickListener {
            // Dials whatever text the phone-number view currently shows, which is the phoneNum
            // extra set in onCreate.
            Utils.dialPhone(this, findViewById<TextView>(R.id.tvPhoneNum).text.toString())
        }
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
    }
}
