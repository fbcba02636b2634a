/*
 * Gson target for the geocode reply. The manager reads only data.results[0].formatted_address, and
 * fields absent from the JSON stay null.
 */
package com.dorronor.waimai.gms.location;

import java.util.List;

public class GoogleAddressInfoBean {

    public DataBean data;
    public String message;
    public String error;
    public List<DataBean.Result> results;

    public static class DataBean {

        public List<Result> results;

        public static class Result {

            public String formatted_address;
        }
    }

    public static class Result {

        public String formatted_address;
    }
}
