/*
 * Holds the calling-code list of that answer, each entry reusing NationalCodeBean's fields
 * unchanged.
 */
package com.dorronor.waimai.model;

import java.util.List;

/** Answer of magic/get_code: the country calling codes. */
public class PhoneCodePreMode {
    public List<DataBean> data;

    public static class DataBean extends NationalCodeBean {
    }
}
