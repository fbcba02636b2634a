/*
 * Shows a list of coupons and lets a logged-in user claim one by tapping it. onBindData styles
 * each row from receive_status: only the exact value "0" gives the enabled, highlighted look with
 * the claimed badge hidden, while any other value, null included, gives the grey look with the
 * badge shown. onItemClicked posts the coupon id to the claim endpoint on an IO thread and handles
 * the reply on the main thread. There, onNext records a successful claim on the item itself, and
 * onComplete then greys the tapped row if that row still shows the item. The data list and each
 * item's receive_status are the state that binding and claiming share.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.waimai.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class YpCouponsAdapter : CommonRecyclerAdapter<YpCouponBean.ItemsBean>(R.layout.mall_rv_item_coupon) {

    /**
     * Called after every claim reply that reaches onNext, whether or not the server reported
     * success, so a listener can refresh the list.
     */
    var onCouponsClick:(() -> Unit)? = null

    override fun onBindData(
        holder: CommonHolder,
        item: YpCouponBean.ItemsBean
    ) {
        val itemView = holder.itemView
        // Both branches below must set every styled view, the badge and the background, because
        // recycled rows otherwise keep the colours left by the previous item.
        itemView.isEnabled = item.receive_status != null && item.receive_status == "0"
        if (itemView.isEnabled) {
            itemView.findViewById<TextView>(R.id.tvRmbTag)
                .setTextColor(Color.parseColor("#FF725C"))
            itemView.findViewById<TextView>(R.id.tvAmount)
                .setTextColor(Color.parseColor("#FF725C"))
            itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(Color.parseColor("#FF725C"))
            itemView.findViewById<TextView>(R.id.tvScale)
                .setTextColor(Color.parseColor("#FF725C"))
            itemView.findViewById<TextView>(R.id.tvDate)
                .setTextColor(Color.parseColor("#FF725C"))
            itemView.findViewById<TextView>(R.id.tvBargain)
                .setTextColor(Color.parseColor("#FF725C"))
            val ivHasGet = itemView.findViewById<ImageView>(R.id.ivHasGet)
            ivHasGet.visibility = View.GONE
            itemView.setBackgroundResource(R.mipmap.ic_unuse_coupon)
        } else {
            itemView.findViewById<TextView>(R.id.tvRmbTag)
                .setTextColor(Color.parseColor("#666666"))
            itemView.findViewById<TextView>(R.id.tvAmount)
                .setTextColor(Color.parseColor("#666666"))
            itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(Color.parseColor("#666666"))
            itemView.findViewById<TextView>(R.id.tvScale)
                .setTextColor(Color.parseColor("#666666"))
            itemView.findViewById<TextView>(R.id.tvDate)
                .setTextColor(Color.parseColor("#666666"))
            itemView.findViewById<TextView>(R.id.tvBargain)
                .setTextColor(Color.parseColor("#666666"))
            val ivHasGet = itemView.findViewById<ImageView>(R.id.ivHasGet)
            ivHasGet.visibility = View.VISIBLE
            itemView.setBackgroundResource(R.mipmap.mall_bg_coupons_yiling)
        }
        // coupon_amount is shown as received, without number formatting.
        itemView.findViewById<TextView>(R.id.tvAmount).text = item.coupon_amount

        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        // The string resource is used as a format pattern with order_amount as its argument, and
        // then the currency string and a fixed suffix are appended.
        itemView.findViewById<TextView>(R.id.tvScale).text =
            itemView.context.getString(R.string.mall_满用店铺优惠券)
                .format(item.order_amount) + itemView.context.getString(
                R.string.rmb
            ) + "可使用"

        // A new formatter is built on each bind, with its pattern read from a string resource and
        // a Chinese locale. The multiplication below uses 1000L, so the product is a Long: an
        // ltime of 86400 becomes 86,400,000 ms without overflowing Int.
        val simpleDateFormat =
            SimpleDateFormat(itemView.context.getString(R.string.有效期至), Locale.CHINESE)
        // ltime is in seconds
        val expireDate = simpleDateFormat.format(
            Date(
                (item.ltime).toInt() * 1000L
            )
        )

        itemView.findViewById<TextView>(R.id.tvDate).text = expireDate
    }

    override fun onItemClicked(
        itemView: View,
        position: Int,
        item: YpCouponBean.ItemsBean
    ) {

        // When the user is not logged in, nothing is sent and the login screen opens instead.
        if (Auth.hasLogin()) {
            val jsonObject = JSONObject()
            // coupon_id is the only field in the request body.
            jsonObject.put("coupon_id", item.coupon_id)
            // The raw reply is parsed with Gson into BaseResponse<Any> on the IO thread, before
            // the switch to the main thread; only its error and message fields are read.
            HttpUtils.postWithObserver("mall/coupon/get_coupon", jsonObject.toString())
                .map {
                    Gson().fromJson<BaseResponse<Any>>(
                        it,
                        object : TypeToken<BaseResponse<Any>>() {}.type
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<Any>> {

                    override fun onSubscribe(subscription: Subscription) {
                        // Unbounded demand lets the single reply be delivered without further
                        // request calls.
                        subscription.request(Long.MAX_VALUE)
                    }

                    override fun onNext(response: BaseResponse<Any>) {
                        Toast.makeText(itemView.context, response.message, Toast.LENGTH_SHORT).show()
                        // Only error code 0 counts as success. The item is changed in place, so
                        // later binds and the check in onComplete both see it as claimed.
                        if (response.error == 0) item.receive_status = "1"
                        onCouponsClick?.invoke()
                    }

                    override fun onError(t: Throwable) {
                        // Network and parse failures are only logged, with no toast, and the row
                        // keeps its current look.
                        t.printStackTrace()
                    }

                    // Under Reactive Streams rules this runs after onNext and never after onError,
                    // so a failed request never reaches the greying below.
                    override fun onComplete() {
                        // Greys this row in place like a claimed coupon, once the claim succeeded
                        // and while the row still shows this coupon. item.receive_status was set
                        // to claimed, so the next bind draws the coupon claimed too.
                        if (item.receive_status == "0" || (itemView.parent as? RecyclerView)
                                ?.getChildAdapterPosition(itemView) != data.indexOf(item)) return
                        itemView.findViewById<TextView>(R.id.tvRmbTag)
                            .setTextColor(Color.parseColor("#666666"))
                        itemView.findViewById<TextView>(R.id.tvAmount)
                            .setTextColor(Color.parseColor("#666666"))
                        itemView.findViewById<TextView>(R.id.tvTitle)
                            .setTextColor(Color.parseColor("#666666"))
                        itemView.findViewById<TextView>(R.id.tvScale)
                            .setTextColor(Color.parseColor("#666666"))
                        itemView.findViewById<TextView>(R.id.tvDate)
                            .setTextColor(Color.parseColor("#666666"))
                        itemView.findViewById<TextView>(R.id.tvBargain)
                            .setTextColor(Color.parseColor("#666666"))
                        val ivHasGet = itemView.findViewById<ImageView>(R.id.ivHasGet)
                        ivHasGet.visibility = View.VISIBLE
                        itemView.setBackgroundResource(R.mipmap.mall_bg_coupons_yiling)
                    }
                })
        } else {
            itemView.context.startActivity(Utils.getLoginIntent(itemView.context))
        }
    }
}
