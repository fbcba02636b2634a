/*
 * Keeps the calling codes in answer order, so the default is data.get(0).
 */
package com.dorronor.waimai.model;

import java.util.List;

/** Answer of magic/get_default_code: the default calling code first. */
public class PhoneDefPreMode {
    public List<NationalCodeBean> data;
}
