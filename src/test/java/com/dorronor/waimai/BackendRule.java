/*
 * Gives each test its own backend on a free port, points the app's static Api settings at it and
 * registers shop 1 before the test runs. After the test it shuts down the Rx schedulers, waits for
 * HTTP calls already running to finish, then restarts the schedulers and stops the backend. Tests
 * wait for replies with the static helpers: replied() sleeps without touching the main looper,
 * while waitFor runs the looper until a condition holds.
 */
package com.dorronor.waimai;

import com.dorronor.backend.Backend;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/** Starts the backend stand-in on a free port for one test and points the app at it. */
public class BackendRule extends ExternalResource {
    /**
     * Assigned in before(); tests use it to read the backend's store.
     */
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and url() gives the address actually bound.
        backend = Backend.start(0);
        // Api fields are static and outlive a test, so they are set again for every test.
        Api.BASE_URL = backend.url();
        // The app's static state outlives a test's application: start each test without a shop.
        Api.shopDetail = null;
        // Each test starts with shop id 1 registered through addShopInfo with quota "0".
        ShopDetail unlimited = new ShopDetail();
        unlimited.shop_id = "1";
        unlimited.quota = "0";
        SaveCommodityUtils.addShopInfo(unlimited);
    }

    /**
     * Ends what the test's screens left running (countdowns, requests), so that nothing they post
     * to the main looper reaches the next test.
     */
    @Override
    protected void after() {
        // Shutting the schedulers down first keeps new background work from starting, so the wait
        // only has to drain calls already running.
        Schedulers.shutdown();
        try {
            replied();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            // Restarted in finally even if the wait fails, because the schedulers are static and
            // the next test needs them.
            Schedulers.start();
            backend.stop();
        }
    }

    /** Logs the seeded user with this phone in, as a finished login leaves it. */
    public JsonObject loginAs(String mobile) {
        // The user must already be among the backend's seeded users, looked up by its mobile
        // field.
        JsonObject user = backend.store.find("users", "mobile", mobile);
        String token = backend.store.login(user);
        Hawk.put("token", token);
        Api.TOKEN = token;
        return user;
    }

    /** True when the app has no request under way. */
    public static boolean quiet() {
        try {
            // Reads the app's OkHttpClient from the private static field client by reflection; if
            // that field is missing, the test fails with an AssertionError.
            Field client = HttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            // Counts calls executing on the dispatcher, not calls still waiting in its queue.
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, leaving the main looper alone, until the replies under way have been posted to it. */
    public static void replied() throws InterruptedException {
        // Sleeps before the first check, so a request that has only just been sent has time to
        // reach the dispatcher, then polls every 200 ms.
        do {
            Thread.sleep(200);
        } while (!quiet());
        // An extra 200 ms after the dispatcher goes idle lets work that follows a finished call,
        // such as posting its result, complete.
        Thread.sleep(200);
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any looper run, so a condition that already holds
        // returns at once.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs only the tasks already due on the main looper; the 10 ms sleep gives background
            // threads time to post more.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
