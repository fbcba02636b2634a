// Stands in for Stripe's SetupIntentResult: the set-up intent after confirmation.
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

public class SetupIntentResult {
    private final SetupIntent intent;

    public SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
