package com.zaldaren;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/**
 * Robolectric, with the app's base-URL settings pointed at a free loopback port before anything
 * of the app starts; AppTest starts the stand-in server there.
 */
public class ShopRunner extends RobolectricTestRunner {
    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            String url = "http://localhost:" + socket.getLocalPort() + "/";
            System.setProperty("zaldaren.api.url", url);
            System.setProperty("evnolia.analyze.url", url + "analyze");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public ShopRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
