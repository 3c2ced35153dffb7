/*
 * One shared, eagerly created instance sends each request as a bare GET and reduces the outcome to
 * a boolean.
 */
package com.evnolia.mobile;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the SDK's requests.
 */
public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * An HTTP GET of the url: true when the server answers 2xx, false otherwise.
     */
    public boolean sendDataToServer(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request and waits; connecting and reading may each take up
            // to 15 seconds before failing.
            int code = connection.getResponseCode();
            VizLog.debug("sendDataToServer " + code);
            // Redirect and error codes, e.g. 302 or 500, give false, as does any exception.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            VizLog.error("sendDataToServer failed " + e);
            return false;
        } finally {
            // The connection is released on every path, success or failure.
            if (connection != null)
                connection.disconnect();
        }
    }
}
