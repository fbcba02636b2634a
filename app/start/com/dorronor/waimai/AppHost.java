/*
 * Runs the app inside Robolectric as one JUnit test. It starts the Backend on -Dport (0 when
 * unset) and points Api.BASE_URL at it. It builds the intent with String extras and creates the
 * activity, then seeds the fake location and drives start, resume and visible. After five seconds
 * of idling the main looper, it prints every shown text and writes the rendered window as a PNG.
 * The location is seeded after create, because the activity's own LocationManager only exists
 * then, and before start, so that everything from start onward finds it.
 */
package com.dorronor.waimai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.backend.Backend;
import com.dorronor.common.utils.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, runs the launcher
 * activity (or the one that -Dactivity names, with -Dextras=key=value;key=value) on a device at
 * -Dlocation, lets its requests settle, prints the texts that the screen shows and saves the
 * window as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("port", 0));
        // Set before the activity is built, so requests that read Api.BASE_URL go to this backend
        // from the first one.
        Api.BASE_URL = backend.url();
        String name = System.getProperty("activity", "");
        // An empty -Dactivity takes the package's launch intent; any other value names a class in
        // the app's package that is started directly.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dorronor.waimai")
                : new Intent().setClassName("com.dorronor.waimai", name);
        // Each piece is split on its first '=' only, so "q=a=b" puts key "q" with value "a=b".
        // Pieces without '=' are skipped, which includes the single empty piece of an unset
        // property. Every value is a String extra.
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The class comes from the resolved component, so the launcher and the named case both
        // reach a concrete type. asSubclass throws ClassCastException when that class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create runs here; the later lifecycle steps wait until the location is in place.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        // The device's position, -Dlocation=lat,lng (Milan by default), for the screen's context.
        String[] at = System.getProperty("location", "45.4641,9.1919").split(",");
        // The lat,lng text must hold two comma-separated numbers: a missing part throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(Double.parseDouble(at[0]));
        location.setLongitude(Double.parseDouble(at[1]));
        location.setTime(System.currentTimeMillis());
        // Granted so that the app's permission checks for fine location pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The application and the activity may hand out separate LocationManager instances, so
        // both get the same last known location.
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), activity}) {
            shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        }
        controller.start().postCreate(null).resume().visible();
        // Idles the main looper every 20 ms for a fixed five seconds of wall time, so callbacks
        // posted by background requests get to run. There is no earlier exit, even when the screen
        // settles sooner.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        print(decor);
        // Uses the decor view's laid-out size after visible(). With w360dp-h720dp-xhdpi that is
        // 720 by 1440 pixels, since 360 dp times the xhdpi factor of 2 is 720.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to app/target/screen.png");
        backend.stop();
    }

    /**
     * Walks the subtree depth first in child order. isShown is false when the view or any ancestor
     * is not visible, so a hidden group prunes its whole subtree. A TextView (EditText and Button
     * included) with empty text prints its hint, and one with neither prints nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : text.getHint());
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
