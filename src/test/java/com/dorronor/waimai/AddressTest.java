/*
 * Drives the address picker and the saved-address screen under Robolectric against the backend
 * that BackendRule starts for each test. A test sets a device position with locate and opens the
 * picker with picker(), which runs the main looper until the address for that position and eight
 * nearby places appear. It then taps views and reads the result the activity sets before it
 * finishes. Clicks go through click() so that the looper runs after each one, while replies from
 * background threads are polled for with BackendRule.waitFor. A test that needs a user calls
 * loginAs before the activity starts.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.gms.activity.ReceivingAddressGMSActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * The address the tests expect the picker to show for the position 45.4641, 9.1919.
     */
    private static final String TORINO = "Via Torino 12, 20123 Milano MI, Italy";

    /**
     * JUnit runs before() and after() around each test method, so every test gets its own backend
     * and data store.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /** Grants the location permission and puts the device at lat, lng. */
    static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the fine permission is granted here; approximateLocationAloneIsEnough swaps it for
        // the coarse one afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A new Location has time 0, so the fix is given the current time.
        location.setTime(System.currentTimeMillis());
        // The fix is set for the network provider only.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Opens the picker and waits until it shows the address here and the places nearby. */
    private static ReceivingAddressGMSActivity picker() {
        ReceivingAddressGMSActivity activity = Robolectric.setupActivity(ReceivingAddressGMSActivity.class);
        // Polls for up to ten seconds until both the address text and eight laid-out nearby rows
        // are present, so a caller can tap getChildAt(0) at once.
        BackendRule.waitFor(() -> text(activity, R.id.tv_current_location).equals(TORINO) && nearby(activity).getChildCount() == 8);
        return activity;
    }

    /** A ButterKnife click: its debouncing stays shut until the main looper runs. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the looper after each click lets the next click through and runs whatever the
        // click posted before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView nearby(Activity activity) {
        return activity.findViewById(R.id.rv_nearby_address);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The picker must be finishing with RESULT_OK and the extras address, lat and lng. The
     * coordinates are compared within 1e-6, and a missing extra reads as 0.
     */
    private static void assertPicked(Activity activity, String address, double lat, double lng) {
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(address, shadow.getResultIntent().getStringExtra("address"));
        assertEquals(lat, shadow.getResultIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(lng, shadow.getResultIntent().getDoubleExtra("lng", 0), 1e-6);
    }

    @Test
    public void pickerShowsTheAddressHereAndNearbyPlacesAndReturnsTheOneTapped() {
        // Only a logged-in user gets saved addresses, and this seeded user has exactly one.
        rule.loginAs("3331234567");
        locate(45.4641, 9.1919);
        ReceivingAddressGMSActivity activity = picker();
        TextView first = nearby(activity).getChildAt(0).findViewById(R.id.tv_main_title);
        assertEquals("Duomo di Milano", first.getText().toString());

        RecyclerView mine = activity.findViewById(R.id.rv_my_receiving_address);
        // The saved list arrives by its own request, so it is waited for separately after picker()
        // returns.
        BackendRule.waitFor(() -> mine.getAdapter().getItemCount() == 1);
        click(activity, R.id.tv_manager_address);
        Intent manager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiveAddressActivity.class.getName(), manager.getComponent().getClassName());
        // The default of true makes this check fail if the is_mine extra is missing.
        assertFalse(manager.getBooleanExtra("is_mine", true));

        // The first nearby place sits at the device position, so the returned coordinates equal
        // the ones passed to locate.
        nearby(activity).getChildAt(0).performClick();
        assertPicked(activity, "Duomo di Milano", 45.4641, 9.1919);
    }

    @Test
    public void approximateLocationAloneIsEnough() {
        locate(45.4641, 9.1919);
        // The fine grant from locate is replaced by a coarse one; picker() still has to reach the
        // address and eight places, and that is the whole check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        picker();
    }

    @Test
    public void currentPlaceSearchAndRelocation() {
        locate(45.4641, 9.1919);
        ReceivingAddressGMSActivity activity = picker();
        // Tapping the current-location row returns the address shown together with the device
        // position.
        click(activity, R.id.rl_current_location);
        assertPicked(activity, TORINO, 45.4641, 9.1919);

        // The first picker has finished, so a second one is opened for relocation.
        activity = picker();
        // The device moves only after this picker has shown the old position, so only the
        // relocation tap can pick up the new fix.
        locate(45.4860, 9.2040);
        activity.findViewById(R.id.tv_relocation).performClick();
        // Before the looper runs, the address shows the locating string resource and the nearby
        // list is empty. Both fill again once the new replies are posted.
        assertEquals(activity.getString(R.string.定位中), text(activity, R.id.tv_current_location));
        assertEquals(0, nearby(activity).getAdapter().getItemCount());
        ReceivingAddressGMSActivity relocated = activity;
        BackendRule.waitFor(() -> text(relocated, R.id.tv_current_location).equals("Via Vittor Pisani 16, 20124 Milano MI, Italy")
                && nearby(relocated).getAdapter().getItemCount() == 8);

        click(activity, R.id.rl_search_bar);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // Built from the intent the picker started for a result, so the autocomplete screen gets
        // the extras the app passed.
        AutocompleteActivity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, search.intent).setup().get();
        // The test relies on the content root holding the query field at index 0 and the
        // suggestion list at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) autocomplete.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("scala");
        // Picking the first suggestion sets the autocomplete result, which the next line hands
        // back to the picker as the system would.
        shadowOf((ListView) root.getChildAt(1)).performItemClick(0);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(autocomplete).getResultIntent());
        assertPicked(activity, "Teatro alla Scala", 45.4674, 9.1895);
    }

    @Test
    public void loggedOutThePickerHasNoSavedAddressesAndTheManagerAsksForALogin() {
        // Neither loginAs nor locate is called, so there is no token and no location permission.
        ReceivingAddressGMSActivity activity = Robolectric.setupActivity(ReceivingAddressGMSActivity.class);
        assertEquals("定位服务未开启", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_my_receiving).getVisibility());
        click(activity, R.id.tv_manager_address);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Without a token the manager tap only shows a toast and starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedAddressesAreListedAndANewOneIsAdded() {
        rule.loginAs("3331234567");
        ReceiveAddressActivity activity = Robolectric.setupActivity(ReceiveAddressActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvAddress);
        // Waits for a laid-out child as well as the adapter count, because the subtitle is read
        // from the child view.
        BackendRule.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // The subtitle is the contact name and the phone joined by a space.
        assertEquals("Lucia 3331234567", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sub_title)).getText().toString());

        activity.findViewById(R.id.tvAddress).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReceivingAddressGMSActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Feeds back the same extras the picker returns, so the form gets an address and
        // coordinates without running the picker.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "Duomo di Milano").putExtra("lat", 45.4641).putExtra("lng", 9.1919));
        ((EditText) activity.findViewById(R.id.etPhone)).setText("3330001111");
        // With a phone but no name, saving stops at the name check; the toast is polled for
        // because it may appear only after the looper runs.
        activity.findViewById(R.id.btSave).performClick();
        BackendRule.waitFor(() -> "请填写联系人".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.etName)).setText("Marco");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("");
        activity.findViewById(R.id.btSave).performClick();
        BackendRule.waitFor(() -> "请填写手机号".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused save reached the store, which still holds only the seeded address.
        assertEquals(1, rule.backend.store.list("addresses").size());

        ((EditText) activity.findViewById(R.id.etPhone)).setText("3330001111");
        activity.findViewById(R.id.btSave).performClick();
        // With both fields filled, the save succeeds and the list reloads to two rows.
        BackendRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        JsonObject saved = rule.backend.store.list("addresses").get(1).getAsJsonObject();
        assertEquals("Marco", saved.get("contact").getAsString());
        assertEquals("Duomo di Milano", saved.get("addr").getAsString());
        // getAsString reads a JSON number or string alike, so this checks the value rather than
        // its JSON type.
        assertEquals("45.4641", saved.get("lat").getAsString());
    }
}
