package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scan outbox: every scan payload is appended, one JSON line each, to the document the
 * settings name, or to mqtt_outbox.jsonl in the app's files.
 */
public final class MqttOutbox {
    public static volatile MqttOutbox instance;

    private final Context context;
    private final Uri queueUri;

    public MqttOutbox(Context context, Uri queueUri) {
        this.context = context.getApplicationContext();
        this.queueUri = queueUri;
    }

    public synchronized void enqueue(String epc, String topic, String payload) {
        try (OutputStream out = queueUri != null
                ? context.getContentResolver().openOutputStream(queueUri, "wa")
                : new FileOutputStream(context.getFileStreamPath("mqtt_outbox.jsonl"), true)) {
            JSONObject line = new JSONObject();
            line.put("epc", epc);
            line.put("topic", topic);
            line.put("queued_at", System.currentTimeMillis() / 1000L);
            line.put("payload", payload);
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e("MqttOutbox", "Could not record scan of " + epc, e);
        }
    }
}
