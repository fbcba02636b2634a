// Stands in for Google Places' Places. The places are the stand-in's own list, places.json
// beside this class. findCurrentPlace takes the device's freshest last known position from
// Android's LocationManager and answers with every place, nearest first, each with likelihood
// 1/(1 + metres/100) scaled so that they add up to 1; without a position (or permission) the
// task fails.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public final class Places {
    private static List<Place> places;

    public static PlacesClient createClient(Context context) {
        // The request is ignored and every listed place comes back, where the library's client
        // asks the Places service and honours the requested fields.
        return request -> {
            Location here = null;
            try {
                LocationManager lm = (LocationManager) application(context).getSystemService(Context.LOCATION_SERVICE);
                for (String provider : lm.getAllProviders()) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (here == null || l.getTime() > here.getTime())) here = l;
                }
            } catch (SecurityException e) {
                return Tasks.forException(e);
            }
            if (here == null) return Tasks.forException(new IllegalStateException("no device location"));
            List<Place> sorted = new ArrayList<>(all());
            Location from = here;
            Collections.sort(sorted, (a, b) -> Double.compare(metres(from, a), metres(from, b)));
            double sum = 0;
            for (Place p : sorted) sum += 1 / (1 + metres(from, p) / 100);
            List<PlaceLikelihood> likelihoods = new ArrayList<>();
            for (Place p : sorted) likelihoods.add(new PlaceLikelihood(p, 1 / (1 + metres(from, p) / 100) / sum));
            return Tasks.forResult(new FindCurrentPlaceResponse(likelihoods));
        };
    }

    /**
     * The running application: a client made once (the app keeps it in a static field) must see
     * the device of the application that runs now, which under Robolectric is a new one per test.
     */
    private static Context application(Context context) {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return context.getApplicationContext();
        }
    }

    private static double metres(Location from, Place p) {
        float[] d = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), p.getLatLng().latitude, p.getLatLng().longitude, d);
        return d[0];
    }

    /** Every place of the stand-in's list (also what the Autocomplete screen searches). */
    public static synchronized List<Place> all() {
        if (places != null) return places;
        try (InputStream in = Places.class.getResourceAsStream("places.json"); Scanner s = new Scanner(in, "UTF-8")) {
            JSONArray array = new JSONArray(s.useDelimiter("\\A").next());
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                        new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
            }
            places = Collections.unmodifiableList(list);
            return places;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
