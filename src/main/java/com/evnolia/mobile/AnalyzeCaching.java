/*
 * Stores event query strings that failed to send as one JSON array in shared preferences under
 * "cacheMessages", and later retries them. cacheMessage appends to that array, and
 * sendCachedMessages sends each entry again and writes back only the ones that still fail. Both
 * methods read, change and rewrite the stored array while holding the lock of the one shared
 * instance, so a cache and a resend on different threads cannot overwrite each other's result.
 */
package com.evnolia.mobile;

import android.content.Context;

import org.json.JSONArray;

public class AnalyzeCaching {

    private static AnalyzeCaching analyzeCaching = null;
    private Context context;
    private Utils utils;
    /**
     * Cap on stored entries. Once the array holds 20, new messages are dropped; older ones are
     * never evicted.
     */
    private final int CACHE_LIMIT = 20;

    private AnalyzeCaching(Context context) {
        this.context = context;
        this.utils = Utils.getInstance(context);
    }

    /**
     * Creates the instance lazily. Only the Context from the first call is kept, and later
     * arguments are ignored.
     */
    public static synchronized AnalyzeCaching getInstance(Context context) {
        if (analyzeCaching == null)
            analyzeCaching = new AnalyzeCaching(context);
        return analyzeCaching;
    }

    void cacheMessage(String message) {
        VizLog.debug("AnalyzeCaching. cacheMessage " + message);
        synchronized (this) {
            try {
                JSONArray messageArray;
                String cachedMessages = utils.getStringFromSharedPrefs("cacheMessages");
                if (cachedMessages == null) {
                    messageArray = new JSONArray();
                } else {
                    messageArray = new JSONArray(cachedMessages);
                }
                // For example, with 20 entries already stored, the new message is discarded and
                // preferences are not rewritten.
                if (messageArray.length() < CACHE_LIMIT) {
                    messageArray.put(message);
                    utils.setStringInSharedPrefs("cacheMessages", messageArray.toString());
                }
            } catch (Exception e) {
                VizLog.error("Exception while caching messages " + e);
            }
        }
    }

    void sendCachedMessages() {
        VizLog.debug("AnalyzeCaching.sendCachedMessages");
        String analyzeURL = ConfigManager.getInstance(context).getAnalyzeEndPointURL();
        String packageId = ConfigManager.getInstance(context).getPackageId();
        String serverURL = ConfigManager.getInstance(context).getAnalyzeEndPointURL();
        if (analyzeURL == null || analyzeURL.length() == 0 || packageId == null || packageId.length() == 0 || serverURL == null || serverURL.length() == 0) {
            VizLog.error("Evnolia sdk not properly initialized");
            return;
        }

        // Each cached message is only the "&key=value" part of an event, so it is appended to this
        // freshly built prefix to rebuild a full request URL with current parameters.
        final String urlPrefix = analyzeURL + "?account_id=VIZARD&vizard=1&vizard_pt=event&package_id=" + packageId + "&adv_id=" + utils.getAdvertisingId() + utils.getStandardParams();
        synchronized (this) {
            String cachedMessages = utils.getStringFromSharedPrefs("cacheMessages");
            // Nothing has been cached yet, so there is nothing to send and nothing to clear.
            if (cachedMessages == null) return;

            try {
                JSONArray messageArray = new JSONArray(cachedMessages);
                JSONArray unsentMessageArray = new JSONArray();
                for (int i = 0; i < messageArray.length(); i++) {
                    String message = messageArray.getString(i);
                    String url = urlPrefix + message;
                    boolean result = ConnectionManager.getInstance().sendDataToServer(url);
                    // Failed messages keep their original relative order in the array written
                    // back.
                    if (!result) {
                        unsentMessageArray.put(message);
                    }
                }
                if (unsentMessageArray.length() != 0) {
                    utils.setStringInSharedPrefs("cacheMessages", unsentMessageArray.toString());
                } else {
                    // Every message was sent, so the key is removed rather than left holding an
                    // empty array.
                    utils.removeSharedPreferences("cacheMessages");
                }
            } catch (Exception e) {
                VizLog.error("Exception while sending cached messages " + e);
            }
        }
    }
}
