/*
 * Hosts one CommonOrderListFragment in a container built in code, and passes the subclass's type
 * to it as the list's "status" argument. Unless the arguments set "hide_title" to false, llTitle
 * is hidden in every view that a direct child fragment creates.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorronor.waimai.R

/**
 * One type's orders (waimai, paotui, mall, tangshi) in CommonOrderListActivity: the unified list
 * with that type as its filter, under the activity's own title bar (argument "hide_title", default
 * true) rather than the list's.
 */
abstract class OrderTypeListFragment(private val type: String) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fl_order_type }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments also count as true, so only an explicit false keeps the list's title.
        if (arguments?.getBoolean("hide_title", true) != false) {
            // Registered before the list is added so that the list's first view is caught. The
            // false argument limits the callback to direct children.
            childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    v.findViewById<View>(R.id.llTitle).visibility = View.GONE
                }
            }, false)
        }
        // After recreation the child manager restores the list itself, so adding it again would
        // put a second list in the container.
        if (savedInstanceState == null) {
            val list = CommonOrderListFragment().apply { arguments = Bundle().apply { putString("status", type) } }
            childFragmentManager.beginTransaction().replace(R.id.fl_order_type, list).commit()
        }
    }
}
