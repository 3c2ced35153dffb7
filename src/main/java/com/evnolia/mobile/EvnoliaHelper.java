/*
 * Starts the loading of remote configuration and reports app events to the analyze endpoint, with
 * all network work done on background AsyncTasks. init and setGCMToken both start a config load
 * through ConfigManager; the second stores the token first and asks for a reload. Each logged
 * event becomes one URL made of common parameters plus its encoded, non-empty attributes. The push
 * token is added to event URLs until a send succeeds, after which a flag stops it being sent
 * again. With data caching on, a successful send triggers a resend of cached events through
 * AnalyzeCaching, and a failed one caches the event's attribute part.
 */
package com.evnolia.mobile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evnolia.mobile.Push.GCMRegistrationListener;

import java.util.HashMap;
import java.util.Iterator;

public class EvnoliaHelper {
    private static EvnoliaHelper evnoliaHelper = null;
    /**
     * Static, so the anonymous AsyncTasks and every later getInstance call use the Context given
     * when the single instance was created.
     */
    private static Context context;

    private EvnoliaHelper(Context context) {
        if (context == null) {
            VizLog.error("Context passed is null");
        }
        EvnoliaHelper.context = context;
    }

    /**
     * Only the first call's Context takes effect; later calls return the existing instance
     * unchanged.
     */
    public static synchronized EvnoliaHelper getInstance(Context context) {
        if (evnoliaHelper == null) evnoliaHelper = new EvnoliaHelper(context);
        return evnoliaHelper;
    }

    public void init() {
        VizLog.debug("EvnoliaHelper.init");
        loadConfigInBackground(false);
    }


    public void setGCMToken(String gcmID) {
        VizLog.debug("EvnoliaHelper.setGCMToken");
        try {
            ConfigManager.getInstance(context).setGCMToken(gcmID);
	        // Passes true so that ConfigManager.init reloads configuration now that a token is
	        // stored.
	        loadConfigInBackground(true);
        } catch (Throwable e) {
            VizLog.error("Error in EvnoliaHelper.setGCMToken. " + e.getMessage());
        }
    }

    public String getWebViewString() {
        return ConfigManager.getInstance(context).getWebViewString();
    }

    /**
     * Returns without sending when the singleton got no Context. Otherwise the send runs
     * asynchronously, so this returns before the request completes.
     */
    protected void logEvent(HashMap<String, String> vizHashMap) throws Exception {
        if (context == null) {
            VizLog.error("logEvent. context is null");
            return;
        }
        sendEventDataToServer(vizHashMap);
    }

    private void loadConfigInBackground(final boolean reloadConfig) {
        VizLog.debug("EvnoliaHelper.loadConfigInBackground");
        AsyncTask<String, String, String> asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Exceptions stay inside the background task and are only logged, so a failed
                    // config load does not reach the caller of init.
                    ConfigManager.getInstance(context).init(reloadConfig);
                } catch (Throwable e) {
                    VizLog.error("Exception in loadConfigInBackground " + e);

                }
                return null;
            }
        };
        parallelExecute(asyncTask);
    }

    private void sendEventDataToServer(final HashMap<String, String> vizHashMap) {
        VizLog.debug("EvnoliaHelper.sendEventDataToServer");
        AsyncTask<String, String, String> asyncTask = new AsyncTask() {

            @Override
            protected String doInBackground(Object[] params) {
                try {
                    String analyzeURL = ConfigManager.getInstance(context).getAnalyzeEndPointURL();
                    String packageId = ConfigManager.getInstance(context).getPackageId();
                    String serverURL = ConfigManager.getInstance(context).getAnalyzeEndPointURL();
                    if (analyzeURL == null || analyzeURL.length() == 0 || packageId == null || packageId.length() == 0 || serverURL == null || serverURL.length() == 0) {
                        VizLog.error("Evnolia sdk not properly initialized");
                        return null;
                    }

                    String url = analyzeURL + "?account_id=VIZARD&vizard=1&vizard_pt=event&package_id=" + packageId + "&adv_id=" + Utils.getInstance(context).getAdvertisingId();
                    url = url + Utils.getInstance(context).getStandardParams();

                    // The token goes out with each event until one send succeeds; the flag is set
                    // below only when result is true.
                    if (!ConfigManager.getInstance(context).getIsGCMTokenToServer()) {
                        VizLog.debug("Will send config to server");
                        String gcmID = ConfigManager.getInstance(context).getGcmToken();
                        gcmID = Utils.getInstance(context).encodeString(gcmID, "");
                        url = url + "&gcmid=" + gcmID;
                    }

                    // Only entries with non-null, non-empty values are encoded into the URL. For
                    // example, {"vizard_event_name":"open","x":""} yields
                    // "&vizard_event_name=open". The pair order follows HashMap iteration and is
                    // not fixed.
                    String urlAppender = "";
                    Iterator<String> iterator = vizHashMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (vizHashMap.get(key) != null && !vizHashMap.get(key).equals(""))
                            urlAppender = urlAppender + "&" + Utils.getInstance(context).encodeString(key, "") + "=" + Utils.getInstance(context).encodeString(vizHashMap.get(key), "");
                    }
                    url = url + urlAppender;
                    boolean result = ConnectionManager.getInstance().sendDataToServer(url);
                    if (result && !ConfigManager.getInstance(context).getIsGCMTokenToServer()) {
                        ConfigManager.getInstance(context).setIsGCMTokenSentToServer(true);
                    }
                    // An empty urlAppender means there are no attributes, so neither caching nor
                    // resending happens. Only the attribute part is cached, because AnalyzeCaching
                    // rebuilds the prefix when it resends.
                    if (ConfigManager.getInstance(context).getIsDataCachingEnabled() && !TextUtils.isEmpty(urlAppender)) {
                        VizLog.debug("Data caching enabled. Will check for cached data");
                        AnalyzeCaching instance = AnalyzeCaching.getInstance(context);
                        // Cached events are resent only after a live send succeeds. A failed send
                        // adds this event to the cache instead.
                        if (result) {
                            instance.sendCachedMessages();
                        } else {
                            instance.cacheMessage(urlAppender);
                        }
                    }
                } catch (Throwable t) {
                    VizLog.error("Exception in sendEventDataToServer " + t);
                    t.printStackTrace();
                }
                return null;
            }
        };
        parallelExecute(asyncTask);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void parallelExecute(AsyncTask task) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Throwable t) {
            VizLog.error("Exception in parallelExecute " + t);
            t.printStackTrace();
        }
    }

    public void setGCMRegistrationListener(GCMRegistrationListener gcmRegistrationListener) {
        ConfigManager.getInstance(context).setGCMRegistrationListener(gcmRegistrationListener);
    }

    public void logEvent(String eventName, AttributeBuilder attributeBuilder) {
        try {
            HashMap<String, String> attributeMap;
            if (attributeBuilder != null) {
                attributeMap = attributeBuilder.getAttributeMap();
            } else {
                attributeMap = new HashMap<>();
            }
            // The event name is sent as an ordinary attribute, and it replaces any attribute
            // already stored under the same key.
            attributeMap.put("vizard_event_name", eventName);
            // Uses the protected overload. Any Throwable raised while building or dispatching the
            // event is logged and not rethrown.
            logEvent(attributeMap);
        } catch (Throwable e) {
            VizLog.error("Exception in logEvent " + e);
        }
    }
}
