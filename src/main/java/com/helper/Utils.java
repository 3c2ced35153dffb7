/*
 * Gathers static helpers used across the app: device and network queries, input checks, styled
 * text, alert dialogs, Tag Manager analytics events, image file and bitmap sizing helpers, and
 * reading the saved user and cart back from preferences. Saved data sits as JSON under fixed
 * preference keys and is parsed again with Gson on every read, so setCartItemCount and
 * getSavedCartList both depend on the "savedCartCampaigns" key holding a list. Public static
 * fields near the end act as shared app-wide state; getCamp, for one, builds its result on
 * imageUrl, which is assigned elsewhere. The dialog methods build and show their dialog at once
 * and need a context that can host a window, such as an activity.
 */
package com.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivik.cart.CreateCartCampaign;
import com.ralvivik.gcm.GcmRegistration;
import com.ralvivik.others.UserData;
import com.zaldaren.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Util class to contain static methods
 */
public class Utils
{
    /**
     * @param pContext
     * @return true if the network is connected
     */
    public static boolean networkAvailable(Context pContext)
    {
        ConnectivityManager cm =
            (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = cm.getActiveNetworkInfo();

        // Only the type of the active network is checked: Wi-Fi or mobile data gives true, while
        // no active network (null) or any other type, such as Ethernet, gives false.
        return activeNet != null && (activeNet.getType() == ConnectivityManager.TYPE_WIFI
            || activeNet.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * @param pContext
     * @return Current version name of app
     */
    public static String getCurrentVersionName(Context pContext)
    {
        // Empty string is what callers get when the package lookup throws, so the result is never
        // null from this path.
        String  version = "";
        try
        {
            // Flags 0 asks for basic package info only, which is enough to read versionName.
            PackageInfo pInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @param pContext
     * @return Current device IMEI number
     */
    public static String getDeviceId(Context pContext)
    {
        // "0" is returned both for a null device id and for any exception, for example a
        // SecurityException when the phone-state permission is missing.
        String imeiNo = "0";
        try
        {
            TelephonyManager tManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            imeiNo = tManager.getDeviceId();

            if (imeiNo == null)
                imeiNo = "0";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return imeiNo;
    }

    /**
     * @param context
     * @return  Current device android Id
     */
    public static String getAndroidId(Context context)
    {
        // Stays null if the settings lookup throws, so unlike getDeviceId this method can return
        // null.
        String androidId = null;
        try
        {
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * @param pContext
     * @return true if the image is exist
     */
    public static boolean isImageExistInDirectory(Context pContext)
    {
        // The same fixed file name in the app cache directory is used by deleteImageFromDirectory,
        // so both methods refer to one image.
        File cacheDir = pContext.getCacheDir();
        File imageFile = new File(cacheDir, "zaldaren.jpg");
        return imageFile.exists();
    }

    /**
     * @param pContext
     * @return true if image deleted from directory
     */
    public static boolean deleteImageFromDirectory(Context pContext)
    {
        File cacheDir = pContext.getCacheDir();
        File imageFile = new File(cacheDir, "zaldaren.jpg");
        boolean fileDeleted;
        // File.delete returns false both when deletion fails and when the file is absent, so a
        // missing image also gives false.
        if (imageFile.delete())
        {
            String TAG = "deleteImageFromDirectory";
            Debugger.i(TAG, "Image deleted successfully");
            fileDeleted = true;
        }
        else
        {
            String TAG = "deleteImageFromDirectory";
            Debugger.i(TAG, "Not able to delete image");
            fileDeleted = false;
        }
        return fileDeleted;
    }

    /**
     * @param pColon
     * @return Span string of pColon
     */
    public static SpannableString getSpan(String pColon)
    {
        SpannableString ss1 = new SpannableString(pColon);
        int len = pColon.length();
        // Colour, 70% size and bold each cover the whole text from 0 to its length;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge later from taking these styles.
        ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
        ss1.setSpan(new RelativeSizeSpan(0.7f), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set style
        return ss1;
    }

    /**
     * @param pColon
     * @return Bold span string of pColon
     */
    public static SpannableString getSpanBig(String pColon)
    {
        // Same styling as getSpan minus the 0.7 size span, so the text keeps its normal size.
        SpannableString ss1 = new SpannableString(pColon);
        int len = pColon.length();
        ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set style
        return ss1;
    }

    /**
     * To set items count in cart action bar
     * @param pContext
     * @param pTextView
     */
    public static void setCartItemCount(Context pContext, TextView pTextView)
    {
        // A null view is skipped quietly and no preference is read.
        if (pTextView != null)
        {
            try
            {
                // Reads the same JSON key as getSavedCartList; when nothing is saved the null
                // string makes Gson return null, which lands in the GONE branch.
                String cartJson = AppPreferenceManager.getInstance(pContext).getString("savedCartCampaigns", null);
                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<CreateCartCampaign> at runtime, so Gson builds CreateCartCampaign
                // objects rather than generic maps.
                Type cartListType = new TypeToken<ArrayList<CreateCartCampaign>>()
                {}.getType();
                ArrayList<CreateCartCampaign> savedCreateCartCampaignList = new Gson().fromJson(cartJson, cartListType);

                if (savedCreateCartCampaignList != null && savedCreateCartCampaignList.size() > 0)
                {
                    pTextView.setVisibility(View.VISIBLE);
                    // The badge text is the list size, so three saved entries show "3".
                    pTextView.setText(String.valueOf(savedCreateCartCampaignList.size()));
                }
                else
                {
                    pTextView.setVisibility(View.GONE);
                }
            }
            catch (Exception pE)
            {
                // On malformed JSON the exception is printed and the view keeps whatever
                // visibility and text it had before.
                pE.printStackTrace();
            }
        }
    }

    /**
     * @param email
     * @return true if valid email format.
     */
    public static boolean isValidEmail(String email)
    {
        // EMAIL_ADDRESS must match the whole string; a null email throws NullPointerException from
        // matcher.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @param name
     * @return true if valid user name format.
     */
    public static boolean isValidName(String name)
    {
        // Every word needs at least three letters, so "ab cde" fails. There is no length limit on
        // a word or the name. Digits, hyphens and apostrophes are rejected, leading spaces fail
        // and trailing spaces pass. Each word is matched one way only, so a long name is quick.
        String namePattern = "[a-zA-Z]{3,}(\\s+[a-zA-Z]{3,})*\\s*";
        // matches() anchors the pattern to the whole string, so no ^ or $ is needed; a null name
        // throws NullPointerException.
        return name.matches(namePattern);
    }

    /**
     * @param password
     * @return true if valid password format.
     */
    public static boolean isValidPassword(String password)
    {
        // Only length is checked: any string of four or more characters passes, even four spaces,
        // while "abc" fails.
        return !(password.length() < 4);

    }

    /**
     * @param mobileNo
     * @return true if valid mobile no format.
     */
    public static boolean isValidMobileNo(String mobileNo)
    {
        // Exactly ten digits with the first being 7, 8 or 9: "9000000000" passes, while
        // "6000000000" or a number with a leading plus sign or spaces fails.
        String phonePattern = "^[7-9][0-9]{9}$";
        return mobileNo.matches(phonePattern);

    }

    /**
     * @param pinCode
     * @return true if valid pin code format.
     */
    public static boolean isValidPinCode(String pinCode)
    {
        // Exactly six digits with a non-zero first digit: "123456" passes, while "012345" and
        // "12345" fail.
        String pinCodePattern = "^[1-9][0-9]{5}$";
        return pinCode.matches(pinCodePattern);
    }

    /**
     * @param pContext
     * @param pMessage
     */
    public static void showAlertDialog(Context pContext, String pMessage)
    {

        // setCancelable(false) below stops back presses and outside taps from closing the dialog,
        // so the Okay button is the only way to close it.
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        alertDialogBuilder.setMessage(pMessage);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // The listener only dismisses; nothing is reported back to the caller.
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @param pMessage
     * @param onClick
     */
    public static void showAlertDialog(Context pContext, String pMessage, DialogInterface.OnClickListener onClick)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        alertDialogBuilder.setMessage(pMessage);
        alertDialogBuilder.setCancelable(false);
        // A null onClick is allowed: pressing Okay still closes the dialog, it just runs no
        // callback.
        alertDialogBuilder.setPositiveButton("Okay", onClick);
        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @param pTitle
     * @param pMessage
     * @param onClick
     */
    public static void showAlertDialog(Context pContext, String pTitle, String pMessage, DialogInterface.OnClickListener onClick)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        // Same as the previous variant plus a title line above the message.
        alertDialogBuilder.setTitle(pTitle);
        alertDialogBuilder.setMessage(pMessage);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", onClick);
        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @param pMessage
     * @param onClickOk
     * @param onClickCancel
     */
    public static void showAlertDialog(Context pContext, String pMessage, DialogInterface.OnClickListener onClickOk, DialogInterface.OnClickListener onClickCancel)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        alertDialogBuilder.setMessage(pMessage);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", onClickOk);
        // With no cancel listener a default one that only dismisses is used, so the Cancel button
        // is shown in both cases.
        if(onClickCancel == null)
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        else
            alertDialogBuilder.setNegativeButton("Cancel", onClickCancel);

        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @param pTitle
     * @param pMessage
     * @param onClickOk
     * @param onClickCancel
     */
    public static void showAlertDialog(Context pContext, String pTitle, String pMessage, DialogInterface.OnClickListener onClickOk, DialogInterface.OnClickListener onClickCancel)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        alertDialogBuilder.setTitle(pTitle);
        // Unlike the variants above, the message is painted red and bold across its full length
        // before being set.
        SpannableString mDialogMessage = new SpannableString(pMessage);
        mDialogMessage.setSpan(new ForegroundColorSpan(Color.RED), 0, mDialogMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDialogMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, mDialogMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder.setMessage(mDialogMessage);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", onClickOk);
        if(onClickCancel == null)
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        else
            alertDialogBuilder.setNegativeButton("Cancel", onClickCancel);
        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @param pTitle
     * @param pMessage
     * @param pPositiveButtonText
     * @param onClickOk
     * @param onClickCancel
     */
    public static void showAlertDialog(Context pContext, String pTitle, String pMessage, String pPositiveButtonText, DialogInterface.OnClickListener onClickOk, DialogInterface.OnClickListener onClickCancel)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        alertDialogBuilder.setTitle(pTitle);
        SpannableString mDialogMessage = new SpannableString(pMessage);
        mDialogMessage.setSpan(new ForegroundColorSpan(Color.RED), 0, mDialogMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDialogMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, mDialogMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder.setMessage(mDialogMessage);
        alertDialogBuilder.setCancelable(false);
        // Only the positive label is configurable here; the negative button stays "Cancel" and the
        // message keeps the red bold styling of the previous variant.
        alertDialogBuilder.setPositiveButton(pPositiveButtonText, onClickOk);
        if(onClickCancel == null)
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        else
            alertDialogBuilder.setNegativeButton("Cancel", onClickCancel);
        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @param pOnClick
     */
    public static void showNoInterNetConnectionDialog(Context pContext, DialogInterface.OnClickListener pOnClick)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(pContext);
        // Title and message come from string resources and follow the device language, while the
        // Okay label is a fixed English string.
        alertDialogBuilder.setTitle(pContext.getString(R.string.no_internet_connection_title));
        alertDialogBuilder.setMessage(pContext.getString(R.string.check_internet_connection));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", pOnClick);
        alertDialogBuilder.show();
    }

    /**
     * @param pContext
     * @return saved user pojo
     */
    public static UserData getSavedUser(Context pContext)
    {
        // Returns null when no user has been saved, because Gson turns a null JSON string into
        // null; callers must check before use.
        String userJson = AppPreferenceManager.getInstance(pContext).getString("SavedUser", null);
        Type userType = new TypeToken<UserData>()
        {}.getType();
        return new Gson().fromJson(userJson, userType);
    }

    /**
     * @param pContext
     * @return saved gcm id
     */
    public static String getGCM(Context pContext)
    {
        // Returns the stored token as is, or null when none has been saved; nothing is parsed.
        return AppPreferenceManager.getInstance(pContext).getString("GCM", null);
    }

    /**
     * To read cart list from preferences
     *
     * @return The cart list.
     */
    public static ArrayList<CreateCartCampaign> getSavedCartList(Context pContext)
    {
        // Returns null when nothing is saved, while a saved empty JSON array gives an empty list.
        String cartJson = AppPreferenceManager.getInstance(pContext).getString("savedCartCampaigns", null);
        Type cartListType = new TypeToken<ArrayList<CreateCartCampaign>>()
        {}.getType();
        return new Gson().fromJson(cartJson, cartListType);
    }

    /**
     * @param pContext
     * @param pModuleName
     * @param pUserId
     */
    public static void pushOpenScreenEvent(Context pContext, String pModuleName, String pUserId)
    {
        final String openScreenEvent = "openScreen";
        DataLayer dataLayer = TagManager.getInstance(pContext).getDataLayer();
        // Sends the screen name plus pUserId under the gcmRegisterId key; pushCloseScreenEvent
        // sends the matching closeScreen event with the screen name only.
        dataLayer.pushEvent(openScreenEvent, DataLayer.mapOf("screenName", pModuleName, "gcmRegisterId", pUserId));
    }

    /**
     * @param pContext
     * @param pScreenName
     */
    public static void pushCloseScreenEvent(Context pContext, String pScreenName)
    {
        final String closeScreenEvent = "closeScreen";
        DataLayer dataLayer = TagManager.getInstance(pContext).getDataLayer();
        dataLayer.pushEvent(closeScreenEvent, DataLayer.mapOf("screenName", pScreenName));
    }

    /**
     * @param pFormat
     * @param pDate
     * @return Formate the date
     */
    public static String dateLocale(String pFormat, String pDate)
    {
        // Input must follow this fixed pattern and is parsed with Locale.US so it reads the same
        // on every device, while the output uses the device locale, so month and day names follow
        // the user's language.
        String originalFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat originalDateFormat = new SimpleDateFormat(originalFormat, Locale.US);
        // pFormat is a SimpleDateFormat pattern; an invalid one throws IllegalArgumentException
        // here, outside the try block.
        DateFormat targetFormat = new SimpleDateFormat(pFormat, Locale.getDefault());
        // Stays null when pDate does not start with text in the input pattern, so a bad date gives
        // null rather than an exception.
        String date = null;
        try
        {
            Date originalDate = originalDateFormat.parse(pDate);
            System.out.println(pDate);
            date = targetFormat.format(originalDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param pContext
     * @param productId
     * @param productName
     * @param position
     * @param price
     * @param pProductCategory
     * @param pScreen
     */
    public static void measuringProductClick(Context pContext, String productId, String productName, String position, String price, String pProductCategory, String pScreen)
    {
        try
        {
            String TAG = "measuringClick";
            Debugger.i(TAG,
                "productId: " + productId + ", productName: " + productName + ", position: "
                    + position + ", price: " + price + ", categoryTree: " + pProductCategory
                    + ", screen: " + pScreen);

            DataLayer dataLayer = TagManager.getInstance(pContext).getDataLayer();

            // Builds the nested ecommerce.click structure in one event: currency is fixed to INR,
            // list, brand and variant are fixed to "NA", pScreen goes as dimension1, and price and
            // position are sent as the strings passed in.
            dataLayer
                .pushEvent(
                        "productClick",
                        DataLayer.mapOf(
                            "ecommerce",
                            DataLayer.mapOf(
                                "currencyCode",
                                "INR",
                                "click",
                                DataLayer.mapOf(
                                    "actionField",
                                    DataLayer.mapOf("list", "NA"),
                                    "products",
                                    DataLayer.listOf(DataLayer.mapOf("name", productName, "id",
                                        productId, "price", price, "brand", "NA", "category",
                                        pProductCategory, "variant", "NA", "position", position,
                                        "dimension1", pScreen))))));
        }
        catch (Exception e)
        {
            // Any failure, including one from the logging call, is printed and swallowed, so
            // analytics problems never reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * @param pContext
     * @param pJsonString
     */
    public static void measuringProductImpression(Context pContext, String pJsonString)
    {
        try
        {
            DataLayer dataLayer = TagManager.getInstance(pContext).getDataLayer();
            // The JSON string is passed as is under impressions, not parsed into DataLayer lists
            // or maps, so the value pushed is text.
            dataLayer.pushEvent("productImpression", DataLayer.mapOf("ecommerce", DataLayer.mapOf("currencyCode", "INR", "impressions", pJsonString)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param pDensity
     * @return  Density dpi
     */
    public static String getDensityType(float pDensity)
    {
        // Exact float equality, so only the six listed density scales map to a name; a density
        // such as 2.625 or 1.33 gives UNKNOWN.
        if (pDensity == 0.75f)
            return "LDPI";
        else if (pDensity == 1.0f)
            return "MDPI";
        else if (pDensity == 1.5f)
            return "HDPI";
        else if (pDensity == 2.0f)
            return "XHDPI";
        else if (pDensity == 3.0f)
            return "XXHDPI";
        else if (pDensity == 4.0f)
            return "XXXHDPI";

        return "UNKNOWN";
    }

    /**
     * To create temp image file in external storage
     *
     * @return The temp image file.
     */
    public static File createTempImgFile() {
        // Always the same temp.jpg under the zaldaren folder, so each call points at the previous
        // file. Only the folder is created, not the file, and a failed mkdirs goes unnoticed.
        File mediaStorageDir = new File(android.os.Environment.getExternalStorageDirectory(), SAVE_DIR);
        // The folder sits directly under the shared external storage root, outside the app's
        // private directories.
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdirs();
        return new File(mediaStorageDir, TEMP_IMG_FILE_NAME + ".jpg");
    }

    /**
     * Folder and base name read only by createTempImgFile, giving zaldaren/temp.jpg under external
     * storage.
     */
    private static final String SAVE_DIR = "zaldaren";
    private static final String TEMP_IMG_FILE_NAME = "temp";

    /**
     * The public fields below are process-wide mutable state with no synchronisation; they start
     * from these defaults each time the process starts and this class does not persist them.
     */
    public static boolean isUpdatePopUpAlreadyShown = false;
    public static boolean isLoggedInUser = false;
    public static String guestUserEmail = null;
    public static String priletraCategory = "Category";
    public static int redeemPoints = 0;
    public static Bitmap croppedBitmap;
    public static String searchBaseUrl = "";
    public static String otherBaseUrl = "";
    public static String priletraBaseUrl = "";
    public static String priletraKey= "";
    public static boolean isReferAndEarnActive = false;
    public static int referrerPoint = 0;
    public static int referentPoint = 0;
    public static int discount = 0;
    public static String callNo = "";
    /**
     * Prefix read by getCamp; the image paths built there are only complete once this has been
     * assigned.
     */
    public static String imageUrl = "";
    public static String paymentGateway = "";
    public static String storeLocator_URL,App_Download_URL,complaint_URL,TnC_URL,contactUs_URL,FAQ_URL;
    private static String id;
    public static Bitmap sReceivedBmp;
    public static Bitmap sCroppedBmp;
    public static boolean showRateUsPopUp = false;
    /**To show referral page in account fragment screen**/
    public static boolean gotoReferral = false;


    /**
     * To create image file name and temp image file
     * @return TempFile
     * @throws IOException
     */
    public static File createTempImageFile() throws IOException {
        // The timestamp only forms the prefix; createTempFile adds its own unique characters
        // before ".jpg", so two calls in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if(!storageDir.exists())
            storageDir.mkdirs();
        // Unlike createTempImgFile, this really creates an empty file in the public Pictures
        // directory and throws IOException if it cannot.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Get Options for bitmap decode
     * @param pJustDecodeBounds
     * @return BitmapFactory.Options
     */
    public static BitmapFactory.Options getBitmapOptions(boolean pJustDecodeBounds){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Passing true makes BitmapFactory fill only outWidth and outHeight without allocating
        // pixels, which are the values calculateInSampleSize reads.
        options.inJustDecodeBounds = pJustDecodeBounds;
        return options;
    }

    /**
     * Calculate sample size for bitmap decode
     * @param pOptions
     * @param pReqWidth
     * @param pReqHeight
     * @return sample scaling factor
     */
    public static int calculateInSampleSize(BitmapFactory.Options pOptions, int pReqWidth, int pReqHeight) {
        // Raw height and width of image
        final int height = pOptions.outHeight;
        final int width = pOptions.outWidth;
        // 1 means no downsampling; it stays 1 when the image already fits inside the requested
        // size.
        int inSampleSize = 1;
        // Worked example: a 2000x1500 image with a 500x500 request gives halves 1000 and 750; both
        // exceed 500 so the size becomes 2, then 1000/2 is not above 500, so 2 is returned.
        if (height > pReqHeight || width > pReqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // The loop doubles only while both halved dimensions stay above the request, so the
            // result is a power of two and the decoded image is never smaller than the request in
            // either dimension.
            while ((halfHeight / inSampleSize) > pReqHeight && (halfWidth / inSampleSize) > pReqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * To get Screen dimensions
     * @param pContext
     * @return Point pt
     */
    public static Point getScreenDimensions(Context pContext){
        // Gives the width and height in pixels of the default display as reported by
        // Display.getSize.
        WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point pt = new Point();
        // get the size of the screen
        display.getSize(pt);
        return pt;
    }

    /**
     * To set drawable based on sdk version
     * @param pView
     * @param pDrawable
     */
    public static void setDrawable(View pView, Drawable pDrawable) {
        // setBackground exists from API 16 (Jelly Bean); older versions fall back to the
        // deprecated call, which sets the same background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            pView.setBackground(pDrawable);
        else
            //noinspection deprecation
            pView.setBackgroundDrawable(pDrawable);
    }

    /**
     * To get camp image url
     * @param pSKU
     * @return camp image url for the given SKU
     */
    public static String getCamp(String pSKU) {
        // SKUs longer than four characters are cut to their first four and three-character SKUs
        // are zero-padded; lengths 0 to 2 and exactly 4 pass unchanged. Example: "12345" becomes
        // "1234" and "123" becomes "0123", giving imageUrl + "0123/". A null SKU throws
        // NullPointerException.
        if(pSKU.length() > 4)
            pSKU = pSKU.substring(0, 4);
        else if (pSKU.length() == 3)
            pSKU = "0"+pSKU;
        return Utils.imageUrl + pSKU + "/";
    }

    /**
     * To update the GCM Id in the server
     * @param pGcm
     */
    public static void updateServer(final GcmRegistration pGcm) {
        // enqueue runs the call asynchronously and returns at once; the response body is ignored
        // and a failure is only printed, so the caller never learns whether the server was
        // updated.
        ZaldarenServices.getInstance().getServiceInstanceWithHeader().updateGcm(pGcm).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });


    }
}
