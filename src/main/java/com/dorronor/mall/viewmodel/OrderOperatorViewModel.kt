/*
 * The three order actions share operate, which posts the order id and, on success, publishes the
 * backend's message and true. getPintuanInfo uses the same request but stores the reply's data
 * instead. request shows a progress dialog first and dismisses it on both outcomes; its callbacks
 * run on the main thread, so the LiveData values are set there directly. Every failure publishes a
 * tip and false, the pintuan load included.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.common.utils.register
import com.dorronor.common.viewmodel.BaseViewModel
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.R
import com.dorronor.waimai.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Acts on a mall order (cancel, confirm receipt, delete) and loads a group order's share card.
 * tip carries the backend's message; operatorResult says whether an action went through.
 */
class OrderOperatorViewModel(application: Application) : BaseViewModel(application) {
    val tip = MutableLiveData<String>()
    val operatorResult = MutableLiveData<Boolean>()
    val pintuanInfo = MutableLiveData<PintuanDetailInfoBean>()

    fun cancelOrder(context: Context, orderId: String) = operate(context, "client/mall/order/cancel", orderId)

    fun confirmOrder(context: Context, orderId: String) = operate(context, "client/mall/order/confirm", orderId)

    fun deleteOrder(context: Context, orderId: String) = operate(context, "client/mall/order/delete", orderId)

    fun getPintuanInfo(context: Context, orderId: String) =
            request(context, "client/mall/order/pintuan", orderId, object : GsonConvertForRx<BaseResponse<PintuanDetailInfoBean>>() {}) {
                pintuanInfo.value = it.data
            }

    private fun operate(context: Context, path: String, orderId: String) =
            request(context, path, orderId, object : GsonConvertForRx<BaseResponse<Any>>() {}) {
                tip.value = it.message
                // true is set after tip, so an observer of operatorResult already finds the new
                // message in tip.
                operatorResult.value = true
            }

    private fun <T> request(context: Context, path: String, orderId: String, converter: GsonConvertForRx<BaseResponse<T>>, onSuccess: (BaseResponse<T>) -> Unit) {
        ProgressDialogUtil.showProgressDialog(context)
        // Body example: orderId "42" gives {"order_id":"42"}.
        HttpUtils.postWithObserver(path, JSONObject().put("order_id", orderId).toString()).map(converter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<T>>() {
                    override fun onSuccess(result: BaseResponse<T>) {
                        ProgressDialogUtil.dismiss(context)
                        onSuccess(result)
                    }

                    override fun onFailure(t: Throwable, msg: String) {
                        ProgressDialogUtil.dismiss(context)
                        // Only an IllegalStateException's message reaches the user; any other
                        // error, such as an I/O one, shows the generic network error string.
                        tip.value = if (t is IllegalStateException) t.message else getApplication<Application>().getString(R.string.网络错误)
                        operatorResult.value = false
                    }
                }).register(this)
    }
}
