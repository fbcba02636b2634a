/*
 * Binds each news item into list_item_news: its photo goes into iv_image and its title into
 * tv_title. A tap anywhere on the row opens item.link through openAdvLink. The class is open so
 * subclasses can keep this binding and change the rest.
 */
package com.dorronor.common.adapter

import android.content.Context
import android.widget.ImageView
import com.dorronor.common.model.NewsInfoBean
import com.dorronor.common.utils.Utils
import com.dorronor.mall.utils.openAdvLink
import com.dorronor.waimai.R

/** News rows: picture and title; a tap opens the article. */
open class NewsAdapter(context: Context) : BaseRvAdapter<NewsInfoBean>(context) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        Utils.LoadStrPicture(context, item.photo, holder.getView<ImageView>(R.id.iv_image))
        holder.setText(item.title, R.id.tv_title)
        holder.itemView.setOnClickListener { openAdvLink(context, item.link) }
    }

    override fun getLayoutResourceId(viewType: Int) = R.layout.list_item_news
}
