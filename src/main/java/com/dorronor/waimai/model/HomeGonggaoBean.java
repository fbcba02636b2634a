/*
 * Plain holder: the open flag and the notice's title and link, all as strings.
 */
package com.dorronor.waimai.model;

/** The home notice module; open "1" shows it. */
public class HomeGonggaoBean {
    public String open;
    public Gonggao gonggao;

    public static class Gonggao {
        public String title;
        public String link;
    }
}
