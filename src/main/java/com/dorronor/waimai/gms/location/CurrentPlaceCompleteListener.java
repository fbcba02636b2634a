/*
 * Handles the answer of a Places current-place request. Every likelihood becomes a nearby
 * GmsLocation.Location, and the most likely place also becomes the current location. Both are
 * written into the static MyGoogleGMSLocationMgr.gmsLocation before the listener is handed that
 * same object. Any exception inside the try, including one from a failed task, ends in
 * onGMSLocationFailure.
 */
package com.dorronor.waimai.gms.location;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.dorronor.waimai.gms.bean.GmsLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the nearby list from every place likelihood, and takes the most likely place as the
 * current location.
 */
class CurrentPlaceCompleteListener implements OnCompleteListener<FindCurrentPlaceResponse> {
  final MyGoogleGMSLocationMgr mgr;

  final IGMSLocationChengedListener locationChengedListener;

  CurrentPlaceCompleteListener(MyGoogleGMSLocationMgr mgr, IGMSLocationChengedListener locationChengedListener) {
    super();
    this.mgr = mgr;
    this.locationChengedListener = locationChengedListener;
  }

  @Override
  public void onComplete(@NonNull Task<FindCurrentPlaceResponse> task) {
    try{
      // getResult throws when the task failed, and the catch below turns that into a failure
      // report.
      FindCurrentPlaceResponse response = task.getResult();
      // The list is raw, so each element is cast to PlaceLikelihood where it is read.
      List likelihoods = response.getPlaceLikelihoods();
      Log.d("jyw", "getGMSLocation: "+ likelihoods.size()+"==" +likelihoods);
      // An empty result is reported as a failure.
      if (likelihoods == null || likelihoods.size() <= 0 ){
        locationChengedListener.onGMSLocationFailure(new IllegalStateException("no current place"));
        return;
      }
      // Starting at 0 means ties keep the earliest place, and if every likelihood is 0 the first
      // place is used. For likelihoods 0.2, 0.7, 0.7, maxLikelihoodIndex ends at 1.
      double maxLikelihood = 0;
      int maxLikelihoodIndex = 0;
      List<GmsLocation.Location> locationList = new ArrayList<>();
      for (int i = 0; i < likelihoods.size(); i++) {
        PlaceLikelihood likelihood = (PlaceLikelihood) likelihoods.get(i);
        Place place = likelihood.getPlace();
        // Each nearby entry is a new Location, so the current location built below is a separate
        // object even when it is the same place.
        GmsLocation.Location nearbyLocation = new GmsLocation.Location();
        nearbyLocation.address = place.getAddress();
        nearbyLocation.poiName = place.getName();
        nearbyLocation.latlng = place.getLatLng();
        locationList.add(nearbyLocation);


        // keep the place with the highest likelihood as the current location
        if (likelihood.getLikelihood() > maxLikelihood){
          maxLikelihoodIndex = i;
          maxLikelihood = likelihood.getLikelihood();
        }
      }
      // The winning place is read again from the likelihoods by index, not taken from
      // locationList.
      Place place = ((PlaceLikelihood) likelihoods.get(maxLikelihoodIndex)).getPlace();
      GmsLocation.Location mCurrentLocation = new GmsLocation.Location();

      mCurrentLocation.address = place.getAddress();
      mCurrentLocation.poiName = place.getName();
      mCurrentLocation.latlng = place.getLatLng();
      // Writes into the shared static GmsLocation, so earlier receivers see these fields change
      // too.
      MyGoogleGMSLocationMgr.gmsLocation.setCurrentLocation(mCurrentLocation);
      MyGoogleGMSLocationMgr.gmsLocation.setNearLocation(locationList);
      // The listener receives the shared static object itself, not a snapshot of it.
      locationChengedListener.onGMSLocationChenged(MyGoogleGMSLocationMgr.gmsLocation);
    }catch (Exception ex){
      locationChengedListener.onGMSLocationFailure(ex);
    }

  }
}
