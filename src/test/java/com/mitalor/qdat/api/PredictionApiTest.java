package com.mitalor.qdat.api;

import static com.mitalor.qdat.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mitalor.qdat.MainActivity;
import com.mitalor.qdat.api.server.PredictionServer;
import com.mitalor.qdat.base.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PredictionApiTest {
    private static final String MODELS = "[{\"food_type\":\"fresh_fish\",\"name\":\"Fresh fish\",\"shelf_life_days\":7,"
            + "\"reference_temp_c\":0,\"q10\":3.5},{\"food_type\":\"minced_meat\",\"name\":\"Minced meat\","
            + "\"shelf_life_days\":4,\"reference_temp_c\":2,\"q10\":3}]";
    private PredictionServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void startServerAndApp() throws Exception {
        server = new PredictionServer(0, "test-key", new JSONArray(MODELS));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    @After
    public void stop() {
        screen.destroy();
        server.stop();
    }

    private void configure(boolean enabled) {
        main.getSharedPreferences("PredictApiSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("api_enabled", enabled).putString("api_key", "test-key")
                .putString("api_url", "http://127.0.0.1:" + server.getPort()).commit();
    }

    /** The message of the dialog that shows once the app's AsyncTasks are done. */
    private String shownMessage(AlertDialog before) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** A read of one sample: too few for a prediction. */
    private static ArrayList<QDatApiClient.TemperatureDataPoint> oneSample() {
        QDatApiClient.TemperatureDataPoint point = new QDatApiClient.TemperatureDataPoint();
        point.timestamp = 1796083200L;
        point.temperature = 4;
        return new ArrayList<>(List.of(point));
    }

    @Test
    public void settingsDialogSavesAndTestsTheConnection() throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_predict_api));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView result = dialog.findViewById(R.id.tv_api_test_result);
        assertEquals("https://model.qdat.io", ((EditText) dialog.findViewById(R.id.et_api_url)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_api_enabled)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_api_url)).setText("http://127.0.0.1:" + server.getPort());
        ((EditText) dialog.findViewById(R.id.et_api_key)).setText("test-key");
        dialog.findViewById(R.id.btn_api_test).performClick();
        idleUntil(() -> result.getText().toString().startsWith("Connection"));
        assertEquals("Connection successful! Found 2 food models.", result.getText().toString());

        ((EditText) dialog.findViewById(R.id.et_api_key)).setText("wrong");
        dialog.findViewById(R.id.btn_api_test).performClick();
        idleUntil(() -> !result.getText().toString().startsWith("Testing"));
        assertEquals("Invalid API key", result.getText().toString());

        ((EditText) dialog.findViewById(R.id.et_api_key)).setText("test-key");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QDatApiClient client = new QDatApiClient(main);
        assertTrue(client.isConfigured());
        assertEquals("test-key", QDatApiClient.getApiKey(client));
    }

    @Test
    public void modelListParsesEachShapeTheServerMayAnswer() throws Exception {
        QDatApiClient client = new QDatApiClient(main);
        String items = "[{\"food_type\":\"fish\",\"id\":\"x\",\"name\":\"Fish\",\"model_file\":\"fish.pkl\"},"
                + "{\"id\":\"meat\",\"name\":\"Meat\",\"category\":\"Meat\",\"description\":\"Minced\"}]";
        for (String key : new String[] {"trained_models", "models", "data"}) {
            List<QDatApiClient.FoodModel> models = QDatApiClient.parseModels(client, "{\"" + key + "\":" + items + "}");
            assertEquals("fish|Fish||fish.pkl", models.get(0).id + "|" + models.get(0).name + "|"
                    + models.get(0).category + "|" + models.get(0).description);
            assertEquals("meat|Meat|Meat|Minced", models.get(1).id + "|" + models.get(1).name + "|"
                    + models.get(1).category + "|" + models.get(1).description);
        }
        List<QDatApiClient.FoodModel> bare = QDatApiClient.parseModels(client,
                "[{\"id\":\"greens\",\"name\":\"Leafy greens\",\"category\":\"Produce\"}]");
        assertEquals("greens|Leafy greens|Produce", bare.get(0).id + "|" + bare.get(0) + "|" + bare.get(0).category);
    }

    @Test
    public void errorAnswersShowApiErrorAndAnApiThatIsOffIsNotConfigured() throws Exception {
        configure(true);
        PredictionDialogs.predictShelfLife(main, "E2C117010000000000000007", oneSample());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog models = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(models.getListView()).performItemClick(1);
        assertEquals("API Error: {\"detail\":\"temperature_data needs at least 2 readings\"}", shownMessage(models));

        configure(false);
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        PredictionDialogs.predictShelfLife(main, "E2C117010000000000000007", oneSample());
        assertEquals("API not configured", shownMessage(before));
    }
}
