package com.dorronor.common.fragment

/** The errand orders. */
class Run_OrderFragment : OrderTypeListFragment("paotui")
