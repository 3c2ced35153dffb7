/*
 * Reports a payment's outcome to the merchant's return URL without blocking the caller: each call
 * starts a new thread that turns the response into JSON with Gson and POSTs it, and nothing is
 * passed back.
 */
package com.belretia.sdk.classes;

import android.content.Context;

import com.belretia.sdk.response.PaymentResponse;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * Posts the payment response, as JSON, to the bill's return URL on a background thread; the
     * merchant's answer is only logged.
     */
    public static void sendResponseToReturnUrlAsync(Context context, final String returnUrl, final PaymentResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure, from a malformed or null URL to a network error, is caught and
                // logged, so the background thread ends quietly instead of crashing the app.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(returnUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(new Gson().toJson(response).getBytes("UTF-8"));
                    // The body is closed before the status is read so the request is complete;
                    // getResponseCode then waits for the server's answer.
                    out.close();
                    Logger.d("Return URL answered " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.e(e, "Posting to the return URL failed");
                }
            }
        }).start();
    }
}
