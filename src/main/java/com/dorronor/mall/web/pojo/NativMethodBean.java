/*
 * params stays a raw JsonElement, so each native method parses its own shape.
 */
package com.dorronor.mall.web.pojo;

import com.google.gson.JsonElement;

/** A web page's call of a native method: function_name and its params. */
public class NativMethodBean {
    public JsonElement params;
}
