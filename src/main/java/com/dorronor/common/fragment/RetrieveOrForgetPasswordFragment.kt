/*
 * A screen for setting a new password in one of two modes, chosen by the "type" argument that
 * buildArgs writes: forget mode takes a phone number, an SMS code and a new password, and modify
 * mode takes only the code and the password for the number held in ValidateCodeViewModel.
 * onActivityCreated gets both view models, registers observers, then wires the views in initView.
 * Each edit re-checks whether confirm is enabled, and confirm calls LoginViewModel, whose flags
 * close or leave the screen. Two network replies reach mHandler and fill the default dialling
 * prefix and the list shown by the prefix popup menu.
 */
package com.dorronor.common.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.utils.Utils
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.model.PhoneCodePreMode
import com.dorronor.waimai.model.PhoneDefPreMode
import com.dorronor.waimai.utils.MyOkHttpUtil

import kotlinx.android.synthetic.main.fragment_retrieve_or_forget_password.view.*

import org.json.JSONObject

/**
 * 忘记密码和修改密码页面
 * type值为forgetPassword时为忘记密码，为modifyPassword时为修改密码
 */
class RetrieveOrForgetPasswordFragment : Fragment() {
    /**
     * Set once in initView; it decides which views show, which LoginViewModel call confirm makes,
     * where send-code takes the number from, and how back leaves the screen.
     */
    private var isModifyType = false
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel
    /**
     * Built on the first tap after the prefix list has loaded, then kept and shown again on later
     * taps.
     */
    private var mPopupMenu: PopupMenu ?= null
    /**
     * In forget mode this is joined as prefix + "-" + number for both the code request and
     * confirm; the default-code reply and a menu choice both overwrite it.
     */
    private var defPreNumber: String = "86"
    /**
     * Filled by the GET_PHONE_LIST_CODE reply; an entry's index becomes its menu item id.
     */
    private val allPhonePreNums = ArrayList<PhoneCodePreMode.DataBean>()
    /**
     * These values go to MyOkHttpUtil as the message code, and mHandler matches msg.what against
     * them to pick the parsing branch, so the two must differ.
     */
    val GET_PHONE_DEFAULT_CODE = 512
    val GET_PHONE_LIST_CODE = 513
    private val TAG = "jyw"
    private val gson = Gson()


    companion object {
        private const val ARG_KEY_TYPE = "type"
        private const val EMPTY_PHONE_NUM = ""
        private const val EMPTY_ENSURE_PASS = ""
        private const val EMPTY_PASSWORD = ""
        const val TYPE_MODIFY_PASSWORD = "modifyPassword"
        const val TYPE_FORGET_PASSWORD = "forgetPassword"

        // For example, buildArgs(TYPE_MODIFY_PASSWORD) maps "type" to "modifyPassword"; any other
        // value selects forget mode, because only an exact match sets isModifyType.
        fun buildArgs(type:String): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_KEY_TYPE,type)
            return bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_retrieve_or_forget_password, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // codeViewModel is obtained through the activity and loginViewModel through the fragment;
        // both must be assigned before initObserver and initView use them.
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        initObserver()
        initView()
    }

    private fun initView() {
        val type = arguments?.getString(ARG_KEY_TYPE)
        // With no arguments, type is null and the screen runs in forget mode.
        isModifyType = TYPE_MODIFY_PASSWORD == type
        val titleResId = if (isModifyType) R.string.retrieve_password else R.string.forget_password
        requireView().title_tv.setText(titleResId)

        val tvPhoneNumTip = requireView().tvPhoneNumTip
        tvPhoneNumTip.visibility = if (isModifyType) View.VISIBLE else View.GONE

        // The forget-only group is hidden in modify mode, where the number comes from
        // codeViewModel and is shown in tvPhoneNumTip.
        requireView().groupForget.visibility = if(isModifyType) View.GONE else View.VISIBLE

        requireView().etPhoneNum.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each of the three watchers toggles its own clear icon and recomputes the confirm
                // state; INVISIBLE keeps the icon's layout space.
                requireView().ivCleanPhoneNum.visibility = if (!TextUtils.isEmpty(requireView().etPhoneNum.text)) View.VISIBLE else View.INVISIBLE
                changeButtonState()
            }
        })
        requireView().etValidateCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().ivCleanCode.visibility = if (!TextUtils.isEmpty(requireView().etValidateCode.text)) View.VISIBLE else View.INVISIBLE
                changeButtonState()
            }
        })
        requireView().etPasswordWord.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().ivCleanPassword.visibility = if (!TextUtils.isEmpty(requireView().etPasswordWord.text)) View.VISIBLE else View.INVISIBLE
                changeButtonState()
            }
        })

        requireView().ivShowPassword.setOnClickListener {
            // The tag holds whether the password is shown; with no tag yet it counts as hidden, so
            // the first tap reveals the text.
            val isShowPwd = (it.getTag() as? Boolean) ?: false
            it.tag = !isShowPwd

            if (!isShowPwd){
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_hidden)
                requireView().etPasswordWord.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_show)
                requireView().etPasswordWord.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            if (requireView().etPasswordWord.getText() != null){
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                requireView().etPasswordWord.setSelection(requireView().etPasswordWord.text.length)
            }
        }

        requireView().tvConfirm.setOnClickListener {
            if (isModifyType) {
                // Modify mode sends only the code and the new password; no phone number is passed
                // from here.
                loginViewModel.retrievePassword(requireView().etValidateCode.text.toString(),
                    requireView().etPasswordWord.text.toString(),context)

            } else {
                // 拼接手机号
                loginViewModel.forgetPassword(defPreNumber + "-"+ requireView().etPhoneNum.text.toString(),
                    requireView().etValidateCode.text.toString(),requireView().etPasswordWord.text.toString(),context)
            }
        }

        requireView().tvSendCode.setOnClickListener {
            if (isModifyType) {
                // Modify mode requests a code for codeViewModel.phoneNum without adding a prefix
                // and does nothing while it is null; forget mode skips an empty field, and
                // otherwise "86" with "12345678" gives "86-12345678".
                codeViewModel.phoneNum.value?.let { codeViewModel.getValidateCode(it) }
            }else{
                if (!TextUtils.isEmpty(requireView().etPhoneNum.text))
                    codeViewModel.getValidateCode(defPreNumber + "-"+ requireView().etPhoneNum.text.toString())
            }
        }

        requireView().back_iv.setOnClickListener {
            if (isModifyType) {
                // Modify mode closes the host activity, while forget mode pops back in the
                // navigation graph.
                activity?.finish()
            } else {
                Navigation.findNavController(it).navigateUp()
            }
        }
        //国际电话区号
        requireView().tvInternationalCode.setOnClickListener {
            showPopupMenu(it)
        }
        requireView().ivCleanCode.setOnClickListener {
            requireView().etValidateCode.setText(null)
        }
        requireView().ivCleanPassword.setOnClickListener {
            requireView().etPasswordWord.setText(null)
        }
        requireView().ivCleanPhoneNum.setOnClickListener {
            requireView().etPhoneNum.setText(null)
        }
        // Both requests run each time initView runs, and their replies arrive later through
        // mHandler.
        requestPhonePre()
        requestPhonePreList()
    }


    private fun showPopupMenu(view: View) {
        // The menu is built on the first tap after the prefix list has arrived; a tap before
        // shows nothing, and prefixes loaded after the menu is built do not reach it.
        if (mPopupMenu == null && allPhonePreNums.size > 0) {
            // Each item uses group 1, the list index as both id and order, and code_code as its
            // title.
            mPopupMenu = PopupMenu(context, view)
            val menu = mPopupMenu?.menu
            if (allPhonePreNums.size > 0) {
                for (i in 0 until allPhonePreNums.size) {
                    val codeBean = allPhonePreNums.get(i)
                    menu?.add(1, i, i, codeBean.code_code)
                }
            }
            mPopupMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                @SuppressLint("SetTextI18n")
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    Log.d(TAG, "onMenuItemClick: ${item.title}")
                    requireView().tvInternationalCode.setText("+${item.title}")
                    // The title, without the "+" shown in the label, becomes the prefix used by
                    // later requests.
                    defPreNumber = item.title as String
                    return false
                }
            })
        }
        mPopupMenu?.show()
    }

    private fun requestPhonePreList(){
        try {
            // The body is an empty JSON object, "{}"; only exceptions thrown while starting the
            // request are caught here.
            MyOkHttpUtil.okHttpRequest("magic/get_code", JSONObject().toString(),GET_PHONE_LIST_CODE,mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }

    private fun requestPhonePre() {
        try {
            MyOkHttpUtil.okHttpRequest("magic/get_default_code", JSONObject().toString(),GET_PHONE_DEFAULT_CODE,mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }


    private fun changeButtonState() {
        // A null text counts as length 0, which keeps confirm disabled.
        val account = requireView().etPhoneNum.text ?: EMPTY_PHONE_NUM
        val code = requireView().etValidateCode.text ?: EMPTY_ENSURE_PASS
        val pwd = requireView().etPasswordWord.text ?: EMPTY_PASSWORD
        // Modify mode skips the phone length check because the number comes from the view model.
        // Otherwise it needs at least 8 characters, and both the code and the password need at
        // least 6.
        requireView().tvConfirm.isEnabled =
            (isModifyType || account.length >= 8) && pwd.length >= 6 && code.length >= 6
    }

    private fun initObserver() {
        // The label always shows the code with a leading "+".
        codeViewModel.internationalCode.observe(this, Observer {
            requireView().tvInternationalCode.text = "+$it"
        })
        codeViewModel.phoneNum.observe(this, Observer {
            // "86" is used when no international code is set; the tip format takes the code first
            // and the number second.
            val internationalCode = codeViewModel.internationalCode.value ?: "86"
            requireView().tvPhoneNumTip.text = getString(R.string.validate_tip_format2, internationalCode, it)
        })
        // A count above 0 disables the button and shows the count, so 30 shows the countdown text
        // for 30; at 0 or below the button is enabled again with retry text.
        codeViewModel.countDownResult.observe(this, Observer {
            requireView().tvSendCode.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_code_selector))
            requireView().tvSendCode.isEnabled = it <= 0
            if (it > 0) {
                requireView().tvSendCode.text = getString(R.string.countdown_tip_format, it)
            } else {
                requireView().tvSendCode.setText(R.string.重新获取)
            }
        })

        loginViewModel.forgetPasswordFlag.observe(this, Observer {
            // Any emitted value triggers navigation up; the value itself is ignored, and nothing
            // happens once the view is gone.
            view?.let { Navigation.findNavController(it).navigateUp() }
        })
        //修改密码成功
        loginViewModel.modifyPasswordSuccessFlag.observe(this, Observer {
            // The screen closes and the login screen is started from Utils.getLoginIntent.
            activity?.finish()
            startActivity(Utils.getLoginIntent(context))
        })
    }
    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so replies run there;
     * msg.obj is read as the response JSON string.
     */
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                GET_PHONE_DEFAULT_CODE -> {
                    //获取默认前缀
                    try {
                        val message = msg.obj as String
                        Log.d(TAG, "handleMessage: $message")

                        val mode = gson.fromJson(message, PhoneDefPreMode::class.java)
                        mode?.let {
                            // The first entry of data replaces defPreNumber and the label,
                            // overriding "86" and any earlier label. A reply that comes after
                            // the view is gone sets no label.
                            defPreNumber = it.data[0].code_code
                            view?.tvInternationalCode?.setText("+$defPreNumber")
                        }
                    } catch (e: JsonSyntaxException) {
                        // A malformed default-code reply is only logged, and defPreNumber keeps
                        // its earlier value.
                        e.printStackTrace()
                    }
                }
                GET_PHONE_LIST_CODE -> {
                    //手机号码前缀列表
                    try {
                        val message = msg.obj as String
                        Log.d(TAG, "handleMessage: $message")

                        val mode = gson.fromJson(message, PhoneCodePreMode::class.java)
                        // The list is cleared before it is refilled, so a repeated reply replaces
                        // entries rather than appending them; if Gson returns null, for example
                        // for an empty body, the list stays empty.
                        allPhonePreNums?.let {
                            it.clear()
                            mode?.let {
                                allPhonePreNums.addAll(it.data)
                            }
                        }
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
