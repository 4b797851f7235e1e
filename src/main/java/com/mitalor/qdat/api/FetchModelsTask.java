/*
 * Downloads the model list from /api/models on a background thread and converts it into FoodModel
 * objects with QDatApiClient.parseModels. QDatApiClient.fetchModels creates and executes this task
 * after its isConfigured check passes. A 200 body is parsed; any other status produces an error
 * holding the status and whatever error body could be read. Exceptions, including parse failures,
 * become the exception message, and onPostExecute routes the result to the callback on the main
 * thread.
 */
package com.mitalor.qdat.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import unnamed.ModelListCallback;

/**
 * Task for fetching available models from the API server.
 */
class FetchModelsTask extends AsyncTask<Void, Void, QDatApiClient.ApiResponse<List<QDatApiClient.FoodModel>>> {
	final QDatApiClient client;
	final QDatApiClient.ApiCallback callback;

	public FetchModelsTask(QDatApiClient client, ModelListCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public final QDatApiClient.ApiResponse<List<QDatApiClient.FoodModel>> doInBackground(Void... voids) {
		try {
            URL url = new URL(QDatApiClient.getApiUrl(client) + "/api/models");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("X-API-Key", QDatApiClient.getApiKey(client));
            // Allows 10000 ms for both connect and read, twice the connection test's limit.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            int responseCode = conn.getResponseCode();
            Log.d("QDatApiClient", "fetchModels response code: " + responseCode);

            if (responseCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();

                String responseBody = response.toString();
                Log.d("QDatApiClient", "fetchModels raw response: " + responseBody);

                // parseModels throws JSONException when no known list field or array is found; the
                // outer catch reports that as a failure carrying the exception's message.
                List<QDatApiClient.FoodModel> models = QDatApiClient.parseModels(client, responseBody);
                Log.d("QDatApiClient", "Parsed " + models.size() + " food models");

                return new QDatApiClient.ApiResponse<>(true, models, null);
            } else {
                // Read error stream for debugging
                String errorBody = "";
                // When the server sent no error body, getErrorStream returns null, the reader
                // constructor throws, and this inner catch leaves errorBody empty, giving for
                // example "HTTP 500: ".
                try {
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    StringBuilder errorResponse = new StringBuilder();
                    String errorLine;
                    while ((errorLine = errorReader.readLine()) != null) {
                        errorResponse.append(errorLine);
                    }
                    errorReader.close();
                    errorBody = errorResponse.toString();
                } catch (Exception e) {
                    // Ignore
                }
                Log.e("QDatApiClient", "fetchModels HTTP error " + responseCode + ": " + errorBody);
                return new QDatApiClient.ApiResponse<>(false, null, "HTTP " + responseCode + ": " + errorBody);
            }
        } catch (Exception e) {
			Log.e("QDatApiClient", "Error fetching models", e);
			return new QDatApiClient.ApiResponse<>(false, null, e.getMessage());
		}
	}

	@Override
	public final void onPostExecute(QDatApiClient.ApiResponse<List<QDatApiClient.FoodModel>> response) {
		// data is the parsed model list on success; error is the HTTP or exception text otherwise.
		if (response.success) {
			callback.onSuccess(response.data);
		} else {
			callback.onError(response.error);
		}
	}
}
