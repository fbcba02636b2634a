/*
 * Shows the mall orders through the shared order-type list, given the type "mall", and lets the
 * host say whether to hide the title.
 */
package com.dorronor.mall.fragment

import android.os.Bundle
import com.dorronor.common.fragment.OrderTypeListFragment

/** The mall orders. */
class AllOrderFragment : OrderTypeListFragment("mall") {
    companion object {
        /** hideTitle: the host shows its own title bar. */
        @JvmStatic
        fun newInstance(hideTitle: Boolean) = AllOrderFragment().apply { arguments = Bundle().apply { putBoolean("hide_title", hideTitle) } }
    }
}
