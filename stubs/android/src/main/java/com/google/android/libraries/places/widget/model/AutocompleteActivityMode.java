// Stands in for Google Places' AutocompleteActivityMode.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    /**
     * No OVERLAY here.
     */
    FULLSCREEN
}
