/*
 * Runs the account-and-password login screen and a WeChat login shortcut, sending both kinds of
 * login to LoginViewModel. ValidateCodeViewModel, obtained through the activity, holds the chosen
 * international code, the list of codes and any WeChat profile, so these can outlive this
 * fragment's view. onActivityCreated must set up both view models before initObserver and initView
 * run, since every listener and observer reads them. Login results come back as LiveData flags:
 * one marks success on the shared model, the other opens the WeChat bind screen. The WeChat path
 * stores the returned profile on the shared model before it asks for the login.
 */
package com.dorronor.common.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.model.NationalCodeBean
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class AccountLoginFragment : Fragment() {

    /**
     * Set in onActivityCreated; reading either property before then throws.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This one is obtained through the activity, while LoginViewModel below is obtained
        // through the fragment itself.
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        // Observers are registered before the listeners, so the code label and popup menu can fill
        // in as soon as the shared model has values.
        initObserver()
        initView()
    }


    /**
     * Stays null until a non-empty code list arrives, so the code label's click handler uses a
     * safe call on it.
     */
    private var mPopupMenu: PopupMenu? = null

    private fun initPopupMenu(codeList: List<NationalCodeBean>) {
        // The menu is built once for each view. Later code lists are ignored, and until a
        // non-empty list arrives, tapping the code label shows nothing.
        if (mPopupMenu == null) {
            mPopupMenu =
                PopupMenu(requireContext(), requireView().findViewById(R.id.tvInternationalCode))
            val menu = mPopupMenu?.menu
            // Each item's id and order are its list index and its title is code_code; the click
            // listener below reads the title back, not the index.
            codeList.forEachIndexed { index, bean ->
                menu?.add(1, index, index, bean.code_code)
            }
            mPopupMenu?.setOnMenuItemClickListener { item ->
                codeViewModel.internationalCode.value = item.title as String
                false
            }
        }
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener {
                activity?.finish()
            }
        requireView().findViewById<TextView>(R.id.tvValidateCodeLogin)
            .setOnClickListener { Navigation.findNavController(it).navigateUp() }
        requireView().findViewById<EditText>(R.id.etPhoneNum)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The phone watcher enables login when the phone has at least 8 characters and
                    // the password at least 6, as the password watcher does.
                    requireView().findViewById<TextView>(R.id.tvLogin).isEnabled =
                        text != null && text.length >= 8 && requireView().findViewById<EditText>(
                            R.id.etPasswordWord
                        ).text.length >= 6
                    requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum).visibility =
                        if (text != null && text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            })
        requireView().findViewById<EditText>(R.id.etPasswordWord)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Both fields are read from the views here, so the rule is the same whichever
                    // field changed: a phone of 7 characters keeps login disabled whatever the
                    // password is.
                    val phoneText =
                        requireView().findViewById<EditText>(R.id.etPhoneNum).text
                    val passwordText =
                        requireView().findViewById<EditText>(R.id.etPasswordWord).text
                    requireView().findViewById<TextView>(R.id.tvLogin).isEnabled =
                        phoneText != null && phoneText.length >= 8 && !TextUtils.isEmpty(
                            passwordText
                        ) && passwordText.length >= 6
                    // The clear icon is INVISIBLE rather than GONE, so it keeps its space in the
                    // layout.
                    requireView().findViewById<ImageView>(R.id.ivCleanPassword).visibility =
                        if (TextUtils.isEmpty(passwordText)) View.INVISIBLE else View.VISIBLE
                }
            })
        requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum)
            .setOnClickListener { requireView().findViewById<EditText>(R.id.etPhoneNum).setText(null) }
        requireView().findViewById<ImageView>(R.id.ivCleanPassword)
            .setOnClickListener { requireView().findViewById<EditText>(R.id.etPasswordWord).setText(null) }

        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            // The account is the code, a dash and the phone, so code 86 and phone 12345678 give
            // "86-12345678".
            loginViewModel.loginByAccount(
                (codeViewModel.internationalCode.value
                        + "-" + requireView().findViewById<EditText>(R.id.etPhoneNum).text.toString()),
                requireView().findViewById<EditText>(R.id.etPasswordWord).text.toString(),
                context
            )
        }

        requireView().findViewById<ImageView>(R.id.ivShowPassword)
            .setOnClickListener {
                // The tag holds whether the password is shown; a missing or non-Boolean tag counts
                // as hidden. On the first tap the flag is false, the tag becomes true and the
                // password shows as plain text.
                var flag = (it.tag)?.let { it1 -> it1 as? Boolean } ?: false
                it.tag = !flag
                if (!flag) {
                    requireView().findViewById<EditText>(R.id.etPasswordWord)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                    (it as ImageView).setImageResource(R.mipmap.icon_eyes_hidden)
                } else {
                    (it as ImageView).setImageResource(R.mipmap.icon_eyes_show)
                    requireView().findViewById<EditText>(R.id.etPasswordWord)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                if (requireView().findViewById<EditText>(R.id.etPasswordWord).text != null)
                    requireView().findViewById<EditText>(R.id.etPasswordWord)
                        .setSelection(
                            requireView().findViewById<EditText>(R.id.etPasswordWord).text.length
                        )
            }

        // Ignore clicks that come within 500 ms of the previous one
        requireView().findViewById<ImageView>(R.id.ivWechat)
            .setOnClickListener {
                // The tag holds the time of the last accepted click. The default of -500 makes the
                // first click pass, since the current time minus -500 is always above 500.
                val lastClickTime =
                    it.tag?.let { it1 -> (it1 as? Long) } ?: -500L
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    it.tag = System.currentTimeMillis()
                    doWeChatLogin()
                }
            }
        //忘记密码
        requireView().findViewById<TextView>(R.id.tvForgetPassword)
            .setOnClickListener { Navigation.findNavController(it).navigate(R.id.action_forget_password) }
        // LinkMovementMethod makes the links in the protocol text tappable, and the transparent
        // highlight hides the tint a tap on a link would leave.
        requireView().findViewById<TextView>(R.id.tvProtocol).text =
            Login2Activity.getProtocolStr(requireContext())
        requireView().findViewById<TextView>(R.id.tvProtocol).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvProtocol).highlightColor =
            Color.TRANSPARENT

        //国际区号
        requireView().findViewById<TextView>(R.id.tvInternationalCode)
            .setOnClickListener { mPopupMenu?.show() }
    }


    /**
     * Does nothing if the fragment is no longer attached to an activity.
     */
    private fun doWeChatLogin() {
        activity?.let {
            loginViewModel.doWeChatAuth(it, object : UMAuthListener {
                // onStart opens the progress dialog, and each of the other three callbacks
                // dismisses it before doing anything else.
                override fun onComplete(
                    share_media: SHARE_MEDIA?,
                    action: Int,
                    data: MutableMap<String, String>?
                ) {
                    ProgressDialogUtil.dismiss(context)
                    // A null result map only closes the dialog; no login is attempted.
                    data?.let {
                        WeChatLoginBean().apply {
                            this.openid = data.get("openid")
                            this.unionid = data.get("unionid")
                            this.name = data.get("name")
                            this.imageUrl = data.get("profile_image_url")
                            // The profile is stored on the shared model first, because the bind
                            // navigation below runs only when this value is set.
                            codeViewModel.weChatAuthInfo = this
                            loginViewModel.loginByWeChat(openid, unionid, context)
                        }
                    }
                }

                override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权取消))
                }

                override fun onError(
                    share_media: SHARE_MEDIA?,
                    action: Int,
                    t: Throwable?
                ) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权失败))
                    // Only the stack trace is printed; the user sees the toast from the string
                    // resource.
                    t?.printStackTrace()
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    ProgressDialogUtil.showProgressDialog(context)
                }
            })
        }
    }

    private fun initObserver() {
        //验证码
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            // The label always shows the code with a leading plus sign.
            requireView().findViewById<TextView>(R.id.tvInternationalCode).text = "+$it"
        })
        codeViewModel.nationalCodeList.observe(
            viewLifecycleOwner,
            Observer<ArrayList<NationalCodeBean>> { codeList ->
                codeList?.let {
                    // An empty list is skipped so no empty menu gets built; the first non-empty
                    // list decides the menu for this view.
                    if (it.isNullOrEmpty().not())
                        initPopupMenu(it)
                }
            })
        //登录成功处理
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Every value posted to the success flag marks success on the shared model; the value
            // itself is never read.
            codeViewModel.markLoginSuccess()
        })
        loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner, Observer {
            // Runs only while the fragment has a view, because navigation needs one to find the
            // controller.
            if (it) view?.let { view ->
                if (codeViewModel.weChatAuthInfo != null)
                    Navigation.findNavController(view)
                        .navigate(R.id.action_we_chat_bind2)
                // The flag is reset even when no WeChat profile is stored, so a value delivered
                // again does not repeat the navigation.
                loginViewModel.needWeChatBindFlag.value = false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The menu is anchored to this view; the next view builds its own from the code list.
        mPopupMenu = null
    }
}
