/*
 * Hosts a navigation-graph flow for changing the bound phone number, with one
 * ValidateCodeViewModel obtained from this activity. The optional service phone from the launch
 * intent is written into the view model. Whenever its showImageCodeFlag becomes true, an
 * image-code dialog opens, and confirming it requests a validation code for the phone number the
 * view model already holds. Both the back icon and up navigation step back inside the nav host,
 * and the back icon closes the activity once nothing is left to pop.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import com.dorronor.common.dialog.ImageCodeDialog
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.language.MultiLanguageUtil

class ChangeBindPhoneActivity : AppCompatActivity() {

    companion object {

        private const val INTENT_PARAM_SERVICE_PHONE = "servicePhone"

        @JvmStatic
        fun buildIntent(context: Context, servicePhone: String?): Intent {
            return Intent(context, ChangeBindPhoneActivity::class.java).apply {
                putExtra(INTENT_PARAM_SERVICE_PHONE, servicePhone)
            }
        }
    }

    /**
     * Assigned in onCreate before the observer or the dialog can use it.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone)
        codeViewModel = obtainViewModel(ValidateCodeViewModel::class.java)
        // A missing extra leaves the view model's existing servicePhone value untouched.
        intent.getStringExtra(INTENT_PARAM_SERVICE_PHONE)?.let {
            codeViewModel.servicePhone.value = it
        }
        codeViewModel.showImageCodeFlag.observe(this, Observer {
            if (it) {
                showImageCodeDialog()
            }
        })
        findViewById<TextView>(R.id.title_tv).setText(R.string.换绑手机号)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            // navigateUp returns false at the start destination, and that is the only case where
            // the activity itself finishes.
            var result = findNavController(R.id.bind_host_fragment).navigateUp()
            if (!result) {
                finish()
            }
            Log.e("TAG", "reuslt:$result")
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    private fun showImageCodeDialog() {
        ImageCodeDialog(this).apply {
            setOnConfirmClickListener {
                // If no phone number is held yet, confirming does nothing. Otherwise the dialog's
                // confirm value is passed along with the number.
                codeViewModel.phoneNum.value?.let { phoneNum ->
                    codeViewModel.getValidateCode(phoneNum, it)
                }
            }
            show()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        var result = findNavController(R.id.bind_host_fragment).navigateUp()
        Log.e("TAG", "result2:$result")
        return  result
    }
}
