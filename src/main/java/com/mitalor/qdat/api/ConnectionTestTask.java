/*
 * Probes the configured server with a GET on /api/models using the stored key, and turns the
 * outcome into a readable status string. QDatApiClient.testConnection sets the client and callback
 * fields and then executes the task. doInBackground runs off the main thread and builds an
 * ApiResponse, which onPostExecute hands to the callback on the main thread. On success the status
 * message travels as data; on failure it travels as the error text.
 */
package com.mitalor.qdat.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for testing API connection health and verifying server accessibility.
 */
class ConnectionTestTask extends AsyncTask<Void, Void, QDatApiClient.ApiResponse<String>> {
	/**
	 * Both fields are set by QDatApiClient.testConnection before execute and must be non-null,
	 * since both task phases dereference them.
	 */
	QDatApiClient client;
	QDatApiClient.ApiCallback<String> callback;

	@Override
	public final QDatApiClient.ApiResponse<String> doInBackground(Void... voids) {
		try {
			String testUrl = QDatApiClient.getApiUrl(client) + "/api/models";
			Log.d("QDatApiClient", "Testing connection to: " + testUrl);

			// Mask the API key for logging
			String maskedKey = "***";
			Log.d("QDatApiClient", "Using API key: " + maskedKey);

			URL url = new URL(testUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-API-Key", QDatApiClient.getApiKey(client));
			// Short 5000 ms limits on connecting and reading keep the probe from hanging; a
			// timeout surfaces as SocketTimeoutException and gets the timeout message below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);

			// getResponseCode sends the request and waits for the status, so network failures
			// surface here and are sorted by the catch clauses at the bottom.
			int responseCode = conn.getResponseCode();
			Log.d("QDatApiClient", "testConnection response code: " + responseCode);

			if (responseCode == 200) {
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder response = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line);
				}
				br.close();

				String responseBody = response.toString();
				Log.d("QDatApiClient", "testConnection response: " + responseBody);

				try {
					// Fields are checked in the same order parseModels uses: trained_models, then
					// models, then data, and the first key present wins. For a body
					// {"models":[a,b,c]} the message is "Connection successful! Found 3 models." A
					// key that is present but does not hold an array throws into the catch.
					JSONObject jsonResponse = new JSONObject(responseBody);
					Iterator<String> keys = jsonResponse.keys();
					StringBuilder keysFound = new StringBuilder();
					while (keys.hasNext()) {
						if (keysFound.length() > 0) keysFound.append(", ");
						keysFound.append(keys.next());
					}
					Log.d("QDatApiClient", "Response keys: " + keysFound.toString());

					// Check known list fields in order
					if (jsonResponse.has("trained_models")) {
						JSONArray models = jsonResponse.getJSONArray("trained_models");
						return new QDatApiClient.ApiResponse<>(true, "Connection successful! Found " + models.length() + " food models.", null);
					} else if (jsonResponse.has("models")) {
						JSONArray models = jsonResponse.getJSONArray("models");
						return new QDatApiClient.ApiResponse<>(true, "Connection successful! Found " + models.length() + " models.", null);
					} else if (jsonResponse.has("data")) {
						JSONArray models = jsonResponse.getJSONArray("data");
						return new QDatApiClient.ApiResponse<>(true, "Connection successful! Found " + models.length() + " models.", null);
					} else {
						return new QDatApiClient.ApiResponse<>(true, "Connection successful! Response keys: " + keysFound.toString(), null);
					}
				} catch (JSONException e) {
					// Try parsing as direct array
					try {
						// A top-level array is counted directly; a 200 whose body is neither an
						// object nor an array is still reported as success, just without a count.
						JSONArray d = new JSONArray(responseBody);
						return new QDatApiClient.ApiResponse<>(true, "Connection successful! Found " + d.length() + " models.", null);
					} catch (JSONException e2) {
						return new QDatApiClient.ApiResponse<>(true, "Connection successful!", null);
					}
				}
			} else if (responseCode == 401) {
				return new QDatApiClient.ApiResponse<>(false, null, "Invalid API key");
			} else if (responseCode == 404) {
				return new QDatApiClient.ApiResponse<>(false, null, "API endpoint not found. Check URL.");
			} else {
				return new QDatApiClient.ApiResponse<>(false, null, "HTTP " + responseCode);
			}
		} catch (UnknownHostException e) {
			return new QDatApiClient.ApiResponse<>(false, null, "Cannot reach server. Check URL and internet connection.");
		} catch (SocketTimeoutException e) {
			return new QDatApiClient.ApiResponse<>(false, null, "Connection timeout. Server may be down.");
		} catch (Exception e) {
			Log.e("QDatApiClient", "Error testing connection", e);
			return new QDatApiClient.ApiResponse<>(false, null, "Error: " + e.getMessage());
		}
	}

	@Override
	public final void onPostExecute(QDatApiClient.ApiResponse<String> response) {
		// Every return in doInBackground sets exactly one of data and error, so each branch passes
		// the field that is filled.
		if (response.success) {
			callback.onSuccess(response.data);
		} else {
			callback.onError(response.error);
		}
	}
}
