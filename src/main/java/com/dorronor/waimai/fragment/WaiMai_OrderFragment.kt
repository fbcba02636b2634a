package com.dorronor.waimai.fragment

import com.dorronor.common.fragment.OrderTypeListFragment

/** The takeaway orders. */
class WaiMai_OrderFragment : OrderTypeListFragment("waimai")
