/*
 * Keeps the login token in Hawk storage and mirrors it into Api.TOKEN, where HttpUtils reads it.
 */
package com.dorronor.common.utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

/** The login: its token is kept in Api.TOKEN and under Hawk "token". */
public class Auth {
    public static boolean hasLogin() {
        // Reads Hawk rather than Api.TOKEN, so only the stored token counts.
        return !TextUtils.isEmpty(Hawk.get("token", ""));
    }

    /** Stores the token of a finished login where the app reads it. */
    public static void login(String token) {
        Hawk.put("token", token);
        Api.TOKEN = token;
    }

    public static void logout() {
        Hawk.delete("token");
        // The stored "user" is removed together with the token.
        Hawk.delete("user");
        Api.TOKEN = "";
    }
}
