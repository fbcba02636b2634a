// Stands in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
