/*
 * Builds and posts push notifications from a message Bundle, choosing among three forms by the
 * "viz_push_type" value on Jelly Bean and later. "carousel" builds frames from the "cp" product
 * payload, keeping only products whose image loads, and posts the first frame in a custom expanded
 * layout. "df" redraws one frame at the bundle's position under the same notification id, so it
 * replaces the carousel in place. Any other type gets a standard notification with big-text or
 * big-picture style. Clicks, deletes, product taps and the next and previous buttons all reach
 * VizIntentService through PendingIntents that carry the bundle. The frame list is static, so a
 * later "df" message can reuse a list built by an earlier builder instance.
 */
package com.evnolia.mobile.Push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.evnolia.mobile.ConfigManager;
import com.evnolia.mobile.ImageUtil;
import com.evnolia.mobile.R;
import com.evnolia.mobile.VizLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationBuilder extends NotificationCompat.Builder {
    /**
     * A fixed id shared by every carousel post and cancel, so each new frame replaces the one
     * already on screen.
     */
    private final int appNotificationId = 452;
    /**
     * A static lock that serializes carousel creation and frame redraws across all builder
     * instances, since both touch the static frame list.
     */
    private static final Object lock = new Object();
    /**
     * Set while a frame is being drawn. A "df" message that finds it set is skipped instead of
     * waiting.
     */
    private static boolean showingCarouselFrame = false;
    private Context context ;
    private RemoteViews remoteViews = null;
    private static JSONArray carouselFramesList;
    /**
     * Number of product images that loaded during the last generateCarouselFramesList call. It is
     * compared with the frame count to decide whether to show anything.
     */
    private int downloadedImage = 0;

    public NotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Subtext, icons, title, text, and the click and delete intents are set first because all
     * three paths build from this same builder. The result is true only when a carousel or a
     * normal notification was posted; the "df" path always returns false.
     */
    public boolean createNotification(final Bundle bundle) throws Throwable {
        VizLog.debug("NotificationBuilder.createNotification.");
        boolean res = false;
        setSubText(getNotificationSubTextIfAny(bundle));
        setIcons();
        setContentTitle(getNotificationTitleIfAny(bundle));
        setContentText(getNotificationContentTextIfAny(bundle));
        setContentIntent(getPendingIntent("notification_clicked", bundle));
        setDeleteIntent(getPendingIntent("notification_deleted", bundle));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && bundle.containsKey("viz_push_type") && bundle.getString("viz_push_type").compareToIgnoreCase("df") == 0) {
            VizLog.debug("createNotification. Display carousel frame");
            if (!showingCarouselFrame) {
                synchronized (lock) {
                    showingCarouselFrame = true;
                    try {
                        showCarouselFrame(bundle);
                    } finally {
                        showingCarouselFrame = false;
                    }
                }
            } else {
                VizLog.debug("createNotification. already showing frame . will not show new one");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && bundle.containsKey("viz_push_type") && bundle.getString("viz_push_type").compareToIgnoreCase("carousel") == 0) {
            VizLog.debug("createNotification. show carousel push");
            synchronized (lock) {
                res = showCarouselNotification(bundle);
            }
        } else {
            VizLog.debug("createNotification. show normal push");
            createNormalNotification(bundle);
            res = true;
        }
        return res;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCarouselFrame(Bundle bundle) throws Throwable {
        JSONArray carouselFramesList = getCarouselFramesList(bundle);
        int position = bundle.getInt("position");
        VizLog.debug("showCarouselFrame with position " + position);
        if (carouselFramesList == null) {
            VizLog.error("carouselFramesList is empty. cancelling the notification");
            NotificationManagerCompat.from(context).cancel(appNotificationId);
        } else {
            // Adding the length before the modulo wraps positions in both directions. With 4
            // frames, position -1 becomes 3 and position 4 becomes 0, so next and previous can
            // step past either end.
            position += carouselFramesList.length();
            position %= carouselFramesList.length();
            initCarouselNotification(context, bundle, carouselFramesList.getJSONArray(position), position);
            // Lights only, with no sound or vibration, so paging through frames stays silent.
            setDefaults(Notification.DEFAULT_LIGHTS);
            Notification notification = build();
            // The custom layout is attached to the built Notification as its expanded view, so it
            // must be assigned after build().
            notification.bigContentView = remoteViews;
            try {
                NotificationManagerCompat.from(context).notify(appNotificationId, notification);
            } catch (RuntimeException e) {
                VizLog.error("showCarouselFrame RuntimeException " + e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean showCarouselNotification(Bundle bundle) throws Throwable {
        VizLog.debug("showCarouselNotification. called");
        boolean res = false;
        // Cancels any earlier carousel and clears the stored frames and views, so the new payload
        // rebuilds both from scratch.
        NotificationManagerCompat.from(context).cancel(appNotificationId);
        carouselFramesList = null;
        remoteViews = null;
        // "frames" is the number of products shown per frame. initCarouselNotification has layouts
        // only for 2 and 3.
        int frames = Integer.parseInt(bundle.getString("frames"));

        JSONObject productsPayload = new JSONObject(bundle.getString("cp"));
        JSONArray carouselList = generateCarouselFramesList(productsPayload, frames);

        // For example, with frames = 3 the carousel is posted only when at least 4 images loaded.
        // Otherwise nothing is shown and false is returned.
        if (downloadedImage <= frames) {
            VizLog.debug("number of downloaded images is less than number of frames. Will not show push notification");
        } else {
            setCarouselFramesList(carouselList);
            initCarouselNotification(context, bundle, carouselList.getJSONArray(0), 0);
            setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            Notification notification = build();
            notification.bigContentView = remoteViews;
            try {
                NotificationManagerCompat.from(context).notify(appNotificationId, notification);
            } catch (RuntimeException e) {
                VizLog.error("showCarouselNotification RuntimeException " + e);
            }
            VizLog.debug("showCarouselNotification. finished showing  notification with frames " + frames);
            res = true;
        }
        return res;
    }

    public void createNormalNotification(Bundle bundle) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        setAutoCancel(true);
        setSound(defaultSoundUri);
        setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        setNotificationStyle(context, bundle);
        Notification notification = build();
        // A missing or non-numeric "notificationid" falls back to 1, so such pushes replace one
        // another.
        String notificationStr = bundle.getString("notificationid");
        int notificationId = 1;
        if (!TextUtils.isEmpty(notificationStr)) {
            try {
                notificationId = Integer.parseInt(notificationStr);
            } catch (NumberFormatException e) {
                VizLog.error("PushHandler getPendingIntent. NumberFormatException " + e.getMessage());
                notificationId = 1;
            }
        }
        NotificationManagerCompat.from(context).notify(notificationId, notification);
    }

    /**
     * Assigns the static list, which is shared by every builder instance.
     */
    public void setCarouselFramesList(JSONArray carouselFramesList) {
        this.carouselFramesList = carouselFramesList;
    }

    /**
     * Returns the stored list when one exists. Otherwise it rebuilds the list from the bundle the
     * same way showCarouselNotification does, and returns null when too few images loaded so the
     * caller cancels the notification.
     */
    public JSONArray getCarouselFramesList(Bundle bundle) throws Exception {
        if (carouselFramesList == null) {
            int frames = Integer.parseInt(bundle.getString("frames"));
            JSONObject productsPayload = new JSONObject(bundle.getString("cp"));
            JSONArray carouselList = generateCarouselFramesList(productsPayload, frames);
            if (downloadedImage <= frames) {
                VizLog.debug("number of downloaded images is less than number of frames. Will not show push notification");
                return null;
            } else {
                setCarouselFramesList(carouselList);
            }
        }
        return carouselFramesList;
    }

    private JSONArray generateCarouselFramesList(JSONObject productsPayload, int frames) throws Exception {
        VizLog.debug("generateCarouselFrameList");
        JSONArray imgArray = productsPayload.optJSONArray("images");
        JSONArray dlArray = productsPayload.optJSONArray("deeplinks");
        JSONArray prArray = productsPayload.optJSONArray("prices");
        JSONArray notificationList = new JSONArray();
        downloadedImage = 0;

        JSONArray images = new JSONArray();
        JSONArray deepLinks = new JSONArray();
        JSONArray prices = new JSONArray();

        // Keeps the three arrays aligned by index. A product is kept only if its image bitmap
        // loads, and its deeplink and price (when prices exist) come from the same source index.
        for (int i = 0; i < imgArray.length(); i++) {
            if (ImageUtil.getInstance(context).getImageBitmap(imgArray.getString(i), frames, context) != null) {
                downloadedImage++;
                images.put(imgArray.getString(i));
                deepLinks.put(dlArray.getString(i));
                if (prArray != null) {
                    prices.put(prArray.getString(i));
                }
            }
        }

        // Builds one frame per kept image, each starting at that image and wrapping around. With 4
        // images and 3 per frame, frame 0 holds 0,1,2 and frame 3 holds 3,0,1.
        for (int i = 0; i < images.length(); i++) {
            JSONArray frame = new JSONArray();
            for (int j = 0; j < frames; j++) {
                int imageIdx = i + j;
                JSONObject obj = new JSONObject();
                imageIdx %= images.length();
                obj.put("img", images.getString(imageIdx));
                obj.put("dl", deepLinks.getString(imageIdx));
                if (prArray != null) {
                    obj.put("price", prices.get(imageIdx));
                }
                frame.put(obj);
            }
            notificationList.put(frame);
        }
        return notificationList;
    }

    public void initCarouselNotification(Context context, Bundle bundle, JSONArray carouselFrame, int currentFrame) throws Throwable {
        int frames = Integer.parseInt(bundle.getString("frames"));
        // The layout is inflated only when no views exist yet. Later frames reuse the same
        // RemoteViews and only change its contents.
        if (remoteViews == null) {
            if (frames == 2) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.carousel2products);
            } else if (frames == 3) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.carousel3products);
            }
        }
        remoteViews.setTextViewText(R.id.notification_title, getNotificationTitleIfAny(bundle));
        remoteViews.setTextViewText(R.id.notification_message, getNotificationContentTextIfAny(bundle));

        remoteViews.setImageViewResource(R.id.app_icon_image, ConfigManager.getInstance(context).getNotificationIcon());

        // Each product slot uses request code 1, 2 or 3 for its click intent, so the slots keep
        // separate PendingIntents; the deeplink as data keeps them apart from the body's intent.
        initSubFrame(carouselFrame.getJSONObject(0), R.id.imageView1, R.id.textView1, R.id.relativelayout1, bundle, frames, 1);
        initSubFrame(carouselFrame.getJSONObject(1), R.id.imageView2, R.id.textView2, R.id.relativelayout2, bundle, frames, 2);
        if (frames == 3) {
            initSubFrame(carouselFrame.getJSONObject(2), R.id.imageView3, R.id.textView3, R.id.relativelayout3, bundle, frames, 3);
        }
        // The current frame index travels in the extras. Request codes 67 and 68 keep each
        // button's PendingIntent separate from the others.
        remoteViews.setOnClickPendingIntent(R.id.next_button, getActionButtonsPendingIntent("nextFrame", bundle, currentFrame, 67));
        remoteViews.setOnClickPendingIntent(R.id.prev_button, getActionButtonsPendingIntent("prevFrame", bundle, currentFrame, 68));
    }

    public void initSubFrame(JSONObject subFrameObj, int imageViewID, int textViewID, int relativelayout, Bundle bundle, int frames, int productPos) throws Throwable {
        // Loads the image again by URL. If it fails this time, the slot keeps whatever bitmap it
        // already showed.
        Bitmap bitmapImage = ImageUtil.getInstance(context).getImageBitmap(subFrameObj.getString("img"), frames, context);
        if (bitmapImage != null) {
            remoteViews.setImageViewBitmap(imageViewID, bitmapImage);
        }
        remoteViews.setOnClickPendingIntent(relativelayout, getProductIntent("notification_clicked", bundle, subFrameObj.getString("dl"), productPos));
        if (subFrameObj.has("price")) {
            remoteViews.setTextViewText(textViewID, subFrameObj.getString("price"));
        } else {
            // INVISIBLE rather than GONE keeps the price slot's space in the layout.
            remoteViews.setViewVisibility(textViewID, View.INVISIBLE);
        }

    }

    private PendingIntent getProductIntent(String action, Bundle bundle, String deepLink, int requestCode) {
        // Works on a copy, so adding packageName and the deeplink leaves the caller's bundle
        // unchanged.
        Bundle inBundle = new Bundle(bundle);
        inBundle.putString("packageName", context.getPackageName());
        inBundle.putString("deeplink", deepLink);
        Intent intent = new Intent(context, VizIntentService.class);
        intent.setAction(action).setData(Uri.parse(deepLink)).putExtras(inBundle);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getActionButtonsPendingIntent(String action, Bundle bundle, int currentFrameNumber, int code) {
        // Works on a copy, so the frame number is not written into the bundle shared with other
        // intents.
        Bundle inBundle = new Bundle(bundle);
        inBundle.putString("packageName", context.getPackageName());
        inBundle.putInt("currentframe", currentFrameNumber);
        Intent intent = new Intent(context, VizIntentService.class);
        intent.setAction(action).putExtras(inBundle);
        return PendingIntent.getService(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Unlike the two methods above, this writes packageName into the caller's bundle itself, so
     * later copies made from it already carry that key. The notification id is the request code,
     * and FLAG_CANCEL_CURRENT replaces an existing intent with the same id and action.
     */
    private PendingIntent getPendingIntent(String action, Bundle bundle) {
        String notificationStr = bundle.getString("notificationid");
        int notificationId = 1;
        if (!TextUtils.isEmpty(notificationStr)) {
            try {
                notificationId = Integer.parseInt(notificationStr);
            } catch (NumberFormatException e) {
                VizLog.error("PushHandler getPendingIntent. NumberFormatException " + e.getMessage());
                notificationId = 1;
            }
        }
        bundle.putString("packageName", context.getPackageName());
        Intent intent = new Intent(context, VizIntentService.class);
        intent.setAction(action).putExtras(bundle);
        return PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void setIcons() {
        // From Lollipop on, the small icon comes from its own resource and the full icon is
        // decoded as the large icon. If decoding returns null, no large icon is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSmallIcon(ConfigManager.getInstance(context).getNotificationIconSmall());
            int icon = ConfigManager.getInstance(context).getNotificationIcon();
            Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), icon, null);
            if (largeBitmap != null) {
                setLargeIcon(largeBitmap);
            }
        } else {
            setSmallIcon(ConfigManager.getInstance(context).getNotificationIcon());
        }
    }

    private void setNotificationStyle(Context context, Bundle bundle) {
        VizLog.debug("PushHandler.setNotificationStyle");

        // An "imageURL" key selects big-picture style. If the image cannot be loaded, it falls
        // back to big text. The picture summary uses the subtext, or the message when the subtext
        // is empty.
        if (isImageNotification(bundle)) {
            String summary = getNotificationSubTextIfAny(bundle);
            if (TextUtils.isEmpty(summary)) summary = getNotificationContentTextIfAny(bundle);
            Bitmap new_bitmap = ImageUtil.getInstance(context).getImageBitmap(getImageUrl(bundle), 1, context);
            if (new_bitmap == null) {
                setStyle(new NotificationCompat.BigTextStyle().bigText(getNotificationContentTextIfAny(bundle) + " "));
            } else {
                new_bitmap = ImageUtil.getInstance(context).scaleBitmapToDeviceSpecs(new_bitmap, context);
                setStyle(new NotificationCompat.BigPictureStyle().bigPicture(new_bitmap).setSummaryText(summary));
            }
        } else {
            setStyle(new NotificationCompat.BigTextStyle().bigText(getNotificationContentTextIfAny(bundle) + " "));
        }
    }

    private boolean isImageNotification(Bundle bundle) {
        return bundle.containsKey("imageURL");
    }

    private String getImageUrl(Bundle bundle) {
        return bundle.getString("imageURL");
    }

    private String getNotificationTitleIfAny(Bundle bundle) {
        return bundle.getString("gcm_title");
    }

    private String getNotificationSubTextIfAny(Bundle bundle) {
        return bundle.getString("gcm_subtext");
    }

    private String getNotificationContentTextIfAny(Bundle bundle) {
        return bundle.getString("message");
    }
}
