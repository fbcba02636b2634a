/*
 * The red packets sit one level down, in hongBao.items, as HongbaoBean.
 */
package com.dorronor.common.model;

import com.dorronor.mall.model.HongbaoBean;

import java.util.List;

/** Red packets the user can take (client/waimai/index/getTjHongbao). */
public class HongbaoData {
    public HongBao hongBao;

    public static class HongBao {
        public List<HongbaoBean> items;
    }
}
