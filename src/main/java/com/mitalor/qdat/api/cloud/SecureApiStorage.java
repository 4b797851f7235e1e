package com.mitalor.qdat.api.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.EncryptedPrefsFactory;
import unnamed.MasterKeyConfig;

/**
 * The QDAT cloud settings and session: the base URL, the signed-in token and the chosen organisation,
 * kept in encrypted preferences like the MQTT settings (plaintext if those cannot be opened).
 */
public final class SecureApiStorage {
    private static final String TAG = "SecureApiStorage";
    private static final String PREFS = "secure_api_settings";

    private final SharedPreferences prefs;

    public SecureApiStorage(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences opened;
        try {
            MasterKeyConfig keyHelper = new MasterKeyConfig(app);
            keyHelper.setKeyScheme();
            opened = EncryptedPrefsFactory.create(app, PREFS, keyHelper.buildAesGcmKey());
        } catch (Exception e) {
            Log.e(TAG, "EncryptedSharedPreferences unavailable; falling back to plaintext", e);
            opened = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        this.prefs = opened;
    }

    /** The cloud's base URL, ending in "/"; empty while none is set. */
    public String baseUrl() {
        String url = prefs.getString("base_url", "").trim();
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    public void saveBaseUrl(String url) {
        prefs.edit().putString("base_url", url.trim()).apply();
    }

    public String token() {
        return prefs.getString("access_token", "");
    }

    /** The Authorization header of the signed-in calls. */
    public String bearer() {
        return "Bearer " + token();
    }

    /** A new sign-in: its token, and no organisation chosen yet. */
    public void saveToken(String token) {
        prefs.edit().putString("access_token", token).remove("organisation_id").apply();
    }

    public String organisationId() {
        return prefs.getString("organisation_id", "");
    }

    public void saveOrganisation(String id) {
        prefs.edit().putString("organisation_id", id).apply();
    }

    /** The Retrofit client on the base URL. */
    public QdatCloudApi createApi() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(QdatCloudApi.class);
    }
}
