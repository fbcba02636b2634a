/*
 * Keeps one eagerly created GoogleUtil, which builds a MyGoogleGMSLocationMgr once in its private
 * constructor and hands that same GMSLocationManager to every caller of getmGMSManager.
 */
package com.dorronor.waimai.gms;

import com.dorronor.waimai.gms.location.GMSLocationManager;
import com.dorronor.waimai.gms.location.MyGoogleGMSLocationMgr;

public class GoogleUtil {

    private static GoogleUtil sInstance = new GoogleUtil();

    private GMSLocationManager mGMSManager;

    private GoogleUtil() {
        mGMSManager = new MyGoogleGMSLocationMgr();
    }

    public static GoogleUtil getInstance() {
        return sInstance;
    }

    public GMSLocationManager getmGMSManager() {
        return mGMSManager;
    }
}
