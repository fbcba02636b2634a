/*
 * Launches MainActivity under Robolectric against the backend that BackendRule holds, and checks
 * its four bottom tabs, what its start-up requests store, and which screens its taps start. Each
 * test runs launch() first. It places a device location and builds the activity step by step, so
 * that the location can be copied into the activity's own location service before start. It then
 * waits until the placeholder is gone and the home modules are filled. Started screens are taken
 * in order with started(), and follow() runs such an intent as a real activity and waits for its
 * data.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.MallSearchActivity;
import com.dorronor.waimai.activity.GoodsDetailActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.RushBuyActivity;
import com.dorronor.waimai.fragment.CategoryFragment;
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The main screen: its four tabs, its start-up requests and where its taps lead. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * Kept so that tests can send new intents to the same activity and recreate it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void launch() {
        AddressTest.locate(45.4641, 9.1919);
        controller = Robolectric.buildActivity(MainActivity.class).create();
        main = controller.get();
        // The screen's language context has a location service of its own under Robolectric.
        Location here = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // This must happen between create and start, before the start-up code asks the activity's
        // own service for a location.
        shadowOf(main.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        controller.start().postCreate(null).resume().visible();
        BackendRule.waitFor(() -> {
            idle();
            LinearLayout modules = main.findViewById(R.id.llModule);
            // Each check first idles the main looper, then requires both the hidden placeholder
            // and exactly 17 children in llModule.
            return main.findViewById(R.id.fl_placeholder).getVisibility() == View.GONE && modules.getChildCount() == 17;
        });
    }

    private static void idle() {
        // Advances the main looper's clock by 300 ms, so that delayed posts run as well as those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Returns the first attached fragment of the type, or null when none is attached. The tab
     * checks read null as not visible.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private View tab(int index) {
        return ((ViewGroup) main.findViewById(R.id.appbar_bottom)).getChildAt(index);
    }

    private void click(int index) {
        tab(index).performClick();
        idle();
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so calls must match the
     * order in which screens were started.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theHomeTabShowsItsModulesUnderTheFourTabs() {
        launch();
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.appbar_bottom)).getChildCount());
        assertTrue(tab(0).isSelected());
        assertTrue(fragment(NewHomeFragment.class).isVisible());
        assertEquals("搜索商品", ((TextView) main.findViewById(R.id.tv_search)).getText().toString());
    }

    @Test
    public void startUpRequestsFillTheKeysTheShopAndTheAdverts() {
        launch();
        // These values are filled by the start-up requests from the backend's seed before launch()
        // returns.
        assertEquals("wx_standin_appid", MyApplication.WX_APP_ID);
        assertEquals("1", Hawk.get("wxFriend"));
        assertEquals("pk_test_standin", Api.publishableKey);
        assertEquals("https://m.dorronor.com/paotui/order", Hawk.get("runOrderLink"));
        assertEquals(1, ((List<?>) Hawk.get("advkey")).size());
        // The shop detail may arrive after the home modules, so it gets a wait of its own.
        BackendRule.waitFor(() -> Api.shopDetail != null);
        assertEquals("1", Api.shopDetail.shop_id);
        click(1);
        // The category tab is handed the same ShopDetail object that the start-up request stored
        // in Api.
        assertEquals(Api.shopDetail, fragment(CategoryFragment.class).getMShopDetail());
        RecyclerView categories = main.findViewById(R.id.rvCategory);
        assertTrue(categories.getAdapter().getItemCount() > 0);
    }

    @Test
    public void tabsSwitchAndHighlightIntentsPickTabsAndBackLeavesForTheLauncher() {
        launch();
        Class<?>[] tabs = {NewHomeFragment.class, CategoryFragment.class, WaiMai_ShopCarFragment.class, NewMineFragment.class};
        // Walks from the last tab down to the first, so each click lands on a tab other than the
        // one shown. After each click exactly one tab is selected and only its fragment is
        // visible.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(i);
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, tab(j).isSelected());
                Fragment shown = fragment(tabs[j].asSubclass(Fragment.class));
                assertEquals(i == j, shown != null && shown.isVisible());
            }
        }
        click(2);
        // Child 1 of the cart's status view is its empty state. Tapping it leads to the category
        // tab.
        ViewGroup empty = fragment(WaiMai_ShopCarFragment.class).requireView().findViewById(R.id.multiplestatusview);
        BackendRule.waitFor(() -> {
            idle();
            return empty.getChildAt(1).getVisibility() == View.VISIBLE;
        });
        empty.getChildAt(1).performClick();
        idle();
        assertTrue(tab(1).isSelected() && fragment(CategoryFragment.class).isVisible());
        // The activity maps these intent actions to the cart tab and the home tab.
        controller.newIntent(new Intent("com.android.app.shop_car"));
        idle();
        assertTrue(tab(2).isSelected() && fragment(WaiMai_ShopCarFragment.class).isVisible());
        controller.newIntent(new Intent("com.android.app.home"));
        idle();
        assertTrue(fragment(NewHomeFragment.class).isVisible());

        // A copy of the fifth mall product is added, so a reload of the recommend list, triggered
        // by the login result, shows 6 items.
        rule.backend.store.list("mall_products").add(rule.backend.store.list("mall_products").get(4).deepCopy());
        shadowOf(main).callOnActivityResult(MainActivity.REQUEST_LOGIN, Activity.RESULT_OK, null);
        BackendRule.waitFor(() -> {
            idle();
            return ((RecyclerView) main.findViewById(R.id.rvRecommend)).getAdapter().getItemCount() == 6;
        });

        click(3);
        main.findViewById(R.id.tvAllOrder).performClick();
        // Without a login, the all-orders entry starts Login2Activity.
        assertEquals("com.dorronor.common.activity.Login2Activity", started().getComponent().getClassName());

        // Back on the main screen starts the home launcher intent instead of closing the app.
        main.onBackPressed();
        Intent launcher = started();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theStoredLanguageDecidesTheApiLanguageAndTheLocale() {
        // A stored language of 1 gives en for both Api.LANG and the locale. A value of 2 gives cn
        // for Api.LANG but zh for the locale, and recreate reads the stored value again.
        Hawk.put("my_select_language", 1);
        launch();
        assertEquals("en", Api.LANG);
        assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Hawk.put("my_select_language", 2);
        main = controller.recreate().get();
        assertEquals("cn", Api.LANG);
        assertEquals("zh", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void tapsOnTheHomeReachTheCategoryTabTheGoodsTheRushBuyListAndTheSearch() {
        launch();
        // The first child of the category pager is a RecyclerView. Tapping its second entry
        // switches to the category tab.
        RecyclerView cates = (RecyclerView) ((ViewPager) main.findViewById(R.id.vpCategory)).getChildAt(0);
        cates.getChildAt(1).performClick();
        idle();
        assertTrue(tab(1).isSelected() && fragment(CategoryFragment.class).isVisible());
        click(0);
        RecyclerView products = main.findViewById(R.id.rv_list);
        products.getChildAt(0).performClick();
        Intent goods = started();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
        BackendRule.waitFor(() -> {
            idle();
            return ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().length() > 0;
        });
        main.findViewById(R.id.tv_more).performClick();
        assertEquals(RushBuyActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.rl_search_bar).performClick();
        assertEquals(MallSearchActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Runs the screen that intent names and waits until the view id shows something. */
    private Activity follow(Intent intent, int id) throws Exception {
        // Loads the activity class named by the intent's component and runs it through setup with
        // that intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        BackendRule.waitFor(() -> {
            idle();
            View view = screen.findViewById(id);
            // A TextView counts as showing something once it has text, a RecyclerView once its
            // adapter has items, and any other view once it has children.
            return view instanceof TextView ? ((TextView) view).getText().length() > 0
                    : view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount() > 0
                    : ((ViewGroup) view).getChildCount() > 0;
        });
        return screen;
    }

    @Test
    public void fromTheTabsEachPartOfTheAppOpensWithItsData() throws Exception {
        // Logging in first lets the cart, the order and the mine tab reach the backend as this
        // user.
        rule.loginAs("3331234567");
        launch();
        ((RecyclerView) main.findViewById(R.id.rvRecommend)).getChildAt(0).performClick();
        follow(started(), R.id.tv_goods_title);
        ((RecyclerView) main.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        Activity goods = follow(started(), R.id.tv_goods_name);
        goods.findViewById(R.id.tvAdd).performClick();
        // Two taps on the same goods leave one line in the cart, as the wait below expects.
        goods.findViewById(R.id.tvAdd).performClick();

        click(2);
        RecyclerView cart = fragment(WaiMai_ShopCarFragment.class).requireView().findViewById(com.shidouyx.waimai.R.id.content_view);
        BackendRule.waitFor(() -> {
            idle();
            return cart.getAdapter().getItemCount() == 1;
        });
        main.findViewById(R.id.ll_selecte_all).performClick();
        main.findViewById(R.id.btnCreate).performClick();
        Activity confirm = follow(started(), R.id.ll_goods);
        confirm.findViewById(R.id.tv_address).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        follow(pick, R.id.tv_current_location);
        // Hands the picked address and its coordinates back to the confirm screen as the result of
        // the picker intent.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "Via Po 8").putExtra("lng", 7.69).putExtra("lat", 45.07));
        confirm.findViewById(R.id.tv_submit).performClick();
        // Submitting the order finishes the confirm screen and starts the payment screen, whose
        // amount must fill in.
        BackendRule.waitFor(confirm::isFinishing);
        follow(shadowOf(confirm).getNextStartedActivity(), R.id.tv_payment_amount);

        click(3);
        main.findViewById(R.id.tvAllOrder).performClick();
        follow(started(), R.id.rvList);
        RecyclerView functions = fragment(NewMineFragment.class).requireView().findViewById(R.id.rvList);
        BackendRule.waitFor(() -> {
            idle();
            return functions.getAdapter().getItemCount() == 4;
        });
        // Binds position 3 into a fresh holder of view type 0 instead of relying on which rows are
        // laid out. Its click must start a screen whose url extra is the help page.
        RecyclerView.ViewHolder link = functions.getAdapter().createViewHolder(functions, 0);
        functions.getAdapter().bindViewHolder(link, 3);
        link.itemView.performClick();
        assertEquals("https://m.dorronor.com/help", started().getStringExtra("url"));
    }
}
