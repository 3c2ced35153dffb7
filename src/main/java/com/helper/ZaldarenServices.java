/*
 * Builds two Retrofit service objects over the same base URL and converters once, on the first
 * getInstance call, and hands them out for the life of the process. The two differ only in their
 * HTTP client. One adds an Accept header and an app-type header to each request. The other sends
 * requests exactly as the calls build them. Both clients give up after 60 seconds, whether
 * connecting or waiting to read.
 */
package com.helper;

import com.interfaces.Services;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Retrofit clients of the shop API. Its base URL is the one setting "zaldaren.api.url" (a system
 * property), which defaults to a server on this device.
 */
public class ZaldarenServices {
    public static final String BASE_URL = System.getProperty("zaldaren.api.url", "http://localhost:8080/");
    private static ZaldarenServices instance;
    private final Services withHeader;
    private final Services withOutHeader;

    private ZaldarenServices() {
        OkHttpClient plain = newClient();
        OkHttpClient headers = newClient();
        // The "header" client names the app and the JSON it takes on every request.
        headers.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so a call that already sets Accept sends
                // both values.
                Request request = chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("X-App-Type", "3")
                        .build();
                return chain.proceed(request);
            }
        });
        withHeader = build(headers).create(Services.class);
        withOutHeader = build(plain).create(Services.class);
    }

    public static synchronized ZaldarenServices getInstance() {
        if (instance == null)
            instance = new ZaldarenServices();
        return instance;
    }

    public Services getServiceInstanceWithHeader() {
        return withHeader;
    }

    public Services getServiceInstanceWithOutHeader() {
        return withOutHeader;
    }

    private static OkHttpClient newClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        return client;
    }

    private static Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
