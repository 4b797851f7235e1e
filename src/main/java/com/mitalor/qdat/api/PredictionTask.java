/*
 * Sends a shelf-life prediction request. It builds a JSON body from the model id, tag id and
 * temperature readings, POSTs it to /api/predict and parses a 200 reply with
 * QDatApiClient.parsePrediction. QDatApiClient.requestPrediction constructs the task after
 * checking isConfigured and executes it. doInBackground runs off the main thread, and
 * onPostExecute delivers the PredictionResult or the error text to the callback on the main
 * thread. Non-200 replies become errors carrying the server's body, or just the status when there
 * is no body.
 */
package com.mitalor.qdat.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PredictionCallback;

/**
 * Task for making shelf-life predictions via the API.
 */
class PredictionTask extends AsyncTask<Void, Void, QDatApiClient.ApiResponse<QDatApiClient.PredictionResult>> {
    final QDatApiClient client;
    final String modelId;
    final String tagId;
    /**
     * Held by reference and iterated on the background thread, so the caller's list should stay
     * unchanged until the callback fires.
     */
    final List<QDatApiClient.TemperatureDataPoint> temperatureData;
    final QDatApiClient.ApiCallback callback;

    public PredictionTask(QDatApiClient client, String modelId, String tagId,
                         List<QDatApiClient.TemperatureDataPoint> temperatureData,
                         PredictionCallback callback) {
        this.client = client;
        this.modelId = modelId;
        this.tagId = tagId;
        this.temperatureData = temperatureData;
        this.callback = callback;
    }

    @Override
    public final QDatApiClient.ApiResponse<QDatApiClient.PredictionResult> doInBackground(Void... voids) {
        try {
            Log.d("QDatApiClient", "Preparing prediction request for model: " + modelId + ", tag: " + tagId);
            Log.d("QDatApiClient", "Temperature data points: " + temperatureData.size());

            JSONObject requestBody = new JSONObject();
            // The model id is sent under food_type, the same field parseModels reads a model's id
            // from first.
            requestBody.put("food_type", modelId);
            requestBody.put("tag_id", tagId);

            JSONArray tempArray = new JSONArray();
            // Timestamps are formatted in UTC with a literal Z suffix, and Locale.US keeps the
            // digits ASCII whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            for (QDatApiClient.TemperatureDataPoint point : temperatureData) {
                JSONObject obj = new JSONObject();
                // point.timestamp is in seconds; multiplying by 1000 gives the milliseconds Date
                // expects, so 90 becomes 90000 ms, and the output is formatted to whole seconds.
                obj.put("timestamp", sdf.format(new Date(point.timestamp * 1000)));
                obj.put("temperature", point.temperature);
                tempArray.put(obj);
            }

            requestBody.put("temperature_data", tempArray);

            String requestBodyStr = requestBody.toString();
            Log.d("QDatApiClient", "Request body: " + requestBodyStr);

            URL url = new URL(QDatApiClient.getApiUrl(client) + "/api/predict");
            Log.d("QDatApiClient", "Sending prediction request to: " + url.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-API-Key", QDatApiClient.getApiKey(client));
            // Prediction gets 30000 ms for connect and read, the longest limit of the three tasks.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Output must be enabled before getOutputStream is called, which gives the POST its
            // body.
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            // The body is encoded as UTF-8 to match the JSON content type; closing the stream
            // completes the body before the status is read.
            os.write(requestBodyStr.getBytes("UTF-8"));
            os.close();

            int responseCode = conn.getResponseCode();
            Log.d("QDatApiClient", "Prediction response code: " + responseCode);

            BufferedReader br;
            // A 200 reads the input stream and other statuses read the error stream. The error
            // stream is null when the server sent no body, so that case returns early with only
            // the status, for example "API Error: HTTP 503".
            if (responseCode == 200) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else if (conn.getErrorStream() == null) {
                // An answer with no body: its status is the error
                return new QDatApiClient.ApiResponse<>(false, null, "API Error: HTTP " + responseCode);
            } else {
                br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            }

            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
            br.close();

            String responseStr = response.toString();
            Log.d("QDatApiClient", "Prediction response: " + responseStr);

            // Only a 200 body is parsed; any other status returns the raw server text after "API
            // Error: ".
            if (responseCode == 200) {
                QDatApiClient.PredictionResult result = QDatApiClient.parsePrediction(client, responseStr);
                Log.d("QDatApiClient", "Prediction parsed successfully: quality=" + result.quality +
                      ", confidence=" + result.confidence);
                return new QDatApiClient.ApiResponse<>(true, result, null);
            } else {
                Log.e("QDatApiClient", "Prediction API error: " + responseStr);
                return new QDatApiClient.ApiResponse<>(false, null, "API Error: " + responseStr);
            }
        } catch (Exception e) {
            Log.e("QDatApiClient", "Error making prediction", e);
            // Any exception ends here and its message becomes the error, including an I/O failure
            // or a JSONException from building the body or from parsePrediction.
            return new QDatApiClient.ApiResponse<>(false, null, e.getMessage());
        }
    }

    @Override
    public final void onPostExecute(QDatApiClient.ApiResponse<QDatApiClient.PredictionResult> response) {
        if (response.success) {
            callback.onSuccess(response.data);
        } else {
            callback.onError(response.error);
        }
    }
}
