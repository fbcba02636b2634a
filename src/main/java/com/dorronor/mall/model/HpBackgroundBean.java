/*
 * Holds the home page's background colour and image as raw strings.
 */
package com.dorronor.mall.model;

/** The home page background colour and image. */
public class HpBackgroundBean {
    public String background_color;
    public String background;
}
