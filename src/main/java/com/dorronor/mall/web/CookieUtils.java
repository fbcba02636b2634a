/*
 * Mirrors app state held in static Api fields into WebView cookies for the host of a URL.
 * synchronizedCookie first refreshes the static commonCookies map from Api. setCookies then wipes
 * every cookie in the WebView CookieManager and writes each map entry for that host with path "/"
 * and a fixed lifetime. Other code may add or remove entries through addCommonCookie and
 * deleteCommonCookie, but the keys filled by initCommonCookies are rewritten on every sync.
 */
package com.dorronor.mall.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dorronor.common.utils.Api;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

/**
 * 该类 存储 Api.TOKEN / Api.LAT / Api.CITY_ID 等字段
 */

public class CookieUtils {
    public static final String COOKIE_KEY_TOKEN = "KT-TOKEN";  // Api.TOKEN

    public static final String COOKIE_KEY_CITY_ID = "KT-UxCityId";  // Api.CITY_ID

    public static final String COOKIE_KEY_LAT = "lat";              // Api.LAT

    public static final String COOKIE_KEY_LNG = "lng";              // Api.LON

    public static final String COOKIE_KEY_ADDRESS = "addr";           //  Api.address

    public static final String COOKIE_KEY_LANG = "LANG";            // Api.LANG

    /**
     * Static, so entries persist across syncs and callers. A key added by addCommonCookie is sent
     * on every sync until deleteCommonCookie removes it.
     */
    private static HashMap<String, String> commonCookies = new HashMap<>();

    public static void addCommonCookie(String key, String value) {
        commonCookies.put(key, value);
    }

    public static void deleteCommonCookie(String key) {
        commonCookies.remove(key);
    }

    public static void synchronizedCookie(String url, String importantParams) {
        // 初始化commonCookies的map
        initCommonCookies();
        setCookies(url, commonCookies);
    }


    private static void  initCommonCookies() {
        // TOKEN

        String token = Api.TOKEN;
        // An empty token removes the entry, so the page stops receiving KT-TOKEN after logout.
        if (TextUtils.isEmpty(token)) {
            deleteCommonCookie(COOKIE_KEY_TOKEN);
        } else {
            addCommonCookie(COOKIE_KEY_TOKEN, token);
        }

        // CITY_ID
        if (!TextUtils.isEmpty(Api.CITY_ID)) {
            // Unlike the token, an empty CITY_ID does not delete an earlier entry, so the last
            // non-empty id keeps being sent.
            addCommonCookie(COOKIE_KEY_CITY_ID, Api.CITY_ID);
        }

        // lat
        addCommonCookie(COOKIE_KEY_LAT, "" + Api.LAT);

        // Latitude and longitude are turned into text by string concatenation.
        addCommonCookie(COOKIE_KEY_LNG, "" + Api.LON);

        addCommonCookie(COOKIE_KEY_ADDRESS, Api.address);

        addCommonCookie(COOKIE_KEY_LANG, Api.LANG);
    }

    private static void setCookies(String url, HashMap<String, String> cookies) {
        // An empty url returns before CookieManager is touched, so existing cookies are kept.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // getHost gives only the host part, without scheme, port or path, and that host becomes
        // each cookie's domain.
        String domain = Uri.parse(url).getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        // 开启Cookies功能
        cookieManager.setAcceptCookie(true);
        // 清空本地存储cookies
        cookieManager.removeAllCookies(null);
        // 清空内存中缓存的cookie
        cookieManager.removeSessionCookies(null);

        // 没有需要设置的Cookie
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String>> entrySet = cookies.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            // setCookie takes one cookie string per call, hence one call per map entry.
            cookieManager.setCookie(url, buildCookieStr(domain, entry.getKey(), entry.getValue()));
        }
        // 持久化cookie
        cookieManager.flush();
    }

    /**
     * builder.domain makes a domain cookie rather than a host-only one, so subdomains of the host
     * also receive it.
     */
    private static String buildCookieStr(String domain, String key, String value) {
        Cookie.Builder builder = new Cookie.Builder();

        // 设置类型.
        builder.name(key);

        // value
        builder.value(value);

        // 设置 domain 和 path
        builder.domain(domain);
        builder.path("/");

        // 设置Cookies 有效期(单位毫秒)
        builder.expiresAt(System.currentTimeMillis() + 1187194880L);

        // toString produces the Set-Cookie style text, name=value with expires, domain and path
        // attributes, that CookieManager.setCookie parses.
        return builder.build().toString();
    }
}
