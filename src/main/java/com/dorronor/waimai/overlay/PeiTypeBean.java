/*
 * Holds a shop's delivery label and colour; the colour needs a '#' prefix before Color.parseColor.
 */
package com.dorronor.waimai.overlay;

/** How a shop delivers: its label and colour (hex without '#'). */
public class PeiTypeBean {
    private String label;
    private String color;

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }
}
