package com.zaldaren;

import android.os.Looper;

import com.zaldaren.stub.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in shop server, waiting for the app's background work, and a
 * fresh set of the app's singletons for each test.
 */
@RunWith(ShopRunner.class)
@Config(application = TestZaldarenApplication.class)
public abstract class AppTest {
    protected static ShopServer shop;

    /** Singletons that keep the first context they are given. */
    private static final String[] SINGLETONS = {
            "com.dao.SQLiteHelper",
            "com.helper.AppPreferenceManager", "com.helper.ZaldarenServices",
            "com.evnolia.mobile.EvnoliaHelper", "com.evnolia.mobile.ConfigManager",
            "com.evnolia.mobile.Utils", "com.evnolia.mobile.AnalyzeCaching",
            "com.moe.pushlibrary.MoEHelper", "com.dao.DBHelper",
            "com.belretia.sdk.RetrofitAPIWrapper", "client.WalletService",
            "com.evnolia.mobile.Push.PushHandler", "org.greenrobot.eventbus.EventBus",
            "com.priletra.visualsearch.VGrepClient",
            "com.zaldaren.CartActivity"};

    @Before
    public void startShop() throws Exception {
        if (shop == null)
            shop = ShopServer.start(URI.create(System.getProperty("zaldaren.api.url")).getPort());
    }

    @After
    public void resetSingletons() throws Exception {
        shop.failing.clear();
        // Runs what the test left queued, e.g. ButterKnife re-enabling clicks after the last one.
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean met;
            try {
                met = condition.call();
            } catch (RuntimeException e) {
                met = false;
            }
            if (Boolean.TRUE.equals(met))
                return;
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            Thread.sleep(20);
        }
    }
}
