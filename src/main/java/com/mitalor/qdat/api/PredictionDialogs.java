package com.mitalor.qdat.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mitalor.qdat.base.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ModelListCallback;
import unnamed.PredictionCallback;

/** The shelf-life prediction as the user meets it: the "Prediction API" settings, and a prediction from a read. */
public final class PredictionDialogs {

    private PredictionDialogs() {
    }

    /** Edits the settings that {@link QDatApiClient} reads; the test button saves them and tests the connection. */
    public static void showSettings(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("PredictApiSettings", Context.MODE_PRIVATE);
        QDatApiClient current = new QDatApiClient(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_predict_api_settings, null);
        CheckBox enabled = view.findViewById(R.id.cb_api_enabled);
        EditText url = view.findViewById(R.id.et_api_url);
        EditText key = view.findViewById(R.id.et_api_key);
        TextView testResult = view.findViewById(R.id.tv_api_test_result);
        enabled.setChecked(prefs.getBoolean("api_enabled", false));
        url.setText(QDatApiClient.getApiUrl(current));
        key.setText(QDatApiClient.getApiKey(current));
        Runnable save = () -> prefs.edit()
                .putBoolean("api_enabled", enabled.isChecked())
                .putString("api_url", url.getText().toString().trim())
                .putString("api_key", key.getText().toString().trim())
                .apply();
        view.findViewById(R.id.btn_api_test).setOnClickListener(v -> {
            save.run();
            testResult.setText(R.string.predict_api_testing);
            new QDatApiClient(activity).testConnection(new QDatApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    testResult.setText(message);
                }

                @Override
                public void onError(String error) {
                    testResult.setText(error);
                }
            });
        });
        new AlertDialog.Builder(activity)
                .setTitle(R.string.predict_api_settings)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> save.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Offers the server's food models, sends the tag's samples for the one picked and shows the prediction. */
    public static void predictShelfLife(Activity activity, String tagId,
                                        ArrayList<QDatApiClient.TemperatureDataPoint> samples) {
        QDatApiClient client = new QDatApiClient(activity);
        client.fetchModels(new ModelListCallback() {
            @Override
            public void onSuccess(List<QDatApiClient.FoodModel> models) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.predict_pick_model)
                        .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, models),
                                (dialog, which) -> client.requestPrediction(models.get(which).id, tagId, samples,
                                        new PredictionCallback() {
                                            @Override
                                            public void onSuccess(QDatApiClient.PredictionResult result) {
                                                show(activity, activity.getString(R.string.predict_result_format,
                                                        result.predictedShelfLifeDays, result.quality,
                                                        result.confidence, result.recommendation));
                                            }

                                            @Override
                                            public void onError(String error) {
                                                show(activity, error);
                                            }
                                        }))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }

            @Override
            public void onError(String error) {
                show(activity, error);
            }
        });
    }

    private static void show(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.predict_shelf_life)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
