/*
 * Builds its own OkHttp client with 8-second connect and read timeouts, forms the endpoint from
 * the base URL read through SecureApiStorage, and parses the JSON reply into a DemoBanner. Every
 * failure path logs and returns null, so callers need only a null check.
 */
package com.mitalor.qdat.api.cloud;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ErrorLogger;

/**
 * Fetches the unauthenticated demo banner config (GET /api/v1/demo/banner) with a plain HTTP client.
 */
public final class DemoBannerClient {
    private static final String TAG = "DemoBannerClient";
    private static final String PATH = "api/v1/demo/banner";

    private final Context context;
    private final OkHttpClient http;
    private final Gson gson = new Gson();

    public DemoBannerClient(Context context) {
        this.context = context.getApplicationContext();
        TimeUnit unit = TimeUnit.SECONDS;
        this.http = new OkHttpClient.Builder().connectTimeout(8L, unit).readTimeout(8L, unit).build();
    }

    /** Blocking — call on an IO-executor thread. Returns null on any failure (missing/unreachable/non-2xx/malformed). */
    public final DemoBanner fetchBanner() {
        try {
            // concat adds no separator, so PATH joins correctly only if the base URL ends with a
            // slash.
            final String endpoint = new SecureApiStorage(context).baseUrl().concat(PATH);
            Request request = new Request.Builder().url(endpoint).get().build();
            try (Response response = http.newCall(request).execute()) {
                // Try-with-resources closes the response on every path; a non-2xx status returns
                // null without reading the body.
                if (!response.isSuccessful() || response.body() == null) {
                    Log.w(TAG, "banner HTTP " + response.code() + " for " + endpoint);
                    return null;
                }
                // Gson returns null for an empty body, hence the null checks in the log line.
                DemoBanner banner = gson.fromJson(response.body().string(), DemoBanner.class);
                Log.i(TAG, "banner fetched: enabled=" + (banner != null && banner.enabled)
                        + " nextPurgeAt=" + (banner != null ? banner.nextPurgeAt : null));
                return banner;
            }
        } catch (Exception e) {
            // Also catches failures of the URL lookup, invalid URLs, timeouts and malformed JSON.
            ErrorLogger.logError(e, new StringBuilder("banner fetch failed: "), TAG);
            return null;
        }
    }
}
