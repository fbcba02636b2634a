/*
 * When a rush-buy countdown completes, starts an automatic refresh on the given
 * SmartRefreshLayout, which runs its refresh animation and refresh callback.
 */
package com.dorronor.mall.utils

import com.dorronor.common.model.HpTimedRushBuyBean
import com.dorronor.mall.widget.CountdownView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RushBuyCountdownListener(
    private val inTime: Boolean,
    private val huodong: HpTimedRushBuyBean.ActivityInfoBean?,
    private val refresh: SmartRefreshLayout
) : CountdownView.OnCountdownCompleteListener {

    override fun onCountdownComplete() {
        refresh.autoRefresh()
    }

}
