/* Device stand-in: Zebra DataWedge, the handheld's scanning service, answering its intent API (SET_CONFIG, workflow-status notifications, soft-scan trigger). The imager sees the image file that -Dqdat.imager names; a soft scan decodes the code in it with zxing and sends the result as the profile's intent output, the image through the content provider in pages. The host installs it, as Android starts DataWedge on the device. */
package com.symbol.datawedge;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataWedgeStandIn extends BroadcastReceiver {
    public static final String ACTION = "com.symbol.datawedge.api.ACTION";
    public static final String AUTHORITY = "com.symbol.datawedge.decode";
    static final int PAGE_SIZE = 8 * 1024;
    /** DataWedge's label types (barcodetype) of the symbologies the imager decodes. */
    static final Map<BarcodeFormat, Integer> LABEL_TYPES = new EnumMap<>(BarcodeFormat.class);
    /** The images of the decodes sent, by id, served by {@link ImageProvider}. */
    static final Map<String, byte[]> IMAGES = new HashMap<>();

    static {
        LABEL_TYPES.put(BarcodeFormat.CODE_39, 1);
        LABEL_TYPES.put(BarcodeFormat.CODABAR, 2);
        LABEL_TYPES.put(BarcodeFormat.CODE_128, 3);
        LABEL_TYPES.put(BarcodeFormat.ITF, 6);
        LABEL_TYPES.put(BarcodeFormat.CODE_93, 7);
        LABEL_TYPES.put(BarcodeFormat.UPC_A, 8);
        LABEL_TYPES.put(BarcodeFormat.UPC_E, 9);
        LABEL_TYPES.put(BarcodeFormat.EAN_8, 10);
        LABEL_TYPES.put(BarcodeFormat.EAN_13, 11);
        LABEL_TYPES.put(BarcodeFormat.PDF_417, 17);
        LABEL_TYPES.put(BarcodeFormat.DATA_MATRIX, 27);
        LABEL_TYPES.put(BarcodeFormat.QR_CODE, 28);
    }

    /** The profiles set, by the package their APP_LIST names. */
    private final Map<String, Bundle> profiles = new HashMap<>();
    /** Packages registered for workflow-status notifications. */
    private final Set<String> workflowListeners = new HashSet<>();

    /** Starts DataWedge: it listens for the intent API's broadcasts. */
    public static DataWedgeStandIn install(Context context) {
        DataWedgeStandIn dataWedge = new DataWedgeStandIn();
        context.registerReceiver(dataWedge, new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
        return dataWedge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle config = intent.getBundleExtra("com.symbol.datawedge.api.SET_CONFIG");
        if (config != null) {
            for (android.os.Parcelable app : config.getParcelableArray("APP_LIST")) {
                profiles.put(((Bundle) app).getString("PACKAGE_NAME"), config);
            }
        }
        Bundle register = intent.getBundleExtra("com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION");
        if (register != null && "WORKFLOW_STATUS".equals(register.getString("com.symbol.datawedge.api.NOTIFICATION_TYPE"))) {
            workflowListeners.add(register.getString("com.symbol.datawedge.api.APPLICATION_NAME"));
        }
        Bundle unregister = intent.getBundleExtra("com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION");
        if (unregister != null) {
            workflowListeners.remove(unregister.getString("com.symbol.datawedge.api.APPLICATION_NAME"));
        }
        if (config != null || register != null) {
            for (String listener : workflowListeners) {
                notifyWorkflowStatus(context, listener);
            }
        }
        if ("START_SCANNING".equals(intent.getStringExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER"))) {
            for (Map.Entry<String, Bundle> profile : profiles.entrySet()) {
                if (workflowListeners.contains(profile.getKey())) {
                    scan(context, profile.getKey(), profile.getValue());
                }
            }
        }
    }

    private static Bundle plugin(Bundle profile, String name) {
        for (Bundle plugin : profile.getParcelableArrayList("PLUGIN_CONFIG", Bundle.class)) {
            if (name.equals(plugin.getString("PLUGIN_NAME"))) {
                return plugin;
            }
        }
        return null;
    }

    private static boolean workflowEnabled(Bundle profile) {
        Bundle workflow = profile == null ? null : plugin(profile, "WORKFLOW");
        return workflow != null && "true".equals(profile.getString("PROFILE_ENABLED"))
                && "true".equals(workflow.getString("workflow_input_enabled"));
    }

    private void notifyWorkflowStatus(Context context, String app) {
        Bundle profile = profiles.get(app);
        Bundle notification = new Bundle();
        notification.putString("NOTIFICATION_TYPE", "WORKFLOW_STATUS");
        notification.putString("STATUS", workflowEnabled(profile) ? "WORKFLOW_RUNNING" : "WORKFLOW_DISABLED");
        if (profile != null) notification.putString("PROFILE_NAME", profile.getString("PROFILE_NAME"));
        context.sendBroadcast(new Intent("com.symbol.datawedge.api.NOTIFICATION_ACTION").setPackage(app)
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("com.symbol.datawedge.api.NOTIFICATION", notification));
    }

    /** A soft scan: decodes the imager's view; a decode goes out as the profile's intent output, else the scan goes on. */
    private void scan(Context context, String app, Bundle profile) {
        Bundle output = plugin(profile, "INTENT");
        Bundle params = output == null ? null : output.getBundle("PARAM_LIST");
        String file = System.getProperty("qdat.imager");
        if (!workflowEnabled(profile) || params == null || file == null
                || !"true".equals(params.getString("intent_output_enabled"))) {
            return;
        }
        try {
            BufferedImage view = ImageIO.read(new File(file));
            if (view == null) {
                throw new IOException("not an image");
            }
            int[] pixels = view.getRGB(0, 0, view.getWidth(), view.getHeight(), null, 0, view.getWidth());
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, LABEL_TYPES.keySet());
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(view.getWidth(), view.getHeight(), pixels))), hints);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(view, "jpg", jpeg);
            String id = String.valueOf(System.nanoTime());
            synchronized (IMAGES) {
                IMAGES.put(id, jpeg.toByteArray());
            }
            JSONObject code = new JSONObject().put("group_id", "Barcode").put("string_data", decoded.getText())
                    .put("barcodetype", String.valueOf(LABEL_TYPES.get(decoded.getBarcodeFormat())))
                    .put("data_size", decoded.getText().length());
            Intent result = new Intent(params.getString("intent_action")).setPackage(app)
                    .putExtra("decode_string", decoded.getText())
                    .putExtra("decode_result", new JSONArray().put(code).toString())
                    .putExtra("output_data_uri", pageUri(id, 0).toString());
            if (params.getString("intent_category") != null) result.addCategory(params.getString("intent_category"));
            context.sendBroadcast(result);
        } catch (NotFoundException nothingToDecode) {
            // The scan goes on until it is stopped.
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("Imager image " + file + ": " + e.getMessage(), e);
        }
    }

    static Uri pageUri(String id, int page) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(id).appendPath(String.valueOf(page)).build();
    }

    /** DataWedge's content provider: a decode's image in pages of raw_data, each naming the next_data_uri. */
    public static final class ImageProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            byte[] image;
            synchronized (IMAGES) {
                image = IMAGES.get(uri.getPathSegments().get(0));
            }
            if (image == null) {
                return null;
            }
            int page = Integer.parseInt(uri.getPathSegments().get(1));
            int from = page * PAGE_SIZE;
            int to = Math.min(image.length, from + PAGE_SIZE);
            MatrixCursor cursor = new MatrixCursor(new String[] {"raw_data", "next_data_uri", "full_data_size"});
            cursor.addRow(new Object[] {Arrays.copyOfRange(image, from, to),
                    to < image.length ? pageUri(uri.getPathSegments().get(0), page + 1).toString() : "", image.length});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
