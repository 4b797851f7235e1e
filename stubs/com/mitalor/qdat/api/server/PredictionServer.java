// Stand-in for the QDAT shelf-life prediction server (the app's default api_url), which can't be had.
// A JDK HTTP server on 127.0.0.1 that lists the food models it is started with (GET /api/models) and
// predicts from the temperatures it is sent (POST /api/predict), with the X-API-Key check. Each model gives
// its shelf life in days at a reference temperature and a Q10; every day logged at T uses up
// Q10^((T - reference)/10) days of it. The answer gives the days left at the reference temperature,
// PLOR (percent of the shelf life used up) and MLOR (mean rate of use over the log, 1 = reference).
package com.mitalor.qdat.api.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionServer {
    private final HttpServer server;
    private final String apiKey;
    private final JSONArray models;

    /** Binds 127.0.0.1 on the port (0 = a free one) and starts serving. */
    public PredictionServer(int port, String apiKey, JSONArray models) throws IOException {
        this.apiKey = apiKey;
        this.models = models;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: PORT API_KEY MODELS_JSON_FILE. */
    public static void main(String[] args) throws Exception {
        JSONArray models = new JSONArray(new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
        PredictionServer server = new PredictionServer(Integer.parseInt(args[0]), args[1], models);
        System.out.println("Prediction API at http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (!path.equals("/api/models") && !path.equals("/api/predict")) {
                answer(exchange, 404, detail("Not Found"));
            } else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("X-API-Key"))) {
                answer(exchange, 401, detail("Invalid API key"));
            } else if (path.equals("/api/models") && method.equals("GET")) {
                answer(exchange, 200, new JSONObject().put("trained_models", models));
            } else if (path.equals("/api/predict") && method.equals("POST")) {
                predict(exchange, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                answer(exchange, 405, detail("Method Not Allowed"));
            }
        } catch (JSONException | RuntimeException e) {
            answer(exchange, 422, detail("Invalid request: " + e.getMessage()));
        }
    }

    private void predict(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        JSONObject model = null;
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("food_type").equals(request.getString("food_type"))) {
                model = models.getJSONObject(i);
            }
        }
        if (model == null) {
            answer(exchange, 404, detail("Model not found: " + request.getString("food_type")));
            return;
        }
        JSONArray data = request.getJSONArray("temperature_data");
        if (data.length() < 2) {
            answer(exchange, 422, detail("temperature_data needs at least 2 readings"));
            return;
        }
        double shelfLife = model.getDouble("shelf_life_days");
        double reference = model.getDouble("reference_temp_c");
        double q10 = model.getDouble("q10");
        double usedDays = 0;
        JSONObject previous = data.getJSONObject(0);
        for (int i = 1; i < data.length(); i++) {
            JSONObject point = data.getJSONObject(i);
            double days = (seconds(point) - seconds(previous)) / 86400.0;
            double temperature = (previous.getDouble("temperature") + point.getDouble("temperature")) / 2;
            usedDays += days * Math.pow(q10, (temperature - reference) / 10);
            previous = point;
        }
        double loggedDays = (seconds(previous) - seconds(data.getJSONObject(0))) / 86400.0;
        double left = Math.max(0, shelfLife - usedDays);
        String message = left <= 0 ? "Shelf life used up: discard the product."
                : String.format(Locale.US, "Use within %.1f days if kept at %.0f \u00b0C.", left, reference);
        answer(exchange, 200, new JSONObject()
                .put("predicted_shelf_life_days", left)
                .put("MLOR", loggedDays > 0 ? usedDays / loggedDays : 1)
                .put("PLOR", Math.min(100, 100 * usedDays / shelfLife))
                .put("status", left <= 0 ? "spoiled" : "ok")
                .put("message", message));
    }

    private static long seconds(JSONObject point) throws JSONException {
        return Instant.parse(point.getString("timestamp")).getEpochSecond();
    }

    private static JSONObject detail(String text) {
        return new JSONObject(Map.of("detail", text));
    }

    private static void answer(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
