/*
 * Click handlers for the home page modules. Most of them take a link from the module's data and
 * hand it to openAdvLink; the keyword and title listeners open MallSearchActivity instead.
 * BannerListener passes the application context from MyApplication because OnBannerClick receives
 * no view. Null-safe lookups (firstOrNull, getOrNull, ?.) turn a missing entry into a null link,
 * so a tap on it is ignored.
 */
package com.dorronor.mall.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.NewsInfoBean
import com.dorronor.common.widget.UPMarqueeView
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.youth.banner.listener.OnBannerListener

/** Opens a module's link in the web page (also from the application context); an empty link does nothing. */
fun openAdvLink(context: Context, link: String?) {
    // TextUtils.isEmpty treats null and "" alike, so both skip the launch.
    if (!TextUtils.isEmpty(link)) context.startActivity(WebActivity.buildIntent(context, link))
}

/** A hot keyword: marks it chosen and searches the mall for it. */
class HotSearchKeyClickListener(
    private val key: String, private val parent: ViewGroup, private val size: Int,
    private val data: HpKeywordBean, private val ll: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Selection is exclusive: among the first size children only the tapped one ends up
        // selected. getChildAt returns null past the last child, so size must not exceed ll's
        // child count.
        for (i in 0 until size) ll.getChildAt(i).isSelected = ll.getChildAt(i) == v
        parent.context.startActivity(MallSearchActivity.buildIntent(parent.context).putExtra("keyword", key))
    }
}

/** The group-buy, bargain and recommend titles open the mall's goods list. */
open class GroupBuyTitleClickListener(private val parent: ViewGroup) : View.OnClickListener {
    /**
     * v is ignored; the search screen opens with no keyword extra.
     */
    override fun onClick(v: View?) = parent.context.startActivity(MallSearchActivity.buildIntent(parent.context))
}

/**
 * Behaves exactly like GroupBuyTitleClickListener, under its own type; the same holds for
 * RecommendTitleClickListener.
 */
class BargainTitleClickListener(parent: ViewGroup) : GroupBuyTitleClickListener(parent)

class RecommendTitleClickListener(parent: ViewGroup) : GroupBuyTitleClickListener(parent)

/** A turning banner's image: its own link. */
class BannerListener(private val data: HpBannerBean) : OnBannerListener {
    /**
     * position indexes content directly, so content must hold at least position + 1 entries.
     */
    override fun OnBannerClick(position: Int) = openAdvLink(MyApplication.getContext(), data.content[position].advlink)
}

/** A banner that does not turn shows its first image: that image's link. */
class BannerClickListener(private val data: HpBannerBean) : View.OnClickListener {
    /**
     * An empty content list yields a null link, which openAdvLink ignores.
     */
    override fun onClick(v: View) = openAdvLink(v.context, data.content.firstOrNull()?.advlink)
}

/** An image of an activity module: the title's link (index -1) or a content image's link. */
class ActivityViewClickListener(private val data: HpActivityBean, private val index: Int) : View.OnClickListener {
    /**
     * Example: index -1 opens title.advlink; index 5 with three content entries gives null, so
     * nothing opens.
     */
    override fun onClick(v: View) =
        openAdvLink(v.context, if (index < 0) data.title.advlink else data.content.getOrNull(index)?.advlink)
}

class GonggaoClickListener(private val data: HomeGonggaoBean) : View.OnClickListener {
    /**
     * A missing gonggao or link gives null, and the tap does nothing.
     */
    override fun onClick(v: View) = openAdvLink(v.context, data.gonggao?.link)
}

class SameCityHeadClickListener(private val data: HomeSameCityInfoRecommend) : View.OnClickListener {
    /**
     * A missing title or link gives null, and the tap does nothing.
     */
    override fun onClick(v: View) = openAdvLink(v.context, data.title?.link)
}

/** The news marquee's arrow: the news list behind its title. */
class NewsArrowClickListener(private val parent: ViewGroup, private val data: HpNewsRecommend) : View.OnClickListener {
    /**
     * Uses the parent's context because v may be null here.
     */
    override fun onClick(v: View?) = openAdvLink(parent.context, data.title?.link)
}

/**
 * A single stateless object serves every marquee, since each item carries its own link.
 */
object NewsItemClickListener : UPMarqueeView.OnItemClickListener {
    override fun onItemClick(view: View, item: NewsInfoBean) = openAdvLink(view.context, item.link)
}
