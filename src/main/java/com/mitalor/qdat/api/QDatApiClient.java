/*
 * Holds the prediction-service settings read from SharedPreferences, starts the background tasks
 * that talk to the service, and provides the parsers those tasks use. The constructor loads the
 * URL, key and enabled flag once. isConfigured gates fetchModels and requestPrediction, while
 * testConnection runs regardless. Each task reads the URL and key through the static getters,
 * returns an ApiResponse, and reports to the caller's callback on the main thread. parseModels and
 * parsePrediction turn response bodies into FoodModel lists and PredictionResult values.
 */
package com.mitalor.qdat.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ModelListCallback;
import unnamed.PredictionCallback;

public class QDatApiClient {
    private static final String TAG = "QDatApiClient";
    private static final String PREFS_NAME = "PredictApiSettings";

    private final Context context;
    /**
     * Assigned only in loadSettings, which runs from the constructor, so preferences changed later
     * are not seen by an existing client.
     */
    private String apiUrl;
    private String apiKey;
    private boolean apiEnabled;

    /**
     * The tasks always build this with exactly one of data and error set, matching success.
     */
    public static class ApiResponse<T> {
        public final boolean success;
        public final T data;
        public final String error;

        public ApiResponse(boolean success, T data, String error) {
            this.success = success;
            this.data = data;
            this.error = error;
        }
    }

    /**
     * Mirrors the server reply fields shelf life, MLOR, PLOR, status and message, plus quality,
     * confidence and recommendation derived by parsePrediction; rawResponse keeps the whole parsed
     * object.
     */
    public static class PredictionResult {
        public double predictedShelfLifeDays;
        public String quality;
        public double confidence;
        public String recommendation;
        public JSONObject rawResponse;
        public double MLOR;
        public double PLOR;
        public String status;
        public String message;
    }

    /**
     * timestamp is in seconds since the epoch; PredictionTask multiplies it by 1000 before
     * formatting.
     */
    public static class TemperatureDataPoint {
        public long timestamp;
        public double temperature;
    }

    public static class FoodModel {
        public String id;
        public String name;
        public String category;
        public String description;

        public FoodModel(String id, String name, String category, String description) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.description = description;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public QDatApiClient(Context context) {
        this.context = context;
        loadSettings();
    }

    public interface ApiCallback<T> {
        void onSuccess(T result);
        void onError(String error);
    }

    private void loadSettings() {
        // With empty preferences the URL falls back to the built-in default, the key to empty and
        // the flag to false, so a new install is not configured.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        apiUrl = prefs.getString("api_url", "https://model.qdat.io");
        apiKey = prefs.getString("api_key", "");
        apiEnabled = prefs.getBoolean("api_enabled", false);
    }

    public static String getApiUrl(QDatApiClient client) {
        return client.apiUrl;
    }

    public static String getApiKey(QDatApiClient client) {
        return client.apiKey;
    }

    public boolean isConfigured() {
        // Needs the enabled flag, a non-empty URL and a non-empty key; without any one of them,
        // fetchModels and requestPrediction fail at once with "API not configured".
        return apiEnabled && !apiUrl.isEmpty() && !apiKey.isEmpty();
    }

    /** Checks that the server answers the model list with this key; the callback gets what was found. */
    public void testConnection(ApiCallback<String> callback) {
        // Unlike the other two calls, this skips isConfigured and so can probe a disabled setup.
        // The fields must be set before execute, since the task reads them in the background.
        ConnectionTestTask task = new ConnectionTestTask();
        task.client = this;
        task.callback = callback;
        task.execute();
    }

    public void fetchModels(final ModelListCallback callback) {
        if (!isConfigured()) {
            callback.onError("API not configured");
            return;
        }

        new FetchModelsTask(this, callback).execute();
    }

    /**
     * Parse models from API response.
     * Supports multiple formats:
     * - {"trained_models": [...]}
     * - {"models": [...]}
     * - {"data": [...]}
     * - [...direct array...]
     */
    public static ArrayList<FoodModel> parseModels(QDatApiClient client, String responseBody) throws JSONException {
        ArrayList<FoodModel> models = new ArrayList<>();

        Log.d(TAG, "Parsing models from JSON: " + responseBody);

        try {
            // A top-level array makes this constructor throw, which sends control to the array
            // path in the catch below.
            JSONObject jsonObject = new JSONObject(responseBody);

            // Try different field names in order of preference
            JSONArray jsonArray = null;
            String fieldName = null;

            // The first key present wins in this order; a key that holds something other than an
            // array also throws into the catch.
            if (jsonObject.has("trained_models")) {
                jsonArray = jsonObject.getJSONArray("trained_models");
                fieldName = "trained_models";
            } else if (jsonObject.has("models")) {
                jsonArray = jsonObject.getJSONArray("models");
                fieldName = "models";
            } else if (jsonObject.has("data")) {
                jsonArray = jsonObject.getJSONArray("data");
                fieldName = "data";
            }

            if (jsonArray == null) {
                // Log what keys are available for debugging
                Iterator<String> keys = jsonObject.keys();
                StringBuilder keysFound = new StringBuilder();
                while (keys.hasNext()) {
                    if (keysFound.length() > 0) keysFound.append(", ");
                    keysFound.append(keys.next());
                }
                Log.w(TAG, "Response doesn't contain 'models' or 'data' field. Available keys: " + keysFound.toString());
                // The catch below also receives this throw, so an object without a list field ends
                // with the array parse failing and that exception being rethrown.
                throw new JSONException("Response doesn't contain models field. Keys: " + keysFound.toString());
            }

            Log.d(TAG, "Found '" + fieldName + "' field with " + jsonArray.length() + " items");

            // Parse each model object
            // Required fields: id (food_type/id), name
            // Optional fields: category, description/model_file
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                // Support both "food_type" and "id"
                String id = item.optString("food_type", item.optString("id", ""));
                // name is required. A missing name throws, and because the body is an object the
                // array retry fails too, so one bad item fails the whole list.
                String name = item.getString("name");
                String category = item.optString("category", "");
                // Support both "description" and "model_file" fields
                String description = item.optString("description", item.optString("model_file", ""));

                models.add(new FoodModel(id, name, category, description));
            }
        } catch (JSONException e) {
            // Try parsing as direct array
            try {
                Log.d(TAG, "Trying to parse as direct JSON array");
                JSONArray jsonArray = new JSONArray(responseBody);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // The direct-array form requires id and has no food_type or model_file
                    // fallback.
                    String id = item.getString("id");
                    String name = item.getString("name");
                    String category = item.optString("category", "");
                    String description = item.optString("description", "");
                    models.add(new FoodModel(id, name, category, description));
                }
            } catch (JSONException e2) {
                Log.e(TAG, "Failed to parse models: " + e2.getMessage());
                // The rethrown exception is the array-parse error, not the one from the object
                // path.
                throw e2;
            }
        }

        Log.d(TAG, "Successfully parsed " + models.size() + " models");
        return models;
    }

    public void requestPrediction(String modelId, String tagId,
                                  ArrayList<TemperatureDataPoint> temperatureData,
                                  final PredictionCallback callback) {
        if (!isConfigured()) {
            callback.onError("API not configured");
            return;
        }

        // Same gate as fetchModels; the callback fires on the main thread from the task's
        // onPostExecute.
        new PredictionTask(this, modelId, tagId, temperatureData, callback).execute();
    }

    public static PredictionResult parsePrediction(QDatApiClient client, String responseBody) throws JSONException {
        JSONObject jsonResponse = new JSONObject(responseBody);

        // Parse server response format
        double shelfLifeDays = jsonResponse.optDouble("predicted_shelf_life_days", 0);
        double MLOR = jsonResponse.optDouble("MLOR", 0);
        double PLOR = jsonResponse.optDouble("PLOR", 0);
        String status = jsonResponse.optString("status", "unknown");
        String message = jsonResponse.optString("message", "");

        Log.d(TAG, String.format("Parsed prediction: shelf_life=%.2f days, MLOR=%.2f, PLOR=%.2f, status=%s",
              shelfLifeDays, MLOR, PLOR, status));

        PredictionResult result = new PredictionResult();
        result.predictedShelfLifeDays = shelfLifeDays;
        result.MLOR = MLOR;
        result.PLOR = PLOR;
        result.status = status;
        result.message = message;
        result.rawResponse = jsonResponse;

        // Map predicted shelf life to quality label
        if (shelfLifeDays <= 0) {
            result.quality = "Spoiled";
            result.confidence = 100.0;
        } else if (shelfLifeDays < 2) {
            result.quality = "Critical";
            result.confidence = 90.0;
        } else if (shelfLifeDays < 5) {
            result.quality = "Fair";
            result.confidence = 80.0;
        } else {
            result.quality = "Good";
            result.confidence = 85.0;
        }

        // Use message as recommendation
        result.recommendation = message != null && !message.isEmpty() ? message :
                String.format("Predicted shelf life: %.1f days", shelfLifeDays);

        return result;
    }
}
