/*
 * A saved address as the backend sends it. The coordinates arrive as strings in lat and lng, which
 * Utils.parseDouble can read.
 */
package com.dorronor.common.model;

/** A saved delivery address of the user. */
public class AddressBean {
    public String addr_id;
    public String contact;
    public String mobile;
    public String addr;
    public String house;
    public String lat;
    public String lng;
}
