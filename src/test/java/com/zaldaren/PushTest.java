/*
 * Robolectric tests of push handling. push sends a GCM receive intent to whichever IntentService
 * the manifest resolves for it and runs that service at once, and notifications are read back by
 * id from the shadow NotificationManager. A tap is simulated by sending a notification's
 * PendingIntent and running the service it starts. The carousel's expanded view is inflated from
 * its RemoteViews so its buttons can be clicked the same way. Pushes carrying a mixpanel extra
 * arrive as broadcasts, and the last two tests send connectivity broadcasts to check the
 * no-internet dialog.
 */
package com.zaldaren;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnolia.mobile.Push.VizActivity;
import com.services.PushNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {
    /**
     * The application every helper resolves services, system services and started intents against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Arguments are key and value pairs of string extras.
     */
    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2)
            bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }

    /** Runs the service the manifest has for the intent, as the device would start it. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws Exception {
        // Setting the package limits resolution to this app's own services; the passed intent is
        // changed in place.
        ResolveInfo info = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
        // The service name from the manifest is loaded as a class, so the service the device would
        // pick is the one that runs.
        Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(info.serviceInfo.name);
        // create and then handleIntent run the service's work on the test thread, so its
        // notification exists when this returns.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
    }

    /** A GCM message, through the service registered for it. */
    private void push(Bundle data) throws Exception {
        run(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data));
    }

    /** A tap on a notification's service intent: the service it starts runs. */
    private void tap(PendingIntent pendingIntent) throws Exception {
        // Sending records a started service on the application's shadow, which run then executes.
        pendingIntent.send();
        run(shadowOf(app).getNextStartedService());
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing title into the text "null" rather than throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void appPushPostsNotificationAndTapOpensDeeplinkThroughVizActivity() throws Exception {
        push(bundle("from", "evnolia", "gcm_title", "Big Sale", "message", "Half price today",
                "notificationid", "7", "deeplink", "https://zaldaren.example/sale"));
        Notification notification = notifications().getNotification(7);
        assertEquals("Big Sale", title(notification));
        assertEquals("Half price today", text(notification));

        // The content intent starts a service, and that service starts VizActivity.
        tap(notification.contentIntent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VizActivity.class.getName(), opened.getComponent().getClassName());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zaldaren.example/sale"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "com.example.browser";
        // A browser activity is registered for the VIEW intent of the deeplink, so the package
        // manager can resolve it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        VizActivity viz = Robolectric.buildActivity(VizActivity.class, opened).setup().get();
        // Runs main-looper work due within the next 500 ms, so a start that VizActivity schedules
        // after a delay still happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = shadowOf(viz).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The started intent views the deeplink itself.
        assertEquals("https://zaldaren.example/sale", started.getDataString());
    }

    @Test
    public void appPushImageStyleIdAndDeeplinkFallback() throws Exception {
        // With no notificationid the notification is posted under id 1, and a loadable image
        // becomes its picture.
        push(bundle("gcm_title", "Pic", "message", "With image", "imageURL", shop.url() + "img/ff0000.png"));
        assertNotNull(notifications().getNotification(1).extras.get(Notification.EXTRA_PICTURE));
        // An id of x is not a number, so this push is also posted under 1 and replaces the first
        // one; its image fails to load.
        push(bundle("gcm_title", "NoPic", "message", "Image missing", "notificationid", "x", "imageURL", shop.url() + "img/gone.png"));
        assertEquals("NoPic", title(notifications().getNotification(1)));
        // A failed image still posts the notification, only without a picture.
        assertNull(notifications().getNotification(1).extras.get(Notification.EXTRA_PICTURE));

        push(bundle("gcm_title", "Home", "message", "No deeplink", "notificationid", "3"));
        tap(notifications().getNotification(3).contentIntent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        VizActivity viz = Robolectric.buildActivity(VizActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Without a deeplink, VizActivity starts DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), shadowOf(viz).getNextStartedActivity().getComponent().getClassName());
    }

    private Bundle carousel(String... colours) {
        StringBuilder images = new StringBuilder(), links = new StringBuilder(), prices = new StringBuilder();
        // Entry i gets the image named by colours[i], deeplink p plus i, and price Rs. i, so the
        // shown prices tell which entries a frame holds.
        for (int i = 0; i < colours.length; i++) {
            // No comma goes before the first entry of each JSON array.
            String sep = i == 0 ? "" : ",";
            images.append(sep).append('"').append(shop.url()).append("img/").append(colours[i]).append(".png\"");
            links.append(sep).append("\"https://zaldaren.example/p").append(i).append('"');
            prices.append(sep).append("\"Rs. ").append(i).append('"');
        }
        // Two frames show at a time, and cp holds the three parallel arrays.
        return bundle("gcm_title", "Picks", "message", "For you", "viz_push_type", "carousel", "frames", "2",
                "cp", "{\"images\":[" + images + "],\"deeplinks\":[" + links + "],\"prices\":[" + prices + "]}");
    }

    /** The carousel notification's expanded view, as the notification shade shows it. */
    private FrameLayout carouselShown() {
        FrameLayout shade = new FrameLayout(app);
        // bigContentView is applied into a FrameLayout to get real views. The notification is read
        // again on each call, so a reposted carousel shows its new state.
        shade.addView(notifications().getNotification(452).bigContentView.apply(app, shade));
        return shade;
    }

    private static List<String> prices(FrameLayout shown) {
        // The prices of the two visible frames, left to right.
        return Arrays.asList(((TextView) shown.findViewById(R.id.textView1)).getText().toString(),
                ((TextView) shown.findViewById(R.id.textView2)).getText().toString());
    }

    /** A click on a view of the notification: the service it starts runs. */
    private void click(FrameLayout shown, int id) throws Exception {
        // Clicking a notification view starts a service through its PendingIntent, and run
        // executes that service so the carousel is reposted.
        shown.findViewById(id).performClick();
        run(shadowOf(app).getNextStartedService());
    }

    @Test
    public void carouselPushShowsFramesAndNextPrevRedraw() throws Exception {
        // The carousel pushed next must still be shown after this one.
        push(bundle("viz_push_type", "df", "frames", "two")); // a frame request that fails
        push(carousel("ff0000", "00ff00", "0000ff"));
        FrameLayout shown = carouselShown();
        // The first two entries, priced Rs. 0 and Rs. 1.
        assertEquals(Arrays.asList("Rs. 0", "Rs. 1"), prices(shown));
        assertEquals("Picks", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        tap(notifications().getNotification(452).contentIntent);
        // A tap on the whole notification carries no deeplink.
        assertNull(shadowOf(app).getNextStartedActivity().getStringExtra("deeplink"));

        click(shown, R.id.next_button);
        // Next moves on one entry, to entries 1 and 2.
        assertEquals(Arrays.asList("Rs. 1", "Rs. 2"), prices(shown = carouselShown()));
        click(shown, R.id.prev_button);
        click(carouselShown(), R.id.prev_button);
        // Prev from 1 and 2 gives 0 and 1; prev again wraps round to 2 and 0.
        assertEquals(Arrays.asList("Rs. 2", "Rs. 0"), prices(shown = carouselShown()));

        // relativelayout2 is the second visible frame, which now holds entry 0, so its deeplink is
        // p0.
        click(shown, R.id.relativelayout2);
        assertEquals("https://zaldaren.example/p0", shadowOf(app).getNextStartedActivity().getStringExtra("deeplink"));
    }

    @Test
    public void carouselNeedsMoreLoadedImagesThanFrames() throws Exception {
        // The middle image fails, leaving two loaded images, which is not more than the two
        // frames, so no carousel is posted.
        push(carousel("ff0000", "gone", "0000ff"));
        assertNull(notifications().getNotification(452));
    }

    @Test
    public void moEngagePushGoesToMoEngageFromListenerAndIntentService() throws Exception {
        // A moengage push through the receive service.
        push(bundle("moengage", "1", "title", "Moe sale", "message", "From MoEngage"));
        // The same kind of push sent straight to PushNotification.
        run(new Intent(app, PushNotification.class).putExtras(bundle("moengage", "1", "title", "Moe again", "message", "Via service")));
        List<Notification> shown = notifications().getAllNotifications();
        // Both routes post a notification, in the order sent.
        assertEquals(2, shown.size());
        assertEquals("Moe sale", title(shown.get(0)));
        assertEquals("Via service", text(shown.get(1)));
    }

    @Test
    public void pushFromNeitherIsDropped() throws Exception {
        // A push with only a from and a message is dropped by both routes.
        Bundle other = bundle("from", "someone", "message", "Not ours");
        push(other);
        run(new Intent(app, PushNotification.class).putExtras(other));
        assertEquals(0, notifications().size());
    }

    private void mixpanel(String mixpanel) {
        // The broadcast is addressed by category to the app's package; mp_message becomes the
        // title and the mixpanel JSON holds the rest.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("mixpanel", mixpanel).putExtra("mp_message", "Mixpanel says hi"));
    }

    @Test
    public void mixpanelBroadcastPostsNotificationAndTapOpensHome() throws Exception {
        mixpanel("{\"sb_message\":\"New styles\",\"image_url\":\"" + shop.url() + "img/00ff00.png\"}");
        // Broadcast handling can finish later, so the test waits for the notification.
        waitFor(() -> notifications().size() == 1);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Mixpanel says hi", title(notification));
        // sb_message becomes the text, and the image from image_url becomes the picture.
        assertEquals("New styles", text(notification));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        // This tap opens DashboardActivity directly, without a service.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void mixpanelWithoutLoadableImageIsTextOnlyAndOtherBroadcastsAreIgnored() throws Exception {
        // One push has an image that fails and no sb_message; the next has no image.
        mixpanel("{\"image_url\":\"" + shop.url() + "img/gone.png\"}");
        mixpanel("{\"sb_message\":\"No image\"}");
        // A receive broadcast with no mixpanel extra posts nothing.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("mp_message", "not mixpanel"));
        // Exactly two notifications; each keeps the mp_message title and has no picture.
        waitFor(() -> notifications().size() == 2);
        for (Notification notification : notifications().getAllNotifications()) {
            assertEquals("Mixpanel says hi", title(notification));
            assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        }
    }

    @Test
    public void anOlderMixpanelNotificationOpensWithItsOwnPush() throws Exception {
        mixpanel("{\"sb_message\":\"First\"}");
        mixpanel("{\"sb_message\":\"Second\"}");
        waitFor(() -> notifications().size() == 2);
        // Only the notification whose text is First is tapped.
        for (Notification notification : notifications().getAllNotifications())
            if (text(notification).equals("First"))
                notification.contentIntent.send();
        // Its content intent carries the First payload, not the later one, so each notification
        // keeps its own push.
        assertEquals("{\"sb_message\":\"First\"}", shadowOf(app).getNextStartedActivity().getStringExtra("mixpanel"));
    }

    private void networkChanges(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the network is up, the shadow's current active network is kept; when it is down,
        // the active network is set to null.
        if (!up)
            shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the caller checks dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void losingNetworkShowsNoInternetDialogOnOpenScreen() throws Exception {
        DashboardActivity home = DashboardActivityTest.startHome();
        // The network drops while the home screen is resumed.
        networkChanges(false);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // texts collects the strings under the dialog's decor view, and they are printed on
        // failure.
        List<String> shown = DashboardActivityTest.texts(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(home.getString(R.string.no_internet_connection_title)));
    }

    @Test
    public void noDialogWhileNetworkIsUpOrAfterScreenStopped() throws Exception {
        // The controller is kept so the screen can be paused and stopped.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Whatever dialog is latest after setup, possibly null.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // With the network up, the broadcast shows no dialog.
        networkChanges(true);
        home.pause().stop();
        // After pause and stop, a lost network adds no dialog either, so the latest dialog is
        // still the same one.
        networkChanges(false);
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
