/*
 * Declares one refresh hook that takes and returns nothing, so each implementer reloads its own
 * data.
 */
package com.dorronor.waimai.home.fragment

/** Redraws a home module's list when the home tab shows again. */
interface UpdateListListener {
    fun onUpdateList()
}
