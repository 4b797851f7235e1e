package com.mitalor.qdat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalor.qdat.api.cloud.CloudDtos.EventData;
import com.mitalor.qdat.api.cloud.CloudDtos.TagDetail;
import com.mitalor.qdat.api.cloud.CloudDtos.TagDto;
import com.mitalor.qdat.api.cloud.CloudDtos.TagEvent;
import com.mitalor.qdat.api.cloud.CloudDtos.TagUpdate;
import com.mitalor.qdat.api.cloud.CloudDtos.UploadImageResponse;
import com.mitalor.qdat.api.cloud.QdatCloudApi;
import com.mitalor.qdat.api.cloud.SecureApiStorage;
import com.mitalor.qdat.base.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A tag's record in the QDAT cloud, found by its EPC: its detail, images and events. A field that
 * {@link TagUpdate} holds is edited by a click and saved with updateTag; an image is deleted by a click;
 * a photo taken with the camera screen is uploaded to the tag's images.
 */
public class CloudTagActivity extends AppCompatActivity {
    public static final String EXTRA_EPC = "com.mitalor.qdat.extra.EPC";
    private static final int REQUEST_PHOTO = 1;
    private static final Gson GSON = new Gson();
    private static final Gson WITH_NULLS = new GsonBuilder().serializeNulls().create();

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final ArrayList<Runnable> rowActions = new ArrayList<>();
    private SecureApiStorage storage;
    private QdatCloudApi api;
    private TextView status;
    private Button photoButton;
    private ArrayAdapter<String> rows;
    private String tagId;
    private TagDetail detail;
    private List<TagEvent> events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_tag);
        String epc = getIntent().getStringExtra(EXTRA_EPC);
        setTitle(epc);
        status = findViewById(R.id.tv_cloud_status);
        photoButton = findViewById(R.id.btn_cloud_photo);
        photoButton.setOnClickListener(v -> startActivityForResult(new Intent(this, CameraCaptureActivity.class), REQUEST_PHOTO));
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_cloud_tag);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (rowActions.get(position) != null) rowActions.get(position).run();
        });
        storage = new SecureApiStorage(this);
        if (storage.token().isEmpty() || storage.organisationId().isEmpty()) {
            status.setText(R.string.cloud_not_signed_in);
            return;
        }
        api = storage.createApi();
        run(() -> {
            TagDto found = find(epc);
            if (found == null) return () -> status.setText(R.string.cloud_tag_not_found);
            TagDetail tag = fetch(api.getTag(storage.bearer(), storage.organisationId(), found.id));
            List<TagEvent> history = fetch(api.getTagEvents(storage.bearer(), storage.organisationId(), found.id, 0, 50));
            return () -> {
                tagId = found.id;
                events = history;
                show(tag);
            };
        });
    }

    @Override
    public void onDestroy() {
        io.shutdown();
        super.onDestroy();
    }

    /** The body of a successful call; a non-2xx answer throws. Blocking. */
    static <T> T fetch(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful() || response.body() == null) throw new HttpException(response);
        return response.body();
    }

    /** Runs cloud calls off the main thread, then the screen update they return on it; a failure shows in the status. */
    private void run(Callable<Runnable> work) {
        io.execute(() -> {
            Runnable update;
            try {
                update = work.call();
            } catch (Exception e) {
                update = () -> status.setText(getString(R.string.cloud_failed, e.getMessage()));
            }
            runOnUiThread(update);
        });
    }

    /** The organisation's tag whose EPC is this one, or null. */
    private TagDto find(String epc) throws IOException {
        for (TagDto tag : fetch(api.searchTags(storage.bearer(), storage.organisationId(), epc, 10)).data) {
            if (epc.equalsIgnoreCase(tag.epcid)) return tag;
        }
        return null;
    }

    private void show(TagDetail tag) {
        detail = tag;
        status.setText("");
        photoButton.setEnabled(true);
        rows.clear();
        rowActions.clear();
        JsonObject editable = WITH_NULLS.toJsonTree(GSON.fromJson(GSON.toJsonTree(tag), TagUpdate.class)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : WITH_NULLS.toJsonTree(tag).getAsJsonObject().entrySet()) {
            String key = field.getKey();
            String value = field.getValue().isJsonNull() ? ""
                    : field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString();
            if (key.equals("images") || (value.isEmpty() && !editable.has(key))) continue;
            addRow(getString(R.string.cloud_field_format, key, value), editable.has(key) ? () -> editField(key, value) : null);
        }
        List<String> images = tag.images != null ? tag.images : new ArrayList<>();
        addRow(getString(R.string.cloud_images_format, images.size()), null);
        for (int i = 0; i < images.size(); i++) {
            int index = i;
            addRow(getString(R.string.cloud_image_format, i + 1, images.get(i)), () -> confirmDelete(index));
        }
        addRow(getString(R.string.cloud_events_format, events.size()), null);
        for (TagEvent event : events) {
            addRow(describe(event), null);
        }
    }

    private void addRow(String text, Runnable action) {
        rows.add(text);
        rowActions.add(action);
    }

    /** An event line: time, event and reader, then what it measured. */
    private static String describe(TagEvent event) {
        StringBuilder line = new StringBuilder(event.timestamp + "  " + event.event);
        if (event.readerId != null) line.append(" (").append(event.readerId).append(")");
        EventData data = event.data;
        if (data != null) {
            if (data.state != null) line.append(", ").append(data.state);
            if (data.temperature != null) line.append(String.format(Locale.US, ", %.2f \u00b0C", data.temperature));
            if (data.batteryVoltage != null) line.append(String.format(Locale.US, ", %.2f V", data.batteryVoltage));
            if (data.rssi != null) line.append(", RSSI ").append(data.rssi).append(" dBm");
        }
        return line.toString();
    }

    /** Edits one field; saving sends it with updateTag and shows the tag the cloud answers. */
    private void editField(String key, String value) {
        EditText input = new EditText(this);
        input.setText(value);
        new AlertDialog.Builder(this)
                .setTitle(key)
                .setView(input)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    JsonObject change = new JsonObject();
                    change.addProperty(key, input.getText().toString());
                    TagUpdate update = GSON.fromJson(change, TagUpdate.class);
                    run(() -> {
                        TagDetail saved = fetch(api.updateTag(storage.bearer(), storage.organisationId(), tagId, update));
                        return () -> show(saved);
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void confirmDelete(int index) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cloud_delete_image)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> run(() -> {
                    UploadImageResponse left = fetch(api.deleteImage(storage.bearer(), storage.organisationId(), tagId, index));
                    return () -> showImages(left);
                }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The camera screen's photo goes to the tag's images. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            uploadPhoto(new File(data.getStringExtra("com.mitalor.qdat.extra.PHOTO_PATH")));
        }
    }

    /** Uploads a JPEG photo to the tag's images. */
    private void uploadPhoto(File photo) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", photo.getName(),
                RequestBody.create(photo, MediaType.parse("image/jpeg")));
        run(() -> {
            UploadImageResponse uploaded = fetch(api.uploadImage(storage.bearer(), storage.organisationId(), tagId, part));
            return () -> showImages(uploaded);
        });
    }

    private void showImages(UploadImageResponse answer) {
        detail.images = answer.images;
        show(detail);
    }
}
