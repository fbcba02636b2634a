/*
 * Callbacks for one location request: a result, a failure, or missing location permission.
 */
package com.dorronor.waimai.gms.location;

import com.dorronor.waimai.gms.bean.GmsLocation;

public interface IGMSLocationChengedListener {
    void onGMSLocationChenged(GmsLocation location);

    void onGMSLocationFailure(Throwable throwable);
    void onGmsLocationPermisstionDenied();
}
