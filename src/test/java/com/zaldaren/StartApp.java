package com.zaldaren;

import android.view.View;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The start command (see README): the stand-in server, then the app under Robolectric from its
 * manifest (the application, then the launcher), printing what the home screen shows.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in shop API: " + shop.url());
        DashboardActivity home = DashboardActivityTest.startHome();
        System.out.println("Banners: " + DashboardActivityTest.texts(home.findViewById(R.id.ll_banners), new ArrayList<String>()));
        System.out.println("Categories: " + DashboardActivityTest.texts(home.findViewById(R.id.ll_categories), new ArrayList<String>()));
    }
}
