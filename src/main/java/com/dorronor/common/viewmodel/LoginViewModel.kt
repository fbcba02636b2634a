/*
 * Every request builds a JSON body and goes through post. post sends it to a passport or member
 * path and runs the given callback only when the response's error is 0; otherwise it toasts the
 * server's message. The login paths share login, which treats a missing token as a need for the
 * WeChat bind, and otherwise stores the session and broadcasts it. Results reach the screen only
 * through the MutableLiveData flags below, which the shown code only ever sets to true.
 */
package com.dorronor.common.viewmodel

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.model.Data
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.ToastUtil
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MessageEvent
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Logins (password, SMS code, WeChat), the WeChat bind and the password and phone changes. A
 * login keeps the token (Auth), the user under Hawk "user" and tells the home tab "loginSuccess".
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each flag marks an event, not a state: observers act on it being set, since nothing resets
     * it to false.
     */
    val loginSuccessFlag = MutableLiveData<Boolean>()
    val needWeChatBindFlag = MutableLiveData<Boolean>()
    val forgetPasswordFlag = MutableLiveData<Boolean>()
    val modifyPasswordSuccessFlag = MutableLiveData<Boolean>()
    val changePhoneSuccessFlag = MutableLiveData<Boolean>()

    fun loginByAccount(account: String, password: String, context: Context?) =
        login(context, "client/passport/login", JSONObject().put("mobile", account).put("passwd", password))

    fun loginByCode(mobile: String, code: String, context: Context?) =
        login(context, "client/passport/smslogin", JSONObject().put("mobile", mobile).put("code", code))

    /**
     * Only starts the WeChat authorisation through UMShareAPI. Nothing is posted here; the passed
     * listener receives the platform's answer.
     */
    fun doWeChatAuth(activity: FragmentActivity, listener: UMAuthListener) =
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)

    /** An account not bound yet answers without a token: then the WeChat bind is needed. */
    fun loginByWeChat(openid: String?, unionid: String?, context: Context?) =
        login(context, "client/passport/wxlogin", JSONObject().put("openid", openid).put("unionid", unionid))

    /**
     * Goes through login, so a reply that carries a token logs in at once. With a null info,
     * org.json's put with a null value removes the key, so openid, unionid and nickname are left
     * out of the body.
     */
    fun bindWeChat(mobile: String, code: String, info: WeChatLoginBean?, context: Context?) =
        login(context, "client/passport/wxbind", JSONObject().put("mobile", mobile).put("code", code)
            .put("openid", info?.openid).put("unionid", info?.unionid).put("nickname", info?.name))

    /**
     * Uses post rather than login, so success only raises forgetPasswordFlag. No token is stored,
     * and the user still has to log in afterwards.
     */
    fun forgetPassword(account: String, code: String, password: String, context: Context?) =
        post(context, "client/passport/forgot", JSONObject().put("mobile", account).put("code", code).put("passwd", password)) {
            forgetPasswordFlag.value = true
        }

    /** The logged-in user's new password: the login ends, it is made again with the new one. */
    fun retrievePassword(code: String, password: String, context: Context?) =
        post(context, "client/member/passwd", JSONObject().put("code", code).put("passwd", password)) {
            Auth.logout()
            modifyPasswordSuccessFlag.value = true
        }

    /**
     * Reads the stored user, or a fresh Data when none is stored. It swaps in the mobile from the
     * reply and writes the object back, keeping all other stored fields.
     */
    fun changePhone(mobile: String, code: String, context: Context?) =
        post(context, "client/member/mobile", JSONObject().put("mobile", mobile).put("code", code)) {
            val user = Hawk.get("user", Data())
            // A null reply body stores a null mobile.
            user.mobile = it?.mobile
            Hawk.put("user", user)
            changePhoneSuccessFlag.value = true
        }

    private fun login(context: Context?, path: String, json: JSONObject) = post(context, path, json) {
        // isNullOrEmpty covers both a null reply body and an empty token, so either one routes to
        // the WeChat bind instead of logging in.
        if (it?.token.isNullOrEmpty()) {
            needWeChatBindFlag.value = true
        } else {
            // The !! cannot fail here, because the branch above has already ruled out a null
            // reply.
            Auth.login(it!!.token)
            // The whole reply Data becomes the stored user, which changePhone later reads back
            // under the same key.
            Hawk.put("user", it)
            // The token and user are saved before the event is posted, so handlers of loginSuccess
            // run after both are in place.
            EventBus.getDefault().post(MessageEvent("loginSuccess"))
            loginSuccessFlag.value = true
        }
    }

    private fun post(context: Context?, path: String, json: JSONObject, done: (Data?) -> Unit) {
        HttpUtils.postUrlWithBaseResponse(context, path, json.toString(), true, object : OnRequestSuccess<BaseResponse<Data>>() {
            override fun onSuccess(url: String?, data: BaseResponse<Data>?) {
                // A null response fails the error == 0 test and ends in the toast branch, so done
                // never receives a failed reply.
                if (data?.error == 0) done(data.data) else ToastUtil.show(data?.message)
            }

            override fun onFailure(e: Exception?) {
                ToastUtil.show(R.string.login_网络异常)
            }
        })
    }
}
