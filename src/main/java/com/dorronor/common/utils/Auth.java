package com.dorronor.common.utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

/** The login: its token is kept in Api.TOKEN and under Hawk "token". */
public class Auth {
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(Hawk.get("token", ""));
    }
}
