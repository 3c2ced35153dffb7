/*
 * Checks the home screen against what the shop server serves: banners, categories and settings,
 * the options menu and its entries, the update prompt, the recently viewed row and the cart badge,
 * plus push token registration and the queueing of analytics events. startHome and homeController
 * set up the dashboard and wait until its categories show. Tests change server behaviour through
 * shop fields such as cacheChanges, dashboardDown and analyticsDown, and the After method resets
 * cacheChanges and dashboardDown. Most checks click a view or menu item, take the next started
 * intent and build that activity.
 */
package com.zaldaren;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dao.DBHelper;
import com.dao.RecentItemController;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.ConfigManager;
import com.evnolia.mobile.EvnoliaHelper;
import com.google.gson.JsonObject;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.ralvivik.home.BannerContent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardActivityTest extends AppTest {

    /**
     * Collects the text of visible TextViews depth first; only each view's own visibility is
     * checked, so a visible TextView inside a hidden group is still collected.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    static DashboardActivity startHome() throws Exception {
        return homeController().get();
    }

    /** The home once the dashboard's answer shows (the recently viewed row may show before it). */
    static ActivityController<DashboardActivity> homeController() throws Exception {
        // The categories fill in only once the dashboard's answer arrives, so their first child
        // marks the home as loaded; the banner row is not used for this because the recently
        // viewed row can show there first.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        ViewGroup categories = (ViewGroup) home.get().findViewById(R.id.ll_categories);
        waitFor(() -> categories.getChildCount() > 0);
        return home;
    }

    @Test
    public void appStartShowsServedBannersCategoriesAndSettings() throws Exception {
        DashboardActivity home = startHome();
        List<String> shown = texts(home.findViewById(android.R.id.content), new ArrayList<>());
        // The list of what was seen goes into the failure message, to make a miss readable.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Top Deals", "New Arrivals", "Style Videos", "Men", "Women")));
        assertTrue(shown.contains(home.getString(R.string.Rs) + "399"));
        // Every base URL and setting below comes from the server's config call, relative to the
        // shop's own URL.
        assertEquals(shop.url(), Utils.otherBaseUrl);
        assertEquals(shop.url() + "search/", Utils.searchBaseUrl);
        assertEquals(shop.url() + "vs/", Utils.priletraBaseUrl);
        assertEquals("stand-in-key", Utils.priletraKey);
        assertEquals(shop.url() + "img/", Utils.imageUrl);
        assertEquals("PAYU", Utils.paymentGateway);
        assertTrue(Utils.isReferAndEarnActive);
        assertEquals(100, Utils.referrerPoint);
        assertEquals(shop.url() + "pages/faq.html", Utils.FAQ_URL);
    }

    @After
    public void restoreSettings() {
        // Clears the config overrides and brings the dashboard back for the next test.
        shop.cacheChanges.clear();
        shop.dashboardDown = false;
    }

    @Test
    public void aFailedHomeLoadOffersNoSearchAndItsOtherEntriesOpen() throws Exception {
        shop.dashboardDown = true;
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The loading dialog closes once the failed request returns, so the menu is checked after
        // that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Looks up the toolbar's ActionMenuView, since the menu is reached through the view tree.
        Menu menu = PaymentActivityTest.find(home.getWindow().getDecorView(), ActionMenuView.class).getMenu();
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        for (int i = 0; i < menu.size(); i++) {
            if (!menu.getItem(i).isVisible())
                continue;
            shadowOf(home).clickMenuItem(menu.getItem(i).getItemId());
            Intent next = shadowOf(home).getNextStartedActivity();
            // Implicit intents, such as page links, have no component and are not built; the
            // others are set up to check that they open without the dashboard's data.
            if (next != null && next.getComponent() != null)
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
        }
    }

    @Test
    public void informationEntriesOpenTheirServedPages() throws Exception {
        DashboardActivity home = startHome();
        int[] entries = {R.id.action_faq, R.id.action_terms, R.id.action_store_locator, R.id.action_contact_us, R.id.action_complaint};
        String[] pages = {"faq", "terms", "stores", "contact", "complaint"};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(home).clickMenuItem(entries[i]);
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Each entry opens a page under pages/ on the shop, and the request below checks that
            // the shop serves it.
            assertEquals(shop.url() + "pages/" + pages[i] + ".html", view.getDataString());
            assertEquals(200, ((HttpURLConnection) new URL(view.getDataString()).openConnection()).getResponseCode());
        }
    }

    @Test
    public void newerServedVersionPromptsOnceAndAForcedPromptStays() throws Exception {
        // Resets the flag that keeps the prompt to once per run, so this test starts from a fresh
        // state.
        Utils.isUpdatePopUpAlreadyShown = false;
        shop.cacheChanges.put("VersionCode", 2);
        shop.cacheChanges.put("ForceUpdate", "Yes");
        DashboardActivity home = startHome();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced prompt ignores back, and its positive button opens the app page while the
        // prompt stays open.
        prompt.onBackPressed();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(prompt.isShowing());
        assertEquals(shop.url() + "pages/app.html", shadowOf(home).getNextStartedActivity().getDataString());
        startHome();
        // A second home start shows no prompt, so its own loading dialog is the latest one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shop.cacheChanges.put("VersionCode", 1);
        Utils.isUpdatePopUpAlreadyShown = false;
        // A served version code of 1 prompts nothing, even with the flag reset.
        startHome();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void searchSwitchedOffHidesTheSearchEntry() throws Exception {
        shop.cacheChanges.put("IsSearchActive", false);
        DashboardActivity home = startHome();
        // The menu changes after the config answer, so this waits for the entry to hide.
        waitFor(() -> !PaymentActivityTest.find(home.getWindow().getDecorView(), ActionMenuView.class)
                .getMenu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void videoBannerOpensPlayerWithItsVideoId() throws Exception {
        DashboardActivity home = startHome();
        View logo = null;
        List<View> found = new ArrayList<>();
        // The last visible logo among the banners marks the video banner, and its sibling image is
        // clicked.
        collect(home.findViewById(R.id.ll_banners), found);
        for (View view : found)
            if (view.getVisibility() == View.VISIBLE)
                logo = view;
        assertNotNull(logo);
        ((View) logo.getParent()).findViewById(R.id.iv_image).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", started.getStringExtra("VIDEO_ID"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        // The player loads the video host joined with the id passed in the intent.
        assertEquals(PlayerActivity.VIDEO_HOST + "dQw4w9WgXcQ",
                shadowOf((android.webkit.WebView) player.findViewById(R.id.wv_player)).getLastLoadedUrl());
    }

    @Test
    public void bannerTilesOpenTheirProductOrCategory() throws Exception {
        DashboardActivity home = startHome();
        ViewGroup banners = (ViewGroup) home.findViewById(R.id.ll_banners);
        ((ViewGroup) banners.getChildAt(1)).getChildAt(0).performClick();
        ProductGridViewActivity grid = Robolectric.buildActivity(ProductGridViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> ProductGridViewActivityTest.names(grid).contains("Classic Tee"));
        ((ViewGroup) ((ViewGroup) banners.getChildAt(3)).getChildAt(0)).getChildAt(1).performClick();
        ProductDetailActivity detail = ProductDetailActivityTest.open(shadowOf(home).getNextStartedActivity());
        assertEquals("Floral Top", ProductDetailActivityTest.text(detail, R.id.tv_heading));
    }

    @Test
    public void recentlyViewedRowListsViewedProductsNewestFirstOnReturn() throws Exception {
        ActivityController<DashboardActivity> home = homeController();
        ViewGroup banners = (ViewGroup) home.get().findViewById(R.id.ll_banners);
        // The recently viewed row is appended after the served rows, so it lands at this index.
        int rows = banners.getChildCount();
        ProductDetailActivityTest.open(ProductDetailActivityTest.intent(101));
        ProductDetailActivityTest.open(ProductDetailActivityTest.intent(201));
        // Pausing and resuming makes the home rebuild the recently viewed row from the products
        // just opened.
        home.pause().resume();
        ViewGroup recent = (ViewGroup) banners.getChildAt(rows);
        String rs = home.get().getString(R.string.Rs);
        // Newest first: 201 at 599, then 101 at 399.
        assertEquals(java.util.Arrays.asList("Recently viewed", rs + "599", rs + "399"), texts(recent, new ArrayList<>()));
        ((ViewGroup) ((ViewGroup) recent.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(201, shadowOf(home.get()).getNextStartedActivity().getIntExtra("campId", 0));
    }

    @Test
    public void aRecentlyViewedPictureKeepsTheCaseOfItsLink() throws Exception {
        // Inserts the viewed item straight into the database, with an upper-case file name in its
        // image link.
        BannerContent viewed = new BannerContent();
        viewed.setCampId(101);
        viewed.setImageURL(shop.url() + "img/C0FFEE.png");
        RecentItemController.insert(DBHelper.getInstance(RuntimeEnvironment.getApplication(), true), viewed);
        List<String> pictures = ProductDetailActivityTest.pictures(startHome().findViewById(R.id.ll_banners), new ArrayList<>());
        // The link must come back with the same letter case; lower-casing it would change the
        // path.
        assertTrue(pictures.toString(), pictures.contains(shop.url() + "img/C0FFEE.png"));
    }

    @Test
    public void cartBadgeCountsTheCartWhenTheHomeComesBack() throws Exception {
        ActivityController<DashboardActivity> home = homeController();
        TextView badge = (TextView) home.get().findViewById(R.id.tv_cart_count);
        assertEquals(View.GONE, badge.getVisibility());
        for (int campId : new int[]{131, 203})
            ProductDetailActivityTest.open(ProductDetailActivityTest.intent(campId)).findViewById(R.id.tv_add_to_cart).performClick();
        home.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts lines, two here.
        assertEquals("2", badge.getText().toString());
        // Saving no lines empties the cart, and the resumed home hides the badge.
        CartActivityTest.saveCart();
        home.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Gathers every view with the logo id, at any depth, in tree order.
     */
    private static void collect(View view, List<View> logos) {
        if (view.getId() == R.id.iv_logo)
            logos.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), logos);
    }

    @Test
    public void pushTokenIsSavedAndRegisteredOnTheServer() throws Exception {
        ZaldarenApplication app = (ZaldarenApplication) RuntimeEnvironment.getApplication();
        // The registration count is taken before the call, so the wait sees only the new post.
        int before = shop.gcmRegistrations.size();
        app.onGcmTokenReceived("token-42");
        waitFor(() -> shop.gcmRegistrations.size() > before);
        JsonObject sent = shop.gcmRegistrations.get(shop.gcmRegistrations.size() - 1);
        assertEquals("token-42", sent.get("DeviceToken").getAsString());
        // These fields are sent with each registration; the test expects 3 and the version name
        // 1.0.
        assertEquals(3, sent.get("AppTypeID").getAsInt());
        assertEquals("1.0", sent.get("AppVersion").getAsString());
        // The token is also kept in the app's preferences and in the analytics config.
        assertEquals("token-42", AppPreferenceManager.getInstance(app).getString("GCM", null));
        assertEquals("token-42", ConfigManager.getInstance(app).getGcmToken());
    }

    @Test
    public void analyticsEventReachesEndpointAndIsCachedWhileItIsDown() throws Exception {
        final ZaldarenApplication app = (ZaldarenApplication) RuntimeEnvironment.getApplication();
        // Events go out only once the config has given an endpoint, so this waits for it first.
        waitFor(() -> ConfigManager.getInstance(app).getAnalyzeEndPointURL() != null);
        EvnoliaHelper.getInstance(app).logEvent("Viewed", new AttributeBuilder.Builder().addAttribute("campId", "101").build());
        waitFor(() -> find("Viewed") != null);
        assertEquals("101", find("Viewed").get("campId"));
        assertEquals(app.getPackageName(), find("Viewed").get("package_id"));

        shop.analyticsDown = true;
        try {
            EvnoliaHelper.getInstance(app).logEvent("Offline", new AttributeBuilder.Builder().addAttribute("page", "cart").build());
            // While the endpoint is down, the event is queued in shared preferences under
            // cacheMessages.
            waitFor(() -> com.evnolia.mobile.Utils.getInstance(app).getStringFromSharedPrefs("cacheMessages") != null);
        } finally {
            shop.analyticsDown = false;
        }
        EvnoliaHelper.getInstance(app).logEvent("Online", null);
        // The next event sent while the endpoint is up also flushes the queued one.
        waitFor(() -> find("Offline") != null && find("Online") != null);
        assertEquals("cart", find("Offline").get("page"));
        // The queue is removed from preferences once it has been sent.
        waitFor(() -> com.evnolia.mobile.Utils.getInstance(app).getStringFromSharedPrefs("cacheMessages") == null);
    }

    /**
     * First event sent to the shop with this name, or null if none has arrived yet.
     */
    private static Map<String, String> find(String event) {
        for (Map<String, String> sent : shop.analytics)
            if (event.equals(sent.get("vizard_event_name")))
                return sent;
        return null;
    }
}
