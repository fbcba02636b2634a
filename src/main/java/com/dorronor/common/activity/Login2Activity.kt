/*
 * Hosts the login screens through the navigation host fragment, and observes ValidateCodeViewModel
 * for two events. When showImageCodeFlag becomes true it opens ImageCodeDialog, and the dialog's
 * confirm sends the stored phone number and the dialog's value to getValidateCode. When
 * loginSuccessFlag emits, it shows a toast and finishes. The companion builds the clickable
 * agreement text and starts this screen from any context.
 */
package com.dorronor.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.core.content.ContextCompat
import com.dorronor.common.dialog.ImageCodeDialog
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.mall.activity.WebActivity
import com.dorronor.waimai.R
import kotlin.jvm.JvmStatic

class Login2Activity : AppCompatActivity() {

    private lateinit var codeViewModel: ValidateCodeViewModel

    companion object {

        /**
         * Builds protocol_1 followed by two clickable segments, user_protocol and user_yinsi. Each
         * one opens its Api URL in WebActivity. The spans respond to taps only if the TextView
         * showing them has a movement method such as LinkMovementMethod.
         */
        fun getProtocolStr(context: Context): CharSequence {
            val sp = SpannableStringBuilder(context.getString(R.string.protocol_1))
            val userProtoStr = context.getString(R.string.user_protocol)
            val protocolSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The URL is read when the span is tapped, not when the text is built, so a
                    // value assigned afterwards is still used.
                    val protocolUrl = Api.user_protocol!!
                    context.startActivity(WebActivity.buildIntentWithoutFlag(context, protocolUrl))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Calling super first keeps the default link underline, and only the colour is
                    // replaced with color_999999.
                    ds.color = ContextCompat.getColor(context, R.color.color_999999)
                }
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text appended after it,
            // so the two links stay separate.
            sp.append(userProtoStr, protocolSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val userSecureStr = context.getString(R.string.user_yinsi)
            val yinsiSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val ysUrl = Api.user_yinsi!!
                    context.startActivity(WebActivity.buildIntentWithoutFlag(context, ysUrl))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.color_999999)
                }
            }
            sp.append(userSecureStr, yinsiSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return sp
        }

        @JvmStatic
        fun goLogin(context: Context?) {
            if (context == null) return
            val intent = Intent(context, Login2Activity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.login_in, R.anim.empty_out)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)
        codeViewModel = obtainViewModel(ValidateCodeViewModel::class.java)

        // Only a true value opens the dialog, and false emissions are ignored.
        codeViewModel.showImageCodeFlag.observe(this, Observer {
            if (it) showImageCodeDialog()
        })
        // Any emission counts as success, whatever its value, and closes the screen.
        codeViewModel.loginSuccessFlag.observe(this, Observer {
            Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show()
            finish()
        })
    }

    private fun showImageCodeDialog() {
        val dialog = ImageCodeDialog(this)
        dialog.setOnConfirmClickListener {
            // If phoneNum has no value yet, confirm does nothing. Otherwise the number is sent
            // together with the value the dialog passes.
            codeViewModel.phoneNum.value?.let { mobile ->
                codeViewModel.getValidateCode(mobile, it)
            }
        }
        dialog.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is handed to the NavController of login_host_fragment, so it steps back within the
        // login graph. If navigateUp returns false, the activity does not finish.
        return findNavController(R.id.login_host_fragment).navigateUp()
    }
}
