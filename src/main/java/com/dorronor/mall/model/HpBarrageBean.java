/*
 * Holds the home barrage module's settings.
 */
package com.dorronor.mall.model;

/** The home barrage module; show_face "1" shows the logo. */
public class HpBarrageBean {
    public String show_face;
}
