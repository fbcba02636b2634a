/*
 * Shows a row of time slots, each bounded by start and end timestamps in seconds, highlighting one
 * selected slot and counting down any slot running now. A one-second interval started at
 * construction rebinds every row on the main thread so countdowns tick, and it is disposed when
 * the adapter is detached from its RecyclerView. addData chooses the initial selection from the
 * currently active slot, and a row click replaces it.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.timeFormat
import com.dorronor.common.utils.toLongValue
import com.dorronor.waimai.R
import com.dorronor.waimai.model.TimeInfoBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RushBuyTimeAdapter(context: Context) : BaseRvAdapter<TimeInfoBean>(context) {
    /**
     * Invoked from addData with the active slot and its index, only while mIndex is still -1.
     */
    var onItemChangeListener: ((TimeInfoBean, position: Int) -> Unit)? = null
    /**
     * Index of the selected slot; -1 means no row gets the selected state or arrow.
     */
    private var mIndex = -1
    val disposable: Disposable

    init {
        // Initial delay 0, so the first tick fires at once and then every second; each tick
        // redraws all rows.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (itemCount <= 0) {
                        return@subscribe
                    }
                    notifyDataSetChanged()
                }
    }

    /**
     * Disposing here stops the interval from calling notifyDataSetChanged after the list is
     * detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }

    override fun addData(data: MutableList<TimeInfoBean>) {
        super.addData(data)
        val curTime = System.currentTimeMillis() / 1000
        for ((index, timeInfo) in this.data.withIndex()) {
            // Active means the half-open range [stime_stamp, ltime_stamp); with start 100 and end
            // 200, second 100 counts and 200 does not.
            val isActive = curTime >= timeInfo.stime_stamp.toLongValue()
                    && curTime < timeInfo.ltime_stamp.toLongValue()
            if (isActive) {
                // If several slots are active, the listener sees the first one, but mIndex ends on
                // the last.
                if (mIndex == -1) {
                    onItemChangeListener?.invoke(timeInfo, index)
                }
                mIndex = index
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val curTime = System.currentTimeMillis() / 1000
        val isActive = curTime >= item.stime_stamp.toLongValue()
                && curTime < item.ltime_stamp.toLongValue()
        holder.itemView.isSelected = position == mIndex
        holder.getView<View>(R.id.ivArrow).visibility = if (position == mIndex) View.VISIBLE else View.GONE

        /**
         * top
         */
        val tvTopText = holder.getView<TextView>(R.id.tv_top_text)
        // Font sizes swap with state: the top line is 12sp and the bottom 16sp while active, the
        // reverse otherwise.
        tvTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isActive) 12f else 16f)
        val topText = if (isActive) tvTopText.context.getString(R.string.距离结束) else {
            item.stime_stamp.timeFormat(
                    "HH:mm", false
            )
        }
        tvTopText.text = topText

        /**
         * bottom
         */
        val tvBottomText = holder.getView<TextView>(R.id.tv_bottom_text)
        tvBottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isActive) 16f else 12f)
        // Zero-pads single digits: 5 gives "05", 12 stays "12".
        val timeFormat: (Long) -> String = { t -> if (t < 10) "0$t" else "$t" }
        val bottomText = if (isActive) {
            // Remaining seconds split into h:m:s, e.g. 3725 gives 1, 2 and 5, shown as 01:02:05;
            // hours are not capped.
            val time = item.ltime_stamp.toLongValue() - System.currentTimeMillis() / 1000
            val hour = (time / 3600)
            val minute = (time % 3600) / 60
            val second = time % 60
            String.format(
                    "%s:%s:%s",
                    timeFormat.invoke(hour),
                    timeFormat.invoke(minute),
                    timeFormat.invoke(second)
            )
        } else if (curTime >= item.ltime_stamp.toLongValue()) tvBottomText.context.getString(
                R.string.已经结束
        )
        else tvBottomText.context.getString(R.string.即将开始)
        tvBottomText.text = bottomText

        /**
         * click
         */
        holder.itemView.setOnClickListener {
            mIndex = position
            // Redrawing every row clears the highlight and arrow from the previously selected one.
            notifyDataSetChanged()
            listener?.onItemClick(position, item)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_time_layout
    }
}
