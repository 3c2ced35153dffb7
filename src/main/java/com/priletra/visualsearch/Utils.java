/*
 * Static helpers for an image-search client: they shrink bitmaps before upload, gather device,
 * telephony, app and time details, keep an access token and base URL in one private
 * SharedPreferences file, and keep a text cache in one private app file. The methods share no
 * mutable state. The preferences name and cache file name are their only common keys, so a value
 * stored by a save or write method is read back only by its matching getter or reader. Several
 * getters return an empty string instead of null when a lookup fails.
 */
package com.priletra.visualsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class is just a util class.
 */
final public class Utils {

    /**
     * Variable used for setting minimum image height for scaling down of original image.
     */
    protected static final int MIN_IMAGE_HEIGHT = 300;
    /**
     * Variable used for setting minimum image width for scaling down of original image.
     */
    protected static final int MIN_IMAGE_WIDTH = 300;

    protected static final String PRILETRA_TAG = "priletra-image-search";

    /**
     * Default returned by both the access-token and base-URL getters when nothing has been saved
     * under their keys.
     */
    protected static final String EMPTY_ACCESS_KEY = "";
    private static final String VGREP_PREFERENCES = "com.priletra.visualsearch.sdkInitialize";
    protected static final String ACCESS_KEY = "access_key";
    protected static final String BASE_URL_KEY = "base_url";
    
    protected static final int TIME_OUT_FOR_UPLOAD = 10000;

    /**
     * Using this method to create a scaled instance of original bitmap.
     * @param source Original Image.
     * @return Scaled instance of original Image.
     */
    protected static Bitmap createScaledBitmap(Bitmap source) {
        int originalWidth = source.getWidth();
        int originalHeight = source.getHeight();
        float scaleFactor = 1;
        // Brings the shorter side down to 300 and keeps the aspect ratio; for example, 1200x800
        // gives 300/800 = 0.375, so the result is 450x300. A square image takes the width branch,
        // and a shorter side of 300 or less keeps scale 1.
        if (originalWidth > originalHeight) {
            if (originalHeight > MIN_IMAGE_HEIGHT) {
                scaleFactor = (float)MIN_IMAGE_HEIGHT / (float)originalHeight;
            }
        } else {
            if (originalWidth > MIN_IMAGE_WIDTH) {
                scaleFactor = (float)MIN_IMAGE_WIDTH / (float)originalWidth;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        // Filtering is off, so scaling uses nearest-neighbour sampling.
        return Bitmap.createBitmap(source, 0, 0,
                originalWidth, originalHeight, matrix, false);
    }

    protected static String getDeviceImei(Context context) {
        String imei = TelephonyInfo.getImeis(context);
        // A null result from TelephonyInfo becomes an empty string, so callers never receive null
        // here.
        imei = imei == null ? "" : imei;
        return imei;
    }

    protected static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String countryCode= manager.getSimCountryIso();
        // A missing or empty SIM country falls back to "in".
        if(countryCode == null || countryCode.equalsIgnoreCase("")){
            countryCode="in";
        }
        return countryCode;
    }

    protected static boolean isAppAlreadyInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean alreadyInstalled = false;
        try {
            // The returned info is ignored; only whether the lookup throws NameNotFoundException
            // decides the result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            alreadyInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            alreadyInstalled = false;
        }
        return alreadyInstalled;
    }

    protected static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup fails, the empty string set above is returned.
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    protected static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    protected static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    protected static String getMccCode(Context context) {
        return TelephonyInfo.getMcc(context);
    }

    protected static String getMncCode(Context context) {
        return TelephonyInfo.getMnc(context);
    }

    protected static String getDeviceName() {
        String deviceName = android.os.Build.MODEL;
        deviceName = deviceName == null ? "" : deviceName;
        return deviceName;
    }

    protected static String getDeviceManufacturer() {
        String deviceManufacturer = Build.MANUFACTURER;
        deviceManufacturer = deviceManufacturer == null ? "" : deviceManufacturer;
        return deviceManufacturer;
    }

    protected static BitmapFactory.Options getBitmapOptions(boolean inJustDecodeBounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = inJustDecodeBounds;
        return options;
    }
    
    protected static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	// The options must come from a bounds-only decode, such as getBitmapOptions(true), so that
    	// outWidth and outHeight hold the real size.
    	final int height = options.outHeight;
    	final int width = options.outWidth;
    	int inSampleSize = 1;

    	if (height > reqHeight || width > reqWidth) {

            // For example, a 4000x3000 image with a requested size of 300x300 halves to 2000x1500,
            // and the loop doubles the value 1, 2, 4, 8, stopping when 1500/16 = 93 is no longer
            // above 300. It returns 8, which decodes to 500x375.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight)
                    && ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }
        }
    	return inSampleSize;
    }

    protected static Point getScreenDimensions(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    protected static String getCurrentTimeInMillis() {
        // Epoch milliseconds do not depend on the time zone, so the UTC calendar only fixes the
        // zone of the Calendar object.
        return String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
    }

    protected static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Gives the short standard-time name, ignoring daylight saving, of the device's default
        // zone.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    protected static void saveAccessTokenToSharedPrefs(Context context, String accessToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VGREP_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCESS_KEY, accessToken);
        // commit writes synchronously, so a following getAccessTokenFromSharedPrefs sees the new
        // token.
        editor.commit();
    }

    protected static String getAccessTokenFromSharedPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VGREP_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(ACCESS_KEY, EMPTY_ACCESS_KEY);
    }

    protected static void saveBaseUrlToSharedPrefs(Context context, String baseUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VGREP_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BASE_URL_KEY, baseUrl);
        // Same preferences file as the access token, under its own key, and also committed
        // synchronously.
        editor.commit();
    }

    protected static String getBaseUrlFromSharedPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VGREP_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(BASE_URL_KEY, EMPTY_ACCESS_KEY);
    }

    public static void writeSerializedDataToFile(Context context, String data) {
        try {
            // MODE_PRIVATE replaces any earlier cache contents instead of appending; the string is
            // encoded with the platform default charset.
            FileOutputStream fos = context.openFileOutput(CACHED_FILE_NAME, Context.MODE_PRIVATE);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            Log.e(PRILETRA_TAG, "Error while writing data to file for cache.");
        }
    }

    public static Object readSerializedDataFromFile(Context context) {
        StringBuffer stringBuffer = new StringBuffer("");
        try {
            File cacheFile = new File(context.getFilesDir(), CACHED_FILE_NAME);
            // A missing file returns null, while a read error returns whatever text was gathered
            // before it, possibly an empty string.
            if (!cacheFile.exists()) {
                return null;
            }
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(
                    context.openFileInput(CACHED_FILE_NAME)));
            String inputString;
            try {
                while ((inputString = inputReader.readLine()) != null) {
                    // Every line gets a trailing newline, so the result ends with one even when
                    // the file did not.
                    stringBuffer.append(inputString + "\n");
                }
            } finally {
                inputReader.close();
            }
        } catch (NotSerializableException ex) {
            Log.e(PRILETRA_TAG, "Error while reading cache data from file : " + ex.getMessage());
        } catch (IOException ex) {
            Log.e(PRILETRA_TAG, "Error while read ing cache data from file : " + ex.getMessage());
        }
        return stringBuffer.toString();
    }

    /**
     * Name of the cache file inside the app's private files directory, shared by the write and
     * read methods above.
     */
    private static final String CACHED_FILE_NAME = ".vgrep_cat_cache";
    public static String getSignatureHash(Context context) {
        String signHash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Each iteration overwrites signHash, so only the hash of the last signature is
            // returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps the output and ends it with a newline, so the returned
                // string includes that newline.
                signHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // Stays an empty string if the package lookup or the digest algorithm fails.
        return signHash;
    }
}
