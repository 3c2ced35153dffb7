/*
 * Runs the library's three backend calls (image search, search by product id and category list) on
 * background threads and hands each outcome to listeners the app registers. A public call starts a
 * fresh AsyncTask. Its background step builds and sends the HTTP request and reduces the reply to
 * a SearchResult or a JSON string. Its onPostExecute then routes that to one of the private on*
 * helpers on the main thread, which forward it to the registered listener if there is one. All
 * requests share the stored context and the native gettoken method. The single instance is
 * reachable through getInstance only after the SDK initializer has built it and called
 * setVGrepClient.
 */
package com.priletra.visualsearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import android.util.Base64;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * All communication to the web server for visual search is done through network.
 * It hides the notion of networking from the user app, user app just has to set params
 * and delegate the task to network client.
 *
 */
public final class VGrepClient {

    /**
     * Context stored at construction. Every request reads the base URL, access token, device
     * details and connectivity through it, also from background threads. The SDK initializer
     * passes in the context it was given.
     */
    private Context mContext;
    /**
     * Singleton slot, null until setVGrepClient runs. Each initialize call builds a new client and
     * overwrites this slot, so listeners set on an earlier instance do not carry over.
     */
    protected static VGrepClient sVGrepClient;
    /**
     * Receives the outcomes of both search calls. It is read on the main thread when a result is
     * delivered, not when the call starts, so whichever listener is set at that moment gets it;
     * null drops the result.
     */
    private PriletraResultListener mPriletraResultListener;
    /**
     * Follows the same delivery rule as the search listener, but for category fetches.
     */
    private CategoryListListener mCategoryListListener;

    // calculate and return cipher-text to authenticate the calls
    public native byte[] gettoken(byte[] byteTime, byte[] byteAccessToken, int imageHash, byte[] signHash);

    static {
        // Runs once, when the class is first initialized and before any instance exists. If the
        // library cannot be loaded, class initialization fails and the class cannot be used.
        System.loadLibrary("vgrep");
    }

    /**
     * The constructor only stores the context. The instance is not returned by getInstance until
     * setVGrepClient is called on it.
     */
    protected VGrepClient(Context context) {
        mContext = context;
    }

    /**
     * An instance method that writes the static slot. The initializer calls it on the object it
     * just built, so getInstance returns that object.
     */
    protected void setVGrepClient(VGrepClient vGrepClient) {
        sVGrepClient = vGrepClient;
    }

    /**
     * Returns null before the first initialize call, so callers must initialize the SDK first.
     */
    public static VGrepClient getInstance() {
        return sVGrepClient;
    }

    /**
     * Look at CategoryListListener to know more about usage and life cycle.
     *
     * @param listener
     */
    public void setCategoryListListener(CategoryListListener listener) {
        // Replaces any earlier category listener; null stops deliveries. A fetch already running
        // delivers to whatever is set when it finishes.
        mCategoryListListener = listener;
    }

    /**
     * Look at PriletraResultListener to know more about usage and life cycle.
     *
     * @param listener
     */
    public void setPriletraResultListener(PriletraResultListener listener) {
        // Replaces any earlier search listener; null stops deliveries for both search calls,
        // including ones already in flight.
        mPriletraResultListener = listener;
    }

    /**
     * Find similar images from the backend server
     *
     * @param imageQuery VGrepSearchParams which contains all necessary information to query the backend server
     */
    public void findSimilarImages(VGrepSearchParams imageQuery) {
        // Creates a new task for each call because an AsyncTask instance can run only once. As
        // AsyncTask requires, execute must be called from the main thread.
        ImageUploadTask imageUploadTask = new ImageUploadTask();
        imageUploadTask.execute(imageQuery);
    }

    /**
     * Retrieves the list of all available categories from the backend server
     */
    public void fetchCategories() {
        CategoryFetcherTask categoryFetcherTask = new CategoryFetcherTask();
        // The empty string only fills the varargs; doInBackground never reads its params.
        categoryFetcherTask.execute("");
    }

    /**
     * Searches the backend server for similar products based on a product id available in the Priletra database
     *
     * @param productId
     */
    public void findSimilarProductsFromId(String productId) {
        SimilarProductFromIdTask similarProductFromIdTask = new SimilarProductFromIdTask();
        // The id goes unchecked to the background task and is sent as the product_id part.
        similarProductFromIdTask.execute(productId);
    }

    // what kind of result to pass to the mainthread
    private class SearchResult {
        /**
         * Codes that the background step sets and onPostExecute switches on. Any other value
         * matches no case and delivers nothing.
         */
        private static final int SEARCH_RESULT_TYPE_OK = 1;
        private static final int SEARCH_RESULT_TYPE_EMPTY = 2;
        private static final int SEARCH_RESULT_TYPE_ERROR = 3;

        /**
         * Starts as EMPTY, so a result whose type is never set reaches the listener as an empty
         * search.
         */
        private int mSearchResultType = SEARCH_RESULT_TYPE_EMPTY;
        /**
         * Raw response body, set only for OK results.
         */
        private String mSearchResultJson;
        /**
         * Message handed to the listener on ERROR. For a non-200 reply it is the server's response
         * body.
         */
        private String mErrorMessage;
        /**
         * Caught exception; it stays null for the offline, null-bitmap and non-200 cases. It is
         * only logged by onSearchError and never forwarded to the listener.
         */
        private Exception mEx;

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.mErrorMessage = errorMessage;
        }

        public String getSearchResultJson() {
            return mSearchResultJson;
        }

        public void setSearchResultJson(String searchResultJson) {
            this.mSearchResultJson = searchResultJson;
        }

        public int getSearchResultType() {
            return mSearchResultType;
        }

        public void setSearchResultType(int searchResultType) {
            this.mSearchResultType = searchResultType;
        }

        public Exception getException() {
            return mEx;
        }

        public void setException(Exception ex) {
            this.mEx = ex;
        }
    }

    /**
     * Fetches the category list off the main thread and caches every fetched list. It falls back
     * to that cache whenever the fetch throws or is refused.
     */
    private class CategoryFetcherTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            HttpParams httpParameters = new BasicHttpParams();
            // Ten seconds to connect and ten seconds of socket inactivity. Only the category
            // request sets these; the two search posts build a client without them.
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpResponse response;
            String responseString = null;
            try {
                // Each device value is URL-encoded as UTF-8, so a model "My Phone" is sent as
                // "My+Phone". app_version is appended as it is, without encoding.
                String url = Utils.getBaseUrlFromSharedPrefs(mContext) + "/categories" + "?user_id="
                        + URLEncoder.encode(Utils.getDeviceImei(mContext), "UTF-8")
                        + "&android_id=" + URLEncoder.encode(Utils.getAndroidId(mContext), "UTF-8")
                        + "&model=" + URLEncoder.encode(Utils.getDeviceName(), "UTF-8")
                        + "&mcc=" + URLEncoder.encode(Utils.getMccCode(mContext), "UTF-8")
                        + "&mnc=" + URLEncoder.encode(Utils.getMncCode(mContext), "UTF-8")
                        + "&country_code=" + URLEncoder.encode(Utils.getCountryCode(mContext), "UTF-8")
                        + "&app_version=" + Utils.getAppVersion(mContext);
                HttpGet httpGet = new HttpGet(url);
                response = httpclient.execute(httpGet);
                // A refusal (a status other than 200) throws, so its body is neither cached nor
                // delivered and the cached list is used instead.
                responseString = EntityUtils.toString(response.getEntity());
                if (response.getStatusLine().getStatusCode() != 200) {
                    throw new HttpResponseException(response.getStatusLine().getStatusCode(), responseString);
                }
                result = responseString;
                // The cache write runs after result is set but inside the try. If the write
                // throws, the catch replaces the fresh list with whatever the cache read returns.
                Utils.writeSerializedDataToFile(mContext, result);
            } catch (Exception e) {
                // fall back to the locally cached category list
                result = (String) Utils.readSerializedDataFromFile(mContext);
            }
            // Null only when the fetch failed and the cache read also yielded null.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Fresh and cached lists both arrive through onCategoriesLoaded, so the listener
            // cannot tell them apart. The failure callback fires only when no list was produced.
            if (result != null) {
                onCategoriesLoaded(result);
            } else {
                String errorMsg = "Error while fetching categories from server.";
                onCategoriesLoadFailure(errorMsg);
            }
        }

    }

    private class ImageUploadTask extends AsyncTask<VGrepSearchParams, Void, SearchResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SearchResult doInBackground(VGrepSearchParams... params) {
            // Only the first argument is used; findSimilarImages passes exactly one.
            VGrepSearchParams imageQuery = params[0];
            // Scaling, JPEG compression and the network call all happen here, off the main thread.
            return uploadImage(imageQuery);
        }

        @Override
        protected void onPostExecute(SearchResult result) {

            // Runs on the main thread and maps the three result types to the three listener
            // callbacks.
            switch (result.getSearchResultType()) {
                case SearchResult.SEARCH_RESULT_TYPE_OK:
                    onSearchResult(result.getSearchResultJson());
                    break;
                case SearchResult.SEARCH_RESULT_TYPE_EMPTY:
                    onEmptySearchResult();
                    break;
                case SearchResult.SEARCH_RESULT_TYPE_ERROR:
                    onSearchError(result.getException(), result.getErrorMessage());
                    break;
            }

            super.onPostExecute(result);
        }

    }

    private class SimilarProductFromIdTask extends AsyncTask<String, Void, SearchResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SearchResult doInBackground(String... params) {
            String productId = params[0];
            // The whole request, including token creation, runs here off the main thread.
            return findSimilarProductsFromIdInternal(productId);
        }

        @Override
        protected void onPostExecute(SearchResult result) {

            // The same dispatch as in ImageUploadTask, so a listener cannot tell which search
            // produced a result.
            switch (result.getSearchResultType()) {
                case SearchResult.SEARCH_RESULT_TYPE_OK:
                    onSearchResult(result.getSearchResultJson());
                    break;
                case SearchResult.SEARCH_RESULT_TYPE_EMPTY:
                    onEmptySearchResult();
                    break;
                case SearchResult.SEARCH_RESULT_TYPE_ERROR:
                    onSearchError(result.getException(), result.getErrorMessage());
                    break;
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Builds and posts the multipart image search. It never returns null. Being offline, a null
     * bitmap, and protocol or I/O failures come back as ERROR, and so does a refusal (a status
     * other than 200) with its body as the message. An empty body comes back as EMPTY, and any
     * other body as OK with the raw text.
     */
    private SearchResult uploadImage(VGrepSearchParams imageQuery) {
        String responseString = null;
        SearchResult result = new SearchResult();
        // Connectivity is checked before any other work. An offline call skips scaling and
        // compression and returns ERROR with no exception.
        if (!Connectivity.isConnected(mContext)) {
            result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
            result.setException(null);
            result.setErrorMessage("Internet not connected, please connect to the internet");
        } else {
            Bitmap bitmap = imageQuery.getImageBitmap();
            if (bitmap == null) {
                result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                result.setException(null);
                result.setErrorMessage("passed image is null");
            } else {
                // create a resized version of the bitmap that was passed in
                bitmap = Utils.createScaledBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The quality comes from the search params: LOW gives 50 and HIGH gives 70. AUTO
                // gives 70 on a fast connection and 50 otherwise, so AUTO on a slow link
                // compresses at 50.
                bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuery.getBitmapCompressionValue(mContext), baos);
                byte[] bitmapdata = baos.toByteArray();

                try {
                    // A new client is made for each call, with no timeouts set on it.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(
                            Utils.getBaseUrlFromSharedPrefs(mContext) + "/search_similar");
                    // The boundary is thirteen dashes followed by the current millis. The same
                    // string goes into the header here and into the entity builder below; both
                    // must match or the server cannot split the parts.
                    String boundary = "-------------" + System.currentTimeMillis();
                    httppost.setHeader("Content-type", "multipart/form-data; boundary="
                            + boundary);

                    ByteArrayBody bab = new ByteArrayBody(bitmapdata, "pic.jpeg");

                    // current time in millis, timezone and access key to be passed for authentication
                    String currentTimeInMillis = Utils.getCurrentTimeInMillis();
                    // The token saved by initialize. It is sent as the access_key part and is also
                    // one of the gettoken inputs.
                    String accessKey = Utils.getAccessTokenFromSharedPrefs(mContext);

                    Log.i("priletra-image-search", "getting ciphered text");

                    // Inputs are the time string's bytes, the access key's bytes, the scaled
                    // bitmap's hashCode and the signature hash's bytes. getBytes uses the platform
                    // default charset. The same time and key strings are also sent as plain parts,
                    // so both uses must share these variables.
                    byte[] cipherTextArray = gettoken(currentTimeInMillis.getBytes(),
                            accessKey.getBytes(), bitmap.hashCode(), Utils.getSignatureHash(mContext).getBytes());
                    // NO_WRAP keeps the Base64 text free of line breaks, so the cipher_key part
                    // carries a single line.
                    String cipherText = Base64.encodeToString(cipherTextArray, Base64.NO_WRAP);

                    // set all params required into the post request
                    StringBody catKeyBody = new StringBody(imageQuery.getCategory(), ContentType.TEXT_PLAIN);
                    // The weight is sent as its float text, so the default 0.5F becomes "0.5".
                    StringBody colorKeyBody = new StringBody(String.valueOf(imageQuery.getColorPatternWeight()), ContentType.TEXT_PLAIN);
                    // String.valueOf turns a null object into the text "null" instead of failing.
                    StringBody deviceImeiKeyBody = new StringBody(String.valueOf(Utils.getDeviceImei(mContext)), ContentType.TEXT_PLAIN);
                    StringBody androidIdKeyBody = new StringBody(String.valueOf(Utils.getAndroidId(mContext)), ContentType.TEXT_PLAIN);
                    StringBody deviceNameKeyBody = new StringBody(String.valueOf(Utils.getDeviceName()), ContentType.TEXT_PLAIN);
                    StringBody deviceManuKeyBody = new StringBody(String.valueOf(Utils.getDeviceManufacturer()), ContentType.TEXT_PLAIN);
                    StringBody mccKeyBody = new StringBody(String.valueOf(Utils.getMccCode(mContext)), ContentType.TEXT_PLAIN);
                    StringBody mncKeyBody = new StringBody(String.valueOf(Utils.getMncCode(mContext)), ContentType.TEXT_PLAIN);
                    StringBody countryCodeKeyBody = new StringBody(String.valueOf(Utils.getCountryCode(mContext)), ContentType.TEXT_PLAIN);
                    StringBody appVersionKeyBody = new StringBody(String.valueOf(Utils.getAppVersion(mContext)), ContentType.TEXT_PLAIN);
                    StringBody accessKeyBody = new StringBody(accessKey, ContentType.TEXT_PLAIN);
                    StringBody currentTimeBody = new StringBody(currentTimeInMillis, ContentType.TEXT_PLAIN);
                    StringBody timeZoneBody = new StringBody(Utils.getTimeZone(), ContentType.TEXT_PLAIN);
                    StringBody packageNameBody = new StringBody(Utils.getAppPackage(mContext), ContentType.TEXT_PLAIN);
                    StringBody cipherTextBody = new StringBody(cipherText, ContentType.TEXT_PLAIN);
                    StringBody keyHash = new StringBody(Utils.getSignatureHash(mContext), ContentType.TEXT_PLAIN);


                    // Part names are the field names the server reads. The image goes first under
                    // the file name pic.jpeg, and device_manu is added last. Setting the boundary
                    // again here keeps the body in step with the header.
                    HttpEntity entity = MultipartEntityBuilder.create()
                            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                            .setBoundary(boundary)
                            .addPart("image", bab)
                            .addPart("cat", catKeyBody)
                            .addPart("cw", colorKeyBody)
                            .addPart("device_imei", deviceImeiKeyBody)
                            .addPart("android_id", androidIdKeyBody)
                            .addPart("device_name", deviceNameKeyBody)
                            .addPart("mcc", mccKeyBody)
                            .addPart("mnc", mncKeyBody)
                            .addPart("country_code", countryCodeKeyBody)
                            .addPart("app_version", appVersionKeyBody)
                            .addPart("access_key", accessKeyBody)
                            .addPart("currenttimeinmillis", currentTimeBody)
                            .addPart("timezone", timeZoneBody)
                            .addPart("package", packageNameBody)
                            .addPart("cipher_key", cipherTextBody)
                            .addPart("key_hash", keyHash)
                            .addPart("device_manu", deviceManuKeyBody)
                            .build();

                    httppost.setEntity(entity);

                    // Logs only the base URL, not the /search_similar path.
                    Log.i("priletra-image-search", "url to be hit :: " + Utils.getBaseUrlFromSharedPrefs(mContext));

                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity r_entity = response.getEntity();
                    // The body is read whatever the HTTP status; a refusal's body is its message.
                    responseString = EntityUtils.toString(r_entity);

                    // Logs the whole response body at info level.
                    Log.i("priletra-image-search", "server response :: " + responseString);

                    // Status is checked before content, so a non-200 reply is ERROR even when it
                    // has a body. No exception is set, so onSearchError logs nothing for it.
                    if (response.getStatusLine().getStatusCode() != 200) {
                        result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                        result.setErrorMessage(responseString);
                    } else if (responseString != null && !"".equalsIgnoreCase(responseString)) {
                        result.setSearchResultJson(responseString);
                        result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_OK);
                    } else {
                        result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_EMPTY);
                    }

                } catch (ClientProtocolException cpe) {
                    // ClientProtocolException is a subclass of IOException, so it must be caught
                    // first or the code won't compile. Both keep the exception for logging and
                    // give the listener a fixed message.
                    result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                    result.setException(cpe);
                    result.setErrorMessage("Client Protocol Error");
                } catch (IOException ioe) {
                    result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                    result.setException(ioe);
                    result.setErrorMessage("Network Error");
                }
            }
        }
        // Every path above sets a type, so the caller always gets a filled result.
        return result;
    }

    /**
     * Follows the same flow as uploadImage without an image: an offline check, a multipart post to
     * /similar_products, then the same status and body rules. It never returns null.
     */
    private SearchResult findSimilarProductsFromIdInternal(String productId) {
        String responseString = null;
        SearchResult result = new SearchResult();
        if (!Connectivity.isConnected(mContext)) {
            result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
            result.setException(null);
            result.setErrorMessage("Internet not connected, please connect to the internet");
        } else {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(
                        Utils.getBaseUrlFromSharedPrefs(mContext) + "/similar_products");
                String boundary = "-------------" + System.currentTimeMillis();
                httppost.setHeader("Content-type", "multipart/form-data; boundary="
                        + boundary);


                String currentTimeInMillis = Utils.getCurrentTimeInMillis();
                String accessKey = Utils.getAccessTokenFromSharedPrefs(mContext);

                // Passes 0 as the image hash argument because no bitmap is sent.
                byte[] cipherTextArray = gettoken(currentTimeInMillis.getBytes(), accessKey.getBytes(), 0, Utils.getSignatureHash(mContext).getBytes());
                String cipherText = Base64.encodeToString(cipherTextArray, Base64.NO_WRAP);

                StringBody deviceImeiKeyBody = new StringBody(String.valueOf(Utils.getDeviceImei(mContext)), ContentType.TEXT_PLAIN);
                StringBody androidIdKeyBody = new StringBody(String.valueOf(Utils.getAndroidId(mContext)), ContentType.TEXT_PLAIN);
                StringBody deviceNameKeyBody = new StringBody(String.valueOf(Utils.getDeviceName()), ContentType.TEXT_PLAIN);
                StringBody mccKeyBody = new StringBody(String.valueOf(Utils.getMccCode(mContext)), ContentType.TEXT_PLAIN);
                StringBody mncKeyBody = new StringBody(String.valueOf(Utils.getMncCode(mContext)), ContentType.TEXT_PLAIN);
                StringBody countryCodeKeyBody = new StringBody(String.valueOf(Utils.getCountryCode(mContext)), ContentType.TEXT_PLAIN);
                StringBody appVersionKeyBody = new StringBody(String.valueOf(Utils.getAppVersion(mContext)), ContentType.TEXT_PLAIN);
                StringBody accessKeyBody = new StringBody(accessKey, ContentType.TEXT_PLAIN);
                StringBody currentTimeBody = new StringBody(currentTimeInMillis, ContentType.TEXT_PLAIN);
                StringBody timeZoneBody = new StringBody(Utils.getTimeZone(), ContentType.TEXT_PLAIN);
                StringBody packageNameBody = new StringBody(Utils.getAppPackage(mContext), ContentType.TEXT_PLAIN);
                StringBody cipherTextBody = new StringBody(cipherText, ContentType.TEXT_PLAIN);
                StringBody keyHash = new StringBody(Utils.getSignatureHash(mContext), ContentType.TEXT_PLAIN);
                // The product_id part carries the caller's id text. The category, color weight and
                // device_manu parts are not sent on this path.
                StringBody productIdBody = new StringBody(productId, ContentType.TEXT_PLAIN);

                HttpEntity entity = MultipartEntityBuilder.create()
                        .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                        .setBoundary(boundary)
                        .addPart("device_imei", deviceImeiKeyBody)
                        .addPart("android_id", androidIdKeyBody)
                        .addPart("device_name", deviceNameKeyBody)
                        .addPart("mcc", mccKeyBody)
                        .addPart("mnc", mncKeyBody)
                        .addPart("country_code", countryCodeKeyBody)
                        .addPart("app_version", appVersionKeyBody)
                        .addPart("access_key", accessKeyBody)
                        .addPart("currenttimeinmillis", currentTimeBody)
                        .addPart("timezone", timeZoneBody)
                        .addPart("package", packageNameBody)
                        .addPart("cipher_key", cipherTextBody)
                        .addPart("key_hash", keyHash)
                        .addPart("product_id", productIdBody)
                        .build();

                httppost.setEntity(entity);

                Log.i("priletra-image-search", "url to be hit :: " + Utils.getBaseUrlFromSharedPrefs(mContext));

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                // The body is read whatever the status, so a non-200 body can become the error
                // message.
                responseString = EntityUtils.toString(r_entity);

                // As in uploadImage, a refusal is an ERROR with its body as the message.
                if (response.getStatusLine().getStatusCode() != 200) {
                    result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                    result.setErrorMessage(responseString);
                } else if (responseString != null && !"".equalsIgnoreCase(responseString)) {
                    result.setSearchResultJson(responseString);
                    result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_OK);
                } else {
                    result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_EMPTY);
                }

            } catch (ClientProtocolException cpe) {
                // Gets the same fixed messages as uploadImage, so listeners see identical error
                // text from both searches.
                result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                result.setException(cpe);
                result.setErrorMessage("Client Protocol Error");
            } catch (IOException ioe) {
                result.setSearchResultType(SearchResult.SEARCH_RESULT_TYPE_ERROR);
                result.setException(ioe);
                result.setErrorMessage("Network Error");
            }
        }
        return result;
    }

    /**
     * Logs the exception's class and text only when one was set, then passes only the message to
     * the listener.
     */
    private void onSearchError(Exception ex, String errorMessage) {
        if (ex != null) {
            Log.e("priletra-image-search", ex.getClass().getCanonicalName() + " while fetching similar images from server :: " + ex.toString());
        }

        if (mPriletraResultListener != null) {
            mPriletraResultListener.onSearchError(errorMessage);
        }
    }

    /**
     * Each helper checks its listener for null at delivery time on the main thread, so an unset
     * listener drops the outcome without notice.
     */
    private void onSearchResult(String imageSearchResultJson) {
        if (mPriletraResultListener != null) {
            mPriletraResultListener.onSearchResult(imageSearchResultJson);
        }
    }

    private void onEmptySearchResult() {
        if (mPriletraResultListener != null) {
            mPriletraResultListener.onEmptySearchResult();
        }
    }

    /**
     * Gets either a fresh or a cached category list; the caller has already ruled out null.
     */
    private void onCategoriesLoaded(String categoryJson) {
        if (mCategoryListListener != null) {
            mCategoryListListener.onCategoriesLoaded(categoryJson);
        }
    }

    /**
     * Reached only when both the fetch and the cache fallback produced nothing, always with the
     * same fixed message.
     */
    private void onCategoriesLoadFailure(String errorMessage) {
        if (mCategoryListListener != null) {
            mCategoryListListener.onCategoriesLoadFailure(errorMessage);
        }
    }

    /**
     * A listener to listen for the search result
     *
     */
    public interface PriletraResultListener {

        /**
         * Callback for a successful search response from the server
         *
         * @param searchResultJson json result of the image search
         *
         */
        void onSearchResult(String searchResultJson);

        /**
         * Callback for a successful call, but no search result available
         */
        void onEmptySearchResult();

        /**
         * Callback for any error situation
         *
         * @param errorMessage Generic error message to convey the nature of error
         */
        void onSearchError(String errorMessage);

    }

    /**
     * A listener to listen to category list of the backend server
     *
     */
    public interface CategoryListListener {

        /**
         * Callback for a successfully retrieved category list
         *
         * @param categoryJson cached/fresh version of category list available in backend server
         *
         */
        void onCategoriesLoaded(String categoryJson);

        /**
         * Callback errors in fetching category list from the server
         *
         * @param errorMessage generic error message conveying the nature of error
         */
        void onCategoriesLoadFailure(String errorMessage);
    }
}
