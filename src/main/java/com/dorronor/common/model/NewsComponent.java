/*
 * Holds the module's first articles as NewsInfoBean, and each category's id and title.
 */
package com.dorronor.common.model;

import java.util.List;

/** The home news module: its first articles and its categories. */
public class NewsComponent {
    public List<NewsInfoBean> news_items;
    public List<CateItemsBean> cate_items;

    public static class CateItemsBean {
        public String cate_id;
        public String title;
    }
}
