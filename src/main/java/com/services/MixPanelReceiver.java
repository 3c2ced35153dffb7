/*
 * Turns a broadcast carrying a "mixpanel" JSON extra into a system notification that opens
 * DashboardActivity. onReceive stores the context, intent and text on instance fields. If there is
 * an image URL it starts GetImageBitMap to download the image in the background; otherwise it
 * posts a plain notification at once. When the download finishes, onPostExecute uses the
 * big-picture builder if it got a bitmap and the plain builder if not. Both builders take a fresh
 * value from the shared static counter as the notification id and as the PendingIntent request
 * code.
 */
package com.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldaren.DashboardActivity;
import com.zaldaren.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MixPanelReceiver extends BroadcastReceiver {
    private Intent intent;
    private Context context;
    private String message;
    private String subMessage;
    private String imageURL;
    /**
     * Static, so the count is shared by every receiver instance; getAndIncrement yields 0, then 1,
     * then 2, so later notifications don't replace earlier ones.
     */
    public static AtomicInteger atomic = new AtomicInteger();


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // Broadcasts without a "mixpanel" extra are ignored entirely and post nothing.
        if (intent.getStringExtra("mixpanel") != null) {
            // The title comes from the plain "mp_message" extra, not from the JSON payload.
            message = this.intent.getExtras().getString("mp_message");
            try {
                JSONObject jsonObjectNotification = new JSONObject(intent.getStringExtra("mixpanel"));
                // "sb_message" is optional; when it is absent, subMessage is not assigned here.
                if (jsonObjectNotification.has("sb_message")) {
                    subMessage = jsonObjectNotification.getString("sb_message");
                }
                // getString throws when "image_url" is missing, and the catch swallows it, so
                // imageURL stays unassigned and the plain notification is used; a "sb_message"
                // read before the throw is kept.
                imageURL = jsonObjectNotification.getString("image_url");
            } catch (Exception e){
                e.printStackTrace();
            }
            // A blank or whitespace-only URL, such as "  ", also takes the plain notification
            // path.
            if (imageURL != null && !imageURL.trim().isEmpty())
                new GetImageBitMap().execute(imageURL);
            else
                generateNotification();
        }
    }


    /**
     * The Builder calls used below, setPriority and BigPictureStyle, need API 16, which is why
     * this targets JELLY_BEAN.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(Bitmap aBigBitmap) {
        int notificationId = atomic.getAndIncrement();
        // The received intent is reused with only its target changed, so DashboardActivity gets
        // the original broadcast extras.
        intent.setClass(context, DashboardActivity.class);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        int flags = Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from rewriting the
        // extras of an earlier notification's PendingIntent.
        Notification notify = new Notification.Builder(context)
                .setContentTitle(message).setContentText(subMessage)
                .setAutoCancel(true).setTicker(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_push_small)
                .setLargeIcon(largeIcon)
                .setDefaults(flags)
                .setStyle(new Notification.BigPictureStyle().bigPicture(aBigBitmap))
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notify);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification() {
        // This path is the same as the big-picture builder above, but with no style set; it is
        // used when there is no URL or no bitmap.
        int notificationId = atomic.getAndIncrement();
        intent.setClass(context, DashboardActivity.class);
        int flags = Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        Notification notify = new Notification.Builder(context)
                .setContentTitle(message).setContentText(subMessage)
                .setAutoCancel(true).setTicker(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_push_small)
                .setLargeIcon(largeIcon)
                .setDefaults(flags)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notify);
    }

    /**
     * This is an inner class rather than a static one, so onPostExecute can reach the outer
     * receiver's fields and its generateNotification methods.
     */
    class GetImageBitMap extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // Any failure, such as a malformed URL or a network error, returns null, which leads
            // to the plain notification.
            try {
                InputStream in = new URL(params[0]).openStream();
                // decodeStream returns null for bytes it cannot decode, which also leads to the
                // plain notification.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // This runs on the main thread after the download, and it posts a notification whether
            // or not an image was fetched.
            if (result == null) {
                generateNotification();
            } else {
                generateNotification(result);
            }
        }
    }
}
