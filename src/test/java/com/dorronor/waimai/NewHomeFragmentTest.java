/*
 * Hosts NewHomeFragment in a bare activity and checks how a location fix, a denied permission or a
 * searched place leads to the home's modules, and what the dialogs and the order barrage do after
 * that. showHome builds the host and commits the fragment, and idle moves the main looper on by
 * 300 ms so posted work runs. waitForModules repeats idle inside BackendRule.waitFor until all
 * modules and the expected address are shown. The host field is shared by the helpers and replaced
 * on each showHome. AddressTest.locate must be called before the fragment takes its fix, either
 * before showHome or before the permission answer.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;

/** The home tab: location, modules and notices (its taps are in MainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {
    /**
     * This is the address that the fix from AddressTest.locate(45.4641, 9.1919) is expected to
     * show in tv_address.
     */
    private static final String TORINO = "Via Torino 12, 20123 Milano MI, Italy";
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * Set by showHome; every lookup goes through it, so it always refers to the latest host.
     */
    private AppCompatActivity host;

    private void showHome(Class<? extends AppCompatActivity> screen) {
        host = Robolectric.buildActivity(screen).setup().get();
        // commitNow attaches the fragment to the content view synchronously, so its views exist
        // before idle runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewHomeFragment()).commitNow();
        idle();
    }

    private static void idle() {
        // Moves the looper's clock on by 300 ms, so delayed messages due in that window run too,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private LinearLayout modules() {
        return host.findViewById(R.id.llModule);
    }

    /** Waits for the modules of the place with this address. */
    private void waitForModules(String address) {
        // idle runs inside the poll because replies and view updates are posted to the main
        // looper, which would not advance on its own. The address check tells which place's
        // modules are shown, and the count of 17 is the full set the tests expect.
        BackendRule.waitFor(() -> {
            idle();
            TextView shown = host.findViewById(R.id.tv_address);
            // tv_address can be missing before the fragment has inflated its header, hence the
            // null check.
            return modules().getChildCount() == 17 && shown != null && address.equals(shown.getText().toString());
        });
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void locatedTheHomeShowsTheConfiguredModulesAndAPullAsksAgain() {
        AddressTest.locate(45.4641, 9.1919);
        showHome(AppCompatActivity.class);
        waitForModules(TORINO);
        // Logged out, the red packets' 101 reply opens no login screen.
        BackendRule.waitFor(BackendRule::quiet);
        idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("搜索商品", text(R.id.tv_search));
        assertEquals(View.GONE, host.findViewById(R.id.location_failed).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.fb_shop_car).getVisibility());
        RecyclerView recommend = modules().findViewById(R.id.rvRecommend);
        assertEquals(5, recommend.getAdapter().getItemCount());

        // A copy of the fifth product with a new id is appended, so the pull must show a sixth
        // recommendation; this proves the refresh refetches, while the module count stays at 17.
        JsonObject umbrella = rule.backend.store.list("mall_products").get(4).deepCopy().getAsJsonObject();
        umbrella.addProperty("product_id", "106");
        rule.backend.store.list("mall_products").add(umbrella);
        ((SmartRefreshLayout) host.findViewById(R.id.srlMain)).autoRefresh();
        BackendRule.waitFor(() -> {
            idle();
            return ((RecyclerView) modules().findViewById(R.id.rvRecommend)).getAdapter().getItemCount() == 6;
        });
        assertEquals(17, modules().getChildCount());

        // A little scroll narrows the search bar; back at the top it has its width again.
        View bar = host.findViewById(R.id.rl_search_bar);
        // The bar's laid-out width before any scroll; after scrolling to 10 and back to 0, its
        // layout width must be set back to this value.
        int top = bar.getWidth();
        NestedScrollView scroll = host.findViewById(R.id.nsvMain);
        scroll.scrollTo(0, 10);
        scroll.scrollTo(0, 0);
        assertEquals(top, bar.getLayoutParams().width);
    }

    @Test
    public void theLocationPermissionIsAskedAndTheAnswerReachesTheTab() {
        showHome(AppCompatActivity.class);
        // The fragment asks for fine location when shown; the test answers by calling the host's
        // onRequestPermissionsResult with the recorded request code.
        ShadowActivity.PermissionsRequest ask = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.requestedPermissions[0]);
        AddressTest.locate(45.4641, 9.1919);
        host.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForModules(TORINO);

        // With the permission denied, a second host is shown; a denial answer makes the tab toast
        // the permission tip, with the app name filled in, and finish the host.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        showHome(AppCompatActivity.class);
        ask = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(host.getString(R.string.permission_tip, host.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void aFailedFixShowsTheBannerAndASearchedPlaceLoadsTheHome() {
        // Permission is granted but no location is set, so the fix fails and the failure banner
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        showHome(AppCompatActivity.class);
        BackendRule.waitFor(() -> host.findViewById(R.id.location_failed).getVisibility() == View.VISIBLE);
        // A pull before any fix builds the whole home, with no address yet.
        ((SmartRefreshLayout) host.findViewById(R.id.srlMain)).autoRefresh();
        waitForModules("");
        // tv_locate starts the place search for a result. The test runs that AutocompleteActivity,
        // types into its first child and picks the first suggestion from the list in its second
        // child.
        host.findViewById(R.id.tv_locate).performClick();
        ShadowActivity.IntentForResult search = shadowOf(host).getNextStartedActivityForResult();
        AutocompleteActivity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, search.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) autocomplete.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("scala");
        shadowOf((ListView) root.getChildAt(1)).performItemClick(0);
        // The search's result intent is delivered as the answer to the recorded request; the home
        // then loads for the chosen place and hides the banner.
        shadowOf(host).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(autocomplete).getResultIntent());
        waitForModules("Teatro alla Scala");
        assertEquals(View.GONE, host.findViewById(R.id.location_failed).getVisibility());
    }

    @Test
    public void theNoticeAndTheRedPacketShowOnceAndTheBarrageShowsOrdersInTurn() {
        rule.loginAs("3331234567");
        AddressTest.locate(45.4641, 9.1919);
        showHome(AppCompatActivity.class);
        waitForModules(TORINO);
        // Two dialogs are expected, the notice and the red packets, but their order is not fixed,
        // so the swap below tells them apart by whether ll_packets is present.
        BackendRule.waitFor(() -> {
            idle();
            return ShadowDialog.getShownDialogs().size() == 2;
        });
        Dialog notice = ShadowDialog.getShownDialogs().get(0);
        Dialog packets = ShadowDialog.getShownDialogs().get(1);
        if (notice.findViewById(R.id.ll_packets) != null) {
            packets = notice;
            notice = ShadowDialog.getShownDialogs().get(1);
        }
        TextView message = notice.findViewById(R.id.tv_message);
        Spanned links = (Spanned) message.getText();
        // The first clickable span in the notice opens the protocol page, whose url is the
        // backend's base with /api replaced by /page/protocol. It also stores
        // isshow_user_protocol, so the notice counts as shown.
        links.getSpans(0, links.length(), ClickableSpan.class)[0].onClick(message);
        Intent protocol = shadowOf(host).getNextStartedActivity();
        assertEquals(rule.backend.url().replace("/api", "/page/protocol"), protocol.getStringExtra("url"));
        assertTrue(Hawk.get("isshow_user_protocol", false));
        View packet = ((ViewGroup) packets.findViewById(R.id.ll_packets)).getChildAt(0);
        assertEquals("新人红包", ((TextView) packet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("€5", ((TextView) packet.findViewById(R.id.tv_amount)).getText().toString());
        // After the packets dialog, the store holds one hongbaos record.
        assertEquals(1, rule.backend.store.list("hongbaos").size());

        assertEquals(View.VISIBLE, host.findViewById(R.id.lyBarrage).getVisibility());
        String first = text(R.id.tvBarrage);
        // The barrage shows a masked initial, a number of minutes and a fixed suffix; after 10 s
        // of looper time, the next order's text replaces it.
        assertTrue(first, first.matches("L\\*\\* \\d+分钟前下了单›"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(first.equals(text(R.id.tvBarrage)));

        // Once the tab is gone, its barrage timer asks for nothing more.
        FragmentManager fragments = host.getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)).commitNow();
        // setScheduleHandler sees every task handed to an RxJava scheduler, so the counter counts
        // each step the timer would take. 61 s covers the ten-second cycle several times over, and
        // reset in finally removes the hook even if idling throws.
        int[] scheduled = {0};
        RxJavaPlugins.setScheduleHandler(task -> {
            scheduled[0]++;
            return task;
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(0, scheduled[0]);

        // Showing the home again adds no dialog: the shown count stays at 2, so the notice and the
        // red packets appear only once.
        showHome(AppCompatActivity.class);
        waitForModules(TORINO);
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
