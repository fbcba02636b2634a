/*
 * Shows a shop's categories as rows and keeps one row selected through selectPosition. Tapping a
 * row, selectMustCategory and selectCategory all do the same three things: they set
 * selectPosition, report the row to listener, and redraw every row with notifyDataSetChanged. Each
 * bind also puts an icon on rows whose cate_id is "hot" or "must". It also shows a count badge,
 * read from SaveCommodityUtils for the item's shop_id and cate_id.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.model.ShopDetail
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R

class CategoryAdapter(context: Context) : BaseRvAdapter<ShopDetail.ItemsEntity>(context) {
    /**
     * Index into data of the highlighted row. It starts at 0, so the first row is selected before
     * any tap.
     */
    var selectPosition = 0


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.setText(item.title, R.id.tv_name)
        // Only the row whose position equals selectPosition is marked selected.
        holder.itemView.isSelected = position == selectPosition
        holder.itemView.setOnClickListener {
            selectPosition = position
            listener?.onItemClick(position, item)
            // All rows are rebound so the previously selected row also loses its selected state.
            notifyDataSetChanged()
        }

        //热菜和招牌菜添加属性
        var drawable: Drawable? = null
        when (item.cate_id) {
            "hot" -> drawable = context.getDrawable(R.mipmap.icon_hot)
            "must" -> drawable = context.getDrawable(R.mipmap.icon_need)
        }
        // setCompoundDrawables does not size the drawable itself, so bounds of 16dp converted to
        // pixels are set here.
        if (drawable != null) {
            val size = dp2px(16, context).toInt()
            drawable.bounds = Rect(0, 0, size, size)
        }
        // For any other cate_id the drawable is null, which clears an icon left on a recycled row.
        holder.getView<TextView>(R.id.tv_name).setCompoundDrawables(drawable, null, null, null)
        val tvCount = holder.getView<TextView>(com.shidouyx.waimai.R.id.tv_count)
        val marketGoodsCountByCateId = SaveCommodityUtils.getMarketGoodsCountByCateId(item.shop_id, item.cate_id)
        tvCount.text = marketGoodsCountByCateId.toString()
        // A count of 0 or less hides the badge.
        tvCount.visibility = if (marketGoodsCountByCateId <= 0) View.GONE else View.VISIBLE

    }

    fun selectMustCategory() {
        // Selects the first "must" row, for example index 1 in ["a","must","must"]. Nothing
        // changes if there is none.
        for ((index, itemsEntity) in data.withIndex()) {
            if ("must" == itemsEntity.cate_id) {
                selectPosition = index
                listener?.onItemClick(index, data[index])
                notifyDataSetChanged()
                break
            }
        }
    }

    fun selectCategory(cateId: String): Int {
        // There is no break, so with duplicate matches the last one wins and the listener fires
        // once per match. With no match, the previous selectPosition is returned unchanged.
        data.forEachIndexed { index, itemsEntity ->
            if (cateId == itemsEntity.cate_id) {
                selectPosition = index
                listener?.onItemClick(index, data[index])
                notifyDataSetChanged()
            }
        }
        return selectPosition
    }


    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_category_layout
    }
}
