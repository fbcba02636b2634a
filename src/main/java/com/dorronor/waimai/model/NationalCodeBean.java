/*
 * Holds only the code itself, as a string, with no country name.
 */
package com.dorronor.waimai.model;

/** A country calling code, e.g. "39". */
public class NationalCodeBean {
    public String code_code;
}
