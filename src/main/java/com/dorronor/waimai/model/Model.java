/*
 * Holds three arrays of filter labels whose entries are read from string resources through
 * MyApplication.getContext() when the class is first initialized. That context must therefore
 * already be available before any code touches Model.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

public class Model {

    /**
     * 配送
     */
    public static String[] FILTERPEI = {MyApplication.getContext().getString(R.string.不限),
            MyApplication.getContext().getString(R.string.平台送),
            MyApplication.getContext().getString(R.string.商家送),
    };

    public static String[] FILTERYOUHUI = {MyApplication.getContext().getString(R.string.首单优惠),
            MyApplication.getContext().getString(R.string.下单满减),
            MyApplication.getContext().getString(R.string.满返代金券),
            MyApplication.getContext().getString(R.string.进店领券),
    };
    public static String[] FILTERTESR = {MyApplication.getContext().getString(R.string.免配送费),
            MyApplication.getContext().getString(R.string.新店开业),
            "0" + MyApplication.getContext().getString(R.string.rmb) + MyApplication.getContext().getString(R.string.起送),
            MyApplication.getContext().getString(R.string.在线支付),
    };

}
