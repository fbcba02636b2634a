/*
 * Holds the error as a string and the keys under data.
 */
package com.dorronor.common.model;

/** Answer of client/data/get_wechat. */
public class Response_Get_WeChat {
    public String error;
    public Data_Get_WeChat data;
}
