/*
 * A single wrapper field, items, holds the whole group card. OrderOperatorViewModel.getPintuanInfo
 * publishes this type through pintuanInfo. share_info reuses the web share type, and userinfo
 * holds a face and a nickname.
 */
package com.dorronor.mall.model;

import com.dorronor.mall.web.pojo.WebShareInfoBean;

import java.util.List;

/** A group order to share: the goods, the organiser and the link. */
public class PintuanDetailInfoBean {
    public Items items;

    public static class Items {
        public String title;
        public String photo;
        public String huodong_price;
        public String max_price;
        public String share_link;
        public WebShareInfoBean share_info;
        public UserInfo userinfo;
        public String shop_title;
        public String ltime;
        public String pintuan_num;
        public List<String> member;
    }

    public static class UserInfo {
        public String face;
        public String nickname;
    }
}
