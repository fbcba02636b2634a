/*
 * Plain holder for one located place and the nearby places around it, which the location manager
 * fills and hands to its listener. Location carries the display strings and coordinates of one
 * place, and toString prints both levels for logging.
 */
package com.dorronor.waimai.gms.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Result of a location request. The reverse-geocode path takes nearLocation from the last
 * place-likelihood result, so it may be null; the place-likelihood path sets both.
 */
public class GmsLocation {
    private Location currentLocation;
    private List<Location> nearLocation;

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<Location> getNearLocation() {
        return nearLocation;
    }

    public void setNearLocation(List<Location> nearLocation) {
        this.nearLocation = nearLocation;
    }

    @Override
    public String toString() {
        return "GmsLocation{" +
                "currentLocation=" + currentLocation +
                ", nearLocation=" + nearLocation +
                '}';
    }

    /**
     * One place. address and poiName can hold the same text, and when the place comes from the
     * geocode reply, latlng is the device fix.
     */
    public static class Location {
        public String address;
        public String poiName;
        public LatLng latlng;

        @Override
        public String toString() {
            return "Location{" +
                    "address='" + address + '\'' +
                    ", poiName='" + poiName + '\'' +
                    ", latlng='" + latlng + '\'' +
                    '}';
        }
    }

}
