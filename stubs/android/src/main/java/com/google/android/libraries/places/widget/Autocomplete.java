// Stands in for Google Places' Autocomplete: its intent opens the stand-in search screen,
// AutocompleteActivity, whose result intent holds the chosen place.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_PLACE = "places.place";

    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    /** The stand-in screen never answers RESULT_ERROR, so there is no error status to read. */
    public static Status getStatusFromIntent(Intent intent) {
        return new Status("no error");
    }

    public static class IntentBuilder {
        /**
         * Arguments ignored; the library uses mode for screen style and fields for the returned
         * place.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> placeFields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
