/*
 * Holds the home header module's settings as plain public strings, each null until set.
 */
package com.dorronor.mall.model;

/** The home header and search bar; so picks the search screen. */
public class HpHeaderBean {
    public String color;
    public String arrowd;
    public String location;
    public String so;
    public String so_title;
    public String background_color;
}
