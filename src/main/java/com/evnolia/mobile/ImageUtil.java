package com.evnolia.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Push images: downloaded, decoded and scaled to the device's screen.
 */
public class ImageUtil {
    private static ImageUtil instance;

    public static synchronized ImageUtil getInstance(Context context) {
        if (instance == null)
            instance = new ImageUtil();
        return instance;
    }

    /**
     * The image at url, no wider than one of frames slots across the screen; null when it can't be
     * downloaded or decoded. Blocks: call it off the main thread.
     */
    public Bitmap getImageBitmap(String url, int frames, Context context) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            int width = context.getResources().getDisplayMetrics().widthPixels / Math.max(frames, 1);
            return bitmap == null || bitmap.getWidth() <= width ? bitmap : scale(bitmap, width);
        } catch (Exception e) {
            VizLog.error("ImageUtil.getImageBitmap " + url + " " + e);
            return null;
        }
    }

    /** The bitmap at the screen's width, in its own proportions. */
    public Bitmap scaleBitmapToDeviceSpecs(Bitmap bitmap, Context context) {
        return scale(bitmap, context.getResources().getDisplayMetrics().widthPixels);
    }

    private static Bitmap scale(Bitmap bitmap, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
    }
}
