package com.dorronor.waimai.fragment

import com.dorronor.common.fragment.OrderTypeListFragment

/** The dine-in orders. */
class TangShiOrderFragment : OrderTypeListFragment("tangshi")
