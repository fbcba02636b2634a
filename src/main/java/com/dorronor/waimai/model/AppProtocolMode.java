/*
 * Plain holder with public fields: the error string, plus the three policy links inside data.
 */
package com.dorronor.waimai.model;

/** Answer of magic/privacy: the protocol and privacy links. */
public class AppProtocolMode {
    public String error;
    public DataBean data;

    public static class DataBean {
        public String protocol;
        public String privacy_policy;
        public String privacy_protocol;
    }
}
