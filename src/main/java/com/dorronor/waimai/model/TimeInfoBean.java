/*
 * Both stamps are strings of seconds; parse them and multiply by 1000 for millisecond clocks.
 */
package com.dorronor.waimai.model;

/** A rush-buy time slot; stamps in unix seconds. */
public class TimeInfoBean {
    public String huodong_id;
    public String stime_stamp;
    public String ltime_stamp;
}
