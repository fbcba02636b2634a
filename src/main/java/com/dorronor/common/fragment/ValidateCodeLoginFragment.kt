/*
 * Shows a phone-number login screen that requests an SMS validation code, lets the user pick a
 * dialing prefix from a popup menu, and offers WeChat authorization instead. onActivityCreated
 * gets a ValidateCodeViewModel through the activity and a LoginViewModel through the fragment. It
 * then registers observers before wiring the view listeners. Requesting a code sends
 * "prefix-number" to the code model, and a true send flag moves the user to the code input screen.
 * WeChat authorization saves the returned profile in the code model and asks the login model to
 * log in, which may lead to a binding screen.
 */
package com.dorronor.common.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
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
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.model.NationalCodeBean
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ValidateCodeLoginFragment : Fragment() {
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Null until a non-empty code list arrives, so tapping the prefix label before then shows
     * nothing; cleared again in onDestroyView.
     */
    private var mPopupMenu: PopupMenu? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_validate_code_login, container, false)
    }

    private fun initView() {
        // Back closes the whole host activity rather than popping a navigation step.
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<ImageView>(R.id.ivWechat).setOnClickListener {
            // Ignore repeated taps within 500 ms of the previous one
            val lastTime = it.tag as? Long ?: -500L
            val currentTime = System.currentTimeMillis()
            // Example: with no tag yet the last time is -500, so the first tap always passes; a
            // second tap 300 ms later gives a difference of 300 and is dropped.
            if (currentTime - lastTime > 500) {
                it.tag = currentTime
                doWeChatLogin()
            }
        }
        requireView().findViewById<TextView>(R.id.tvAccountLogin).setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.action_account_login)
        }
        requireView().findViewById<EditText>(R.id.etPhoneNum).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum).visibility = when (s.isNullOrEmpty()) {
                    true -> View.INVISIBLE
                    else -> View.VISIBLE
                }
                // The button is enabled only at 8 or more characters; null text counts as length
                // 0, so clearing the field disables it.
                requireView().findViewById<TextView>(R.id.tvGetValidateCode).isEnabled = (s?.length ?: 0) >= 8
            }

        })
        requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum).setOnClickListener {
            // The cast picks the CharSequence overload of setText; the resulting text change hides
            // the clear icon and disables the code button through the watcher above.
            requireView().findViewById<EditText>(R.id.etPhoneNum).setText(null as CharSequence?)
        }
        requireView().findViewById<TextView>(R.id.tvGetValidateCode).setOnClickListener {
            val code = codeViewModel.internationalCode.value
            val phoneNum = requireView().findViewById<EditText>(R.id.etPhoneNum).text.toString()
            // Example: prefix "86" and number "13800000000" are sent as "86-13800000000"; the
            // stored prefix has no plus sign, which only the label adds.
            codeViewModel.getValidateCode("$code-$phoneNum")
        }
        requireView().findViewById<TextView>(R.id.tvInternationalCode).setOnClickListener {
            mPopupMenu?.show()
        }
        // The protocol text carries link spans; LinkMovementMethod makes them respond to taps, and
        // a transparent highlight hides the tap background.
        requireView().findViewById<TextView>(R.id.tvProtocol).text = Login2Activity.getProtocolStr(context!!)
        requireView().findViewById<TextView>(R.id.tvProtocol).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvProtocol).highlightColor = Color.TRANSPARENT
    }

    private fun initPopupMenu(nationalCodes: ArrayList<NationalCodeBean>) {
        // The menu is built, for each view, only from the first non-empty list. Later list
        // updates leave it unchanged.
        if (mPopupMenu == null) {
            mPopupMenu = PopupMenu(context, requireView().findViewById(R.id.tvInternationalCode))
            val menu = mPopupMenu?.menu
            nationalCodes.forEachIndexed { i, nationalCodeBean ->
                //第一个参数是属于哪个组,如果是0 ,则就是默认组，第2个参数是id，代表menuitem的id，第三个参数是排序
                menu?.add(1, i, i, nationalCodeBean.code_code)
            }
            mPopupMenu?.setOnMenuItemClickListener {
                //点击哪一个的时候，就显示哪一个,setText即可
                codeViewModel.internationalCode.value = it.title as String
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("test", "onDestroyView")
        // The menu is anchored to this view; the next view builds its own from the code list.
        mPopupMenu = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("test", "onDestroy")
    }

    private fun doWeChatLogin() {
        activity?.let {
            loginViewModel.doWeChatAuth(it, object : UMAuthListener {
                // Dismisses the dialog shown in onStart; each of onComplete, onCancel and onError
                // does the same.
                override fun onComplete(media: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                    ProgressDialogUtil.dismiss(context)
                    if (data != null) {
                        val info = WeChatLoginBean()
                        info.openid = data["openid"]
                        info.unionid = data["unionid"]
                        info.name = data["name"]
                        info.imageUrl = data["profile_image_url"]
                        // Kept in the code model so the bind observer can tell that a WeChat
                        // profile exists before navigating.
                        codeViewModel.weChatAuthInfo = info
                        // The login call needs both openid and unionid from the map, so both must
                        // be present.
                        loginViewModel.loginByWeChat(info.openid!!, info.unionid!!, context)
                    }
                }

                override fun onCancel(media: SHARE_MEDIA?, action: Int) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权取消))
                }

                override fun onError(media: SHARE_MEDIA?, action: Int, error: Throwable?) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权失败))
                    error?.printStackTrace()
                }

                override fun onStart(media: SHARE_MEDIA?) {
                    ProgressDialogUtil.showProgressDialog(context)
                }

            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before initObserver and initView, since both read these lateinit fields.
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        initObserver()
        initView()
    }

    private fun initObserver() {
        // Observers use viewLifecycleOwner, so they stop with the view and are registered again
        // for each new view.
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            // isInputCodeWindow blocks navigation while the input screen is the active one.
            // Setting the flag back to false stops LiveData from delivering the old true value
            // again and navigating twice.
            if (it == true && !codeViewModel.isInputCodeWindow) {
                view?.let { view ->
                    Navigation.findNavController(view).navigate(R.id.action_input_validate_code, InputValidateCodeFragment.buildArgs("validateCodeLogin"))
                    codeViewModel.sendSmsSuccessFlag.value = false
                }
            }
        })
        codeViewModel.nationalCodeList.observe(viewLifecycleOwner, Observer {
            // Null and empty lists are treated alike: neither builds the menu.
            val codeList = if (it.isNullOrEmpty()) null else it
            codeList?.let { nationalCodes ->
                initPopupMenu(nationalCodes)
            }
        })
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            // Example: a stored prefix "86" is shown as "+86".
            requireView().findViewById<TextView>(R.id.tvInternationalCode).text = "+$it"
        })
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Runs for any emitted value, false included, since the value is not checked.
            codeViewModel.markLoginSuccess()
        })
        loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner, Observer {
            view?.let { view ->
                if (it == true) {
                    // Navigates to binding only when WeChat authorization has saved a profile. The
                    // flag is reset whenever it is true and a view exists, so a later observer
                    // does not act on it again.
                    if (codeViewModel.weChatAuthInfo != null) {
                        Navigation.findNavController(view).navigate(R.id.action_we_chat_bind)
                    }
                    loginViewModel.needWeChatBindFlag.value = false
                }
            }
        })
    }

}
