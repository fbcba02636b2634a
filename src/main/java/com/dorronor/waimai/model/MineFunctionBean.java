/*
 * customModule is a list of groups, each a list of Functions. The flags and links stay strings as
 * received.
 */
package com.dorronor.waimai.model;

import java.util.List;

/** The mine tab's functions and flags (client/app/info). */
public class MineFunctionBean {
    public List<List<Functions>> customModule;
    public String have_signin;
    public String signin_link;
    public String have_gold;

    public static class Functions {
        public String type;
        public String title;
        public String photo;
        public String phone;
        public String link;
    }
}
