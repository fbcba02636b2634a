/*
 * Finds the device's position for a caller and reports it through IGMSLocationChengedListener, and
 * also wraps the Places autocomplete screen for manual search. getCurrentLocation checks
 * permission, then getSystemLocation reads the last known fix and starts two independent async
 * calls: a Places current-place query and an OkHttp geocode request. Results reach the main thread
 * through a shared Handler, and the geocode reply takes the nearby list from the static
 * gmsLocation at that moment. The listener and context are instance fields that each call
 * overwrites, and pending callbacks read them when they run.
 */
package com.dorronor.waimai.gms.location;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.gms.bean.GmsLocation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the last known system fix and asks Places for the places around it: the most likely one
 * is reported as the location, all of them as the nearby list (kept in gmsLocation). The fix is
 * also reverse-geocoded through the backend's map/geocode API and reported with that nearby list.
 */
public class MyGoogleGMSLocationMgr implements GMSLocationManager{
    public static final String LOCATION_TYPE = LocationManager.NETWORK_PROVIDER;//network / gps
    /**
     * Provider names used by getSystemLocation: the network provider is tried first, and GPS only
     * if network is not among the providers.
     */
    public static final String LOCATION_NETWORK = LocationManager.NETWORK_PROVIDER;
    public static final  String LOCATION_GPS = LocationManager.GPS_PROVIDER;
    /**
     * Replaced on each getCurrentLocation call, and every posted callback reads this field when it
     * runs, so results from an earlier call reach the newest listener.
     */
    private IGMSLocationChengedListener igmsLocationChengedListener;

    private static final String TAG = "jyw";
    /**
     * Created when the class is first loaded, so Places must already be initialized by then or
     * class initialization fails.
     */
    private static final PlacesClient placesClient = Places.createClient(MyApplication.getContext());
    /**
     * The current-place query and the autocomplete screen request the same four fields, so search
     * results carry id, name, address and coordinates.
     */
    private static final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID,Place.Field.NAME,Place.Field.ADDRESS,Place.Field.LAT_LNG );
    private static final FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(placeFields);

    /**
     * One instance shared across all managers and written by CurrentPlaceCompleteListener. Each result
     * overwrites the previous one, and listeners all receive this same object.
     */
    static final GmsLocation gmsLocation =new GmsLocation();
    /**
     * Bound to the main looper so that results from OkHttp's background threads reach the listener
     * on the UI thread. The permission-denied and exception paths call the listener directly on
     * the caller's thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private Context context;

    @SuppressLint("MissingPermission")
    @Override
    public void getCurrentLocation(Context context, IGMSLocationChengedListener igmsLocationChengedListener) {
        this.igmsLocationChengedListener = igmsLocationChengedListener;
        this.context = context;
        // Either fine or coarse permission is enough. Without both, the listener is told of the
        // denial at once and no location work starts.
        boolean isAvailable = checkPermisstion(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermisstion(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!isAvailable){
            igmsLocationChengedListener.onGmsLocationPermisstionDenied();
            return;
        }
        getLocationFromNet();
    }

    /**
     * Catches anything thrown while reading the fix or starting the requests, such as a
     * SecurityException from LocationManager, and reports it as a generic failure.
     */
    private void getLocationFromNet(){
        try{
            getSystemLocation();
        } catch (Exception se){
            se.printStackTrace();
            if (igmsLocationChengedListener != null){
                igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
            }
        }
    }
    private void getSystemLocation(){
        // Checks permission again on API 23 and later, where runtime permissions apply, while
        // older versions go straight to the provider.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
            ) {
                igmsLocationChengedListener.onGmsLocationPermisstionDenied();
                return;
            }
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getAllProviders includes disabled providers, so the choice depends only on which
        // providers exist, and a provider with no cached fix gives null.
        List<String> providers = locationManager.getAllProviders();
        Location location = null;
        if (providers.contains(LOCATION_NETWORK)){
            location =  locationManager.getLastKnownLocation(LOCATION_NETWORK);
        } else if(providers.contains(LOCATION_GPS)){
            location = locationManager.getLastKnownLocation(LOCATION_GPS);
        }

        // With a fix, the Places query and the geocode request start together and may finish in
        // either order. Without one, the failure is posted rather than called directly.
        if (location != null) {
            Log.d(TAG, "onLocationChanged: 系统最后一次已知地址返回了..." + location.getProvider());
            placesClient.findCurrentPlace(request).addOnCompleteListener(new CurrentPlaceCompleteListener(this, igmsLocationChengedListener));
            requestLocationInfo(location);
        }else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (igmsLocationChengedListener != null){
                        igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                    }
                }
            });
        }
    }
    /**
     * Sends the fix to the backend geocode endpoint and reports a new GmsLocation whose current
     * location holds the first formatted address and the fix's coordinates.
     */
    private void requestLocationInfo(Location location) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("lat", location.getLatitude());
            object.put("lng", location.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For lat 22.5 and lng 114.1 this gives
        // BASE_URL?API=map/geocode&data= and {"lat":22.5,"lng":114.1} URL-encoded.
        String url = String.format("%s?%s&%s", Api.BASE_URL, "API=map/geocode", "data=" +
                android.net.Uri.encode(object.toString()));

        // A new client is made for each request, and enqueue runs the call on OkHttp's threads and
        // returns at once.
        OkHttpClient client = new OkHttpClient();
        Request mRequest  = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(mRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (igmsLocationChengedListener != null){
                            igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try{
                    String string = response.body().string();
                    Log.d(TAG, "onResponse: 获取到的地址信息 ==" + string);
                    Gson gson = new Gson();
                    // Gson returns null for an empty body and throws JsonSyntaxException for
                    // malformed JSON. The inner catch below absorbs the null case and the outer
                    // catch handles the malformed case.
                    GoogleAddressInfoBean googleAddressInfoBean = gson.fromJson(string, GoogleAddressInfoBean.class);
                    GmsLocation mCurrentLocation = new GmsLocation();
                    GmsLocation.Location nowLocation = new GmsLocation.Location();
                    try{
                        // One formatted_address fills both fields. A null bean, missing data or
                        // results, or an empty results list throws here and falls back to the
                        // localized failure text.
                        nowLocation.address = nowLocation.poiName = googleAddressInfoBean.data.results.get(0).formatted_address;
                    }catch (Exception e){
                        e.printStackTrace();
                        nowLocation.address = context.getString(R.string.获取地址信息失败);
                        nowLocation.poiName = context.getString(R.string.获取地址信息失败);
                    }
                    // Coordinates always come from the device fix, never from the geocode
                    // response.
                    nowLocation.latlng = new LatLng(location.getLatitude(), location.getLongitude());
                    mCurrentLocation.setCurrentLocation(nowLocation);

                    // The nearby list is taken from the shared gmsLocation when this runnable runs
                    // on the main thread. It is therefore the latest Places result so far, which
                    // may come from an earlier request, or null if none has finished.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentLocation.setNearLocation(gmsLocation.getNearLocation());
                            igmsLocationChengedListener.onGMSLocationChenged(mCurrentLocation);
                        }
                    });
                }catch (JsonSyntaxException se){
                    se.printStackTrace();
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            igmsLocationChengedListener.onGMSLocationFailure(new IllegalArgumentException(context.getString(R.string.解析地址信息失败)));
                        }
                    });

                }

            }
        });
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null){
                Log.d(TAG, "onLocationChanged: 系统返回地址了...");
                requestLocationInfo(location);
            }
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (igmsLocationChengedListener != null){
                        igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                    }
                }
            });
        }
    };

    @Override
    public void goSearchActivity(Context context, int requestCode) {
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, placeFields).build(MyApplication.getContext());
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void goSearchActivity(Fragment fragment, int requestCode) {
        Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, placeFields).build(MyApplication.getContext());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public Place getSearchResultPlace(int resultCode, Intent data) {
        Place place = null;
        try{
            if (resultCode == Activity.RESULT_OK){
                place = Autocomplete.getPlaceFromIntent(data);
                Log.d(TAG, "onActivityResult: SEARCH_ADDRESS ==="
                        +place.getName()
                        +"=="
                        +place.getAddress()
                        +"=="
                        +place.getLatLng()
                );
            }else if (resultCode == AutocompleteActivity.RESULT_ERROR){
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.d(TAG, status.getStatusMessage());
            }else if (resultCode == Activity.RESULT_CANCELED){
                Log.d(TAG, "onActivityResult: cancel...");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return place;
    }




    /**
     * True only when this single permission is granted to the app.
     */
    private boolean checkPermisstion(Context context, String permissionName){
        return ContextCompat.checkSelfPermission(context, permissionName) == PERMISSION_GRANTED;
    }

}
