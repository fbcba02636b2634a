/*
 * Adapts BaseListener's item click to a lambda that takes only the category bean, for callers that
 * do not need the position.
 */
package com.dorronor.mall.utils

import com.dorronor.common.listener.BaseListener
import com.dorronor.mall.model.HpCategoryBean

/**
 * 分类条目点击后，把条目数据交给回调
 *
 */
class ParseCategoryListener(
        private val callback: (category: HpCategoryBean.ContentBean) -> Unit
) : BaseListener<HpCategoryBean.ContentBean> {

    /**
     * The position is dropped; the callback receives only the clicked category bean.
     */
    override fun onItemClick(position: Int, bean: HpCategoryBean.ContentBean) {
        callback.invoke(bean)
    }

}
