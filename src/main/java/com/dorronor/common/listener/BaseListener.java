/*
 * A click callback that gives the clicked item's position and its data of type T.
 */
package com.dorronor.common.listener;

public interface BaseListener<T> {
    void onItemClick(int position, T data);
}
