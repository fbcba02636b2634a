/*
 * Takeaway order list built on the shared OrderTypeListFragment with type "waimai", but inflating
 * its own fragment_waimai_order layout and binding the fields below with ButterKnife.
 */
package com.dorronor.waimai.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.classic.common.MultipleStatusView
import com.dorronor.common.fragment.OrderTypeListFragment
import com.dorronor.waimai.R
import com.dorronor.waimai.widget.MyLRecyclerView

/** The takeaway orders: the order list fills this layout's frame; the bar (hidden: the host shows the title) and the list view are the binding's. */
class WaiMai_OrderFragment : OrderTypeListFragment("waimai") {
    @JvmField var toolbar: Toolbar? = null
    @JvmField var orderReclcleView: MyLRecyclerView? = null
    @JvmField var tvTitle: TextView? = null
    @JvmField var statusview: MultipleStatusView? = null
    @JvmField var tvSubTitle: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_waimai_order, container, false).also { ButterKnife.bind(this, it) }
}
