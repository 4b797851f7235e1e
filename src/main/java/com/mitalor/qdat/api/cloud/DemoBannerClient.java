package com.mitalor.qdat.api.cloud;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import unnamed.ErrorLogger;
import unnamed.HttpCall;
import unnamed.HttpClient;
import unnamed.HttpClientBuilder;
import unnamed.HttpResponse;
import unnamed.Request;
import unnamed.RequestBuilder;
import unnamed.TimeHelper;

/**
 * Fetches the unauthenticated demo banner config (GET /api/v1/demo/banner) with a plain HTTP client.
 */
public final class DemoBannerClient {
    private static final String TAG = "DemoBannerClient";
    private static final String PATH = "api/v1/demo/banner";

    private final Context context;
    private final HttpClient http;
    private final Gson gson = new Gson();

    public DemoBannerClient(Context context) {
        this.context = context.getApplicationContext();
        HttpClientBuilder builder = new HttpClientBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeoutMillis = TimeHelper.durationMillis(8L, unit);
        builder.readTimeoutMillis = TimeHelper.durationMillis(8L, unit);
        this.http = new HttpClient(builder);
    }

    /** Blocking — call on an IO-executor thread. Returns null on any failure (missing/unreachable/non-2xx/malformed). */
    public final DemoBanner fetchBanner() {
        try {
            final String endpoint = new SecureApiStorage(context).baseUrl().concat(PATH);
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url(endpoint);
            requestBuilder.method("GET", null);
            Request request = new Request(requestBuilder);
            try (HttpResponse response = new HttpCall(http, request).execute()) {
                if (!response.successful || response.body == null) {
                    Log.w(TAG, "banner HTTP " + response.code + " for " + endpoint);
                    return null;
                }
                DemoBanner banner = (DemoBanner) gson.a(DemoBanner.class, response.body.string());
                Log.i(TAG, "banner fetched: enabled=" + (banner != null && banner.enabled)
                        + " nextPurgeAt=" + (banner != null ? banner.nextPurgeAt : null));
                return banner;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("banner fetch failed: "), TAG);
            return null;
        }
    }
}
