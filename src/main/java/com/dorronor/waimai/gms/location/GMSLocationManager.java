/*
 * Contract for locating the device and for place search: open the search screen with a request
 * code, then pass its result to getSearchResultPlace.
 */
package com.dorronor.waimai.gms.location;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;

public interface GMSLocationManager {
    void getCurrentLocation(Context context, IGMSLocationChengedListener listener);
    void goSearchActivity(Context context, int requestCode);

    void goSearchActivity(Fragment fragment, int requestCode);

    Place getSearchResultPlace(int resultCode, Intent data);
}
