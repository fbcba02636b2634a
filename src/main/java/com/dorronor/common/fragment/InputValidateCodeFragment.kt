/*
 * Shows where the code was sent and runs the resend countdown, then posts the typed code through
 * LoginViewModel as one of three actions, picked by the "type" argument. codeViewModel comes from
 * the host activity and carries the phone number, countdown, SMS flag and WeChat authorisation
 * between steps. loginViewModel reports success back through its flags.
 * codeViewModel.isInputCodeWindow stays true for as long as this fragment's view exists.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.fragment_input_validate_code.*

/**
 * The code-entry step after an SMS was sent to codeViewModel.phoneNum: by its type it logs in
 * ("validateCodeLogin"), binds the WeChat account ("weChatBind") or binds the new phone
 * ("changePhone").
 */
class InputValidateCodeFragment : Fragment() {
    companion object {
        private const val ARG_KEY_TYPE = "type"

        /**
         * Builds the arguments for a new instance. A type other than "weChatBind" or
         * "changePhone", or no arguments at all, falls through to a code login.
         */
        fun buildArgs(type: String) = Bundle().apply { putString(ARG_KEY_TYPE, type) }
    }

    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_input_validate_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // codeViewModel is taken from the activity, while loginViewModel is taken from this
        // fragment.
        codeViewModel = requireActivity().obtainViewModel(ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        codeViewModel.isInputCodeWindow = true
        codeViewModel.phoneNum.observe(viewLifecycleOwner, Observer {
            // phoneNum holds a prefix and a number joined by '-', so "86-1234567" shows "86" and
            // "1234567". Without a '-', both parts are the whole string.
            tvPhoneNumTip.text = getString(R.string.validate_tip_format2, it.substringBefore('-'), it.substringAfter('-'))
        })
        codeViewModel.countDownResult.observe(viewLifecycleOwner, Observer {
            // A positive count, e.g. 30, disables the button and shows the seconds left. At 0 or
            // below the button is enabled again with its fixed text.
            tvSendCode.isEnabled = it <= 0
            if (it > 0) tvSendCode.text = getString(R.string.countdown_tip_format, it) else tvSendCode.setText(R.string.重新获取)
        })
        // A resend from here stays on this screen.
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Putting false back consumes the flag, and the emission of false that follows changes
            // nothing.
            if (it == true) codeViewModel.sendSmsSuccessFlag.value = false
        })
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer { codeViewModel.markLoginSuccess() })
        loginViewModel.changePhoneSuccessFlag.observe(viewLifecycleOwner, Observer {
            ToastUtil.show(R.string.login_换绑成功)
            activity?.finish()
        })
        tvSendCode.setOnClickListener { codeViewModel.phoneNum.value?.let { codeViewModel.getValidateCode(it) } }
        tvConfirm.setOnClickListener {
            val phone = codeViewModel.phoneNum.value ?: return@setOnClickListener
            val code = etValidateCode.text.toString()
            when (arguments?.getString(ARG_KEY_TYPE)) {
                "weChatBind" -> loginViewModel.bindWeChat(phone, code, codeViewModel.weChatAuthInfo, context)
                "changePhone" -> loginViewModel.changePhone(phone, code, context)
                else -> loginViewModel.loginByCode(phone, code, context)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        codeViewModel.isInputCodeWindow = false
    }
}
