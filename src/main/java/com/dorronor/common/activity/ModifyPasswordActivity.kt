/*
 * Shows the password form in its modify mode. onCreate reads the object stored under the Hawk key
 * "user" and puts its mobile number into the ValidateCodeViewModel phoneNum. It then attaches a
 * RetrieveOrForgetPasswordFragment whose arguments are built with TYPE_MODIFY_PASSWORD. A true
 * showImageCodeFlag opens ImageCodeDialog, whose confirm requests a code for that number.
 */
package com.dorronor.common.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.dorronor.common.dialog.ImageCodeDialog
import com.dorronor.common.fragment.RetrieveOrForgetPasswordFragment
import com.dorronor.common.model.Data
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.language.MultiLanguageUtil
import com.orhanobut.hawk.Hawk

class ModifyPasswordActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        codeViewModel = obtainViewModel(ValidateCodeViewModel::class.java)
        codeViewModel.showImageCodeFlag.observe(this, Observer {
            if (it) showImageCodeDialog()
        })

        // If nothing is stored, user is null and phoneNum is set to null, so a later dialog
        // confirm sends no request.
        val user = Hawk.get<Data>("user")
        val userPhone = user?.mobile
        codeViewModel.phoneNum.value = userPhone
        val args = RetrieveOrForgetPasswordFragment.buildArgs(RetrieveOrForgetPasswordFragment.TYPE_MODIFY_PASSWORD)
        val frg = RetrieveOrForgetPasswordFragment()
        frg.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fm_container, frg)
        // commitNow attaches the fragment synchronously, after phoneNum has already been set.
        transaction.commitNow()
    }

    private fun showImageCodeDialog() {
        val dialog = ImageCodeDialog(this)
        dialog.setOnConfirmClickListener {
            // Confirm does nothing while phoneNum has no value.
            codeViewModel.phoneNum.value?.let { mobile ->
                codeViewModel.getValidateCode(mobile, it)
            }
        }
        dialog.show()
    }

}
