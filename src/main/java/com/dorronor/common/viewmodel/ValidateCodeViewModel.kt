/*
 * Holds the state behind phone-number login by SMS code. As soon as it is created, it loads the
 * default international prefix and the list of prefixes. It then requests an SMS code for a number
 * and runs a 60-second resend countdown once a code is sent. Results reach the screen through
 * LiveData fields, and errors are shown as toasts. Each request is mapped into a typed
 * BaseResponse, fetched on the io scheduler, delivered on the main thread and passed to register
 * with this view model.
 */
package com.dorronor.common.viewmodel

import android.app.Application
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorronor.common.model.ValidateCodeBean
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.register
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R
import com.dorronor.waimai.model.NationalCodeBean
import com.dorronor.waimai.utils.GsonConvertForRx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class ValidateCodeViewModel(application: Application) : BaseViewModel(application) {

    var isInputCodeWindow = false
    var weChatAuthInfo: WeChatLoginBean? = null
    val showImageCodeFlag = MutableLiveData<Boolean>()
    val countDownResult = MutableLiveData<Long>()
    /**
     * Starts as "39" so a prefix exists before getDefaultCode answers; it keeps this value if that
     * request fails or returns an empty list.
     */
    val internationalCode = MutableLiveData<String>().apply { value = "39" }
    val phoneNum = MutableLiveData<String>()
    val sendSmsSuccessFlag = MutableLiveData<Boolean>()
    val loginSuccessFlag = MutableLiveData<Boolean>()
    val servicePhone = MutableLiveData<String>()
    private var countdownDisposable: Disposable? = null

    /**
     * Mutable list kept private and exposed read-only through nationalCodeList, so only this class
     * can change it.
     */
    private val _nationalCodeList = MutableLiveData<ArrayList<NationalCodeBean>>()
    val nationalCodeList: LiveData<ArrayList<NationalCodeBean>> get() = _nationalCodeList

    /**
     * Both lookups start at construction, and their results arrive independently of each other.
     */
    init {
        getDefaultCode()
        getCodeList()
    }

    fun markLoginSuccess() {
        loginSuccessFlag.value = true
    }

    /**
     * The number is stored in phoneNum before the request, so it is kept even if sending fails;
     * imageCode is added to the body only when given, for a retry after the image code was asked
     * for.
     */
    fun getValidateCode(phoneNum: String, imageCode: String? = null) {

        Log.e("test", "getValidateCode:$phoneNum")
        val object_data = JSONObject()
        object_data.put("mobile", phoneNum)
        if (imageCode != null) object_data.put("img_code", imageCode)
        this.phoneNum.value = phoneNum
        HttpUtils.postWithObserver("magic/sendsms", object_data.toString())
            .map(object : GsonConvertForRx<BaseResponse<ValidateCodeBean>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<ValidateCodeBean>>() {
                override fun onSuccess(response: BaseResponse<ValidateCodeBean>?) {

                    response?.data?.let {
                        // An sms_code of "1" raises showImageCodeFlag and stops there; any other
                        // value clears the flag, shows the sent toast, starts the countdown and
                        // sets sendSmsSuccessFlag, while a null response or data changes nothing.
                        showImageCodeFlag.value = "1" == it.sms_code
                        if ("1" != it.sms_code) {
                            Toast.makeText(getApplication(), R.string.短信已发送, Toast.LENGTH_SHORT)
                                .show()
                            startCountDown()
                            sendSmsSuccessFlag.value = true
                        }
                    }
                }

                override fun onFailure(exception: Throwable?, errorMsg: String?) {
                    // An IllegalStateException's message takes priority over errorMsg; otherwise
                    // errorMsg is shown if present, and nothing is shown when both are absent.
                    if (exception is IllegalStateException) {
                        Toast.makeText(getApplication(), exception.message, Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    errorMsg?.let {
                        Toast.makeText(getApplication(), it, Toast.LENGTH_SHORT).show()
                    }
                }
            })
            .register(this)
    }

    private fun getDefaultCode() {
        HttpUtils.postWithObserver("magic/get_default_code", null)
            .map(DefaultCodeConverter())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<ArrayList<NationalCodeBean>>>() {
                override fun onSuccess(response: BaseResponse<ArrayList<NationalCodeBean>>?) {
                    // Only the first entry is used; an empty or missing list leaves the current
                    // prefix unchanged.
                    response?.data?.takeIf { it.size > 0 }?.let {
                        internationalCode.value = it[0].code_code
                    }
                }

                override fun onFailure(exception: Throwable?, errorMsg: String?) {
                    // Same error handling as in getValidateCode.
                    if (exception is IllegalStateException) {
                        Toast.makeText(getApplication(), exception.message, Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    errorMsg?.let {
                        Toast.makeText(getApplication(), it, Toast.LENGTH_SHORT).show()
                    }
                }
            })
            .register(this)
    }

    private fun getCodeList() {
        HttpUtils.postWithObserver("magic/get_code", null)
            .map(CodeListConverter())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AbsApiSubscriber<BaseResponse<ArrayList<NationalCodeBean>>>() {
                override fun onSuccess(response: BaseResponse<ArrayList<NationalCodeBean>>?) {
                    // Posts null when the response or its data is missing, so observers of
                    // nationalCodeList must accept null.
                    _nationalCodeList.value = response?.data
                }

                override fun onFailure(exception: Throwable?, errorMsg: String?) {
                    if (exception is IllegalStateException) {
                        Toast.makeText(getApplication(), exception.message, Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    errorMsg?.let {
                        Toast.makeText(getApplication(), it, Toast.LENGTH_SHORT).show()
                    }
                }
            })
            .register(this)
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // A running countdown is stopped first, so a resend restarts from 60 instead of two timers
        // writing to countDownResult.
        countdownDisposable?.apply {
            if (!isDisposed) dispose()
        }
        val countSeconds = 60L
        // interval emits 0, 1, 2 and so on once per second, starting at once; take(61) stops after
        // 60, and the map turns these into 60, 59 down to 0, so countDownResult reaches 0 after 60
        // seconds.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(61)
            .map { countSeconds - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                countDownResult.value = it
            }
        // Handed to register after assignment, in the same way as the network requests.
        countdownDisposable?.register(this)
    }
}
