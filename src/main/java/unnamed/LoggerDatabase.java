package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitalor.qdat.models.TagInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's history: one logger_reading row per finished logger read, and one tag_history row per tag the
 * inventory has seen. Its queries are DbQueryFunction's kinds, run on the database as Room runs a DAO call.
 */
public final class LoggerDatabase extends SQLiteOpenHelper {
    private static final String NAME = "qdat_history.db";
    private static final int VERSION = 1;
    private static LoggerDatabase instance;
    private final Context context;

    private LoggerDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    public static synchronized LoggerDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LoggerDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logger_reading (id INTEGER PRIMARY KEY AUTOINCREMENT, epc TEXT NOT NULL,"
                + " read_timestamp INTEGER NOT NULL, arm_timestamp INTEGER NOT NULL,"
                + " log_interval_seconds INTEGER NOT NULL, sample_count INTEGER NOT NULL, samples_json TEXT,"
                + " temp_min_c REAL NOT NULL, temp_max_c REAL NOT NULL, temp_avg_c REAL NOT NULL,"
                + " violations_below INTEGER NOT NULL, violations_above INTEGER NOT NULL, lower_limit_c REAL,"
                + " upper_limit_c REAL, lat REAL, lon REAL, is_partial INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE tag_history (epc TEXT NOT NULL PRIMARY KEY, tid TEXT, user_data TEXT, pc_word INTEGER,"
                + " is_opus INTEGER NOT NULL, first_seen INTEGER NOT NULL, last_seen INTEGER NOT NULL,"
                + " detection_count INTEGER NOT NULL, last_rssi INTEGER NOT NULL, last_oc_rssi INTEGER, last_temp_c REAL,"
                + " last_battery_v REAL, last_state TEXT, last_lat REAL, last_lon REAL, last_altitude REAL,"
                + " registered INTEGER NOT NULL, tag_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a read: its samples ({index, temp} in order), their min/max/avg degC and the alarm counts. */
    public void saveReading(String epc, long armTime, int interval, ArrayList<TemperatureReading> readings, int below, int above,
            Double lowerLimit, Double upperLimit, Double latitude, Double longitude, boolean partial)
            throws JSONException {
        JSONArray samples = new JSONArray();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
        for (TemperatureReading reading : readings) {
            samples.put(new JSONObject().put("index", reading.sampleIndex).put("temp", reading.celsius));
            min = Math.min(min, reading.celsius);
            max = Math.max(max, reading.celsius);
            sum += reading.celsius;
        }
        ContentValues row = new ContentValues();
        row.put("epc", epc);
        row.put("read_timestamp", System.currentTimeMillis());
        row.put("arm_timestamp", armTime);
        row.put("log_interval_seconds", interval);
        row.put("sample_count", readings.size());
        row.put("samples_json", samples.toString());
        row.put("temp_min_c", min);
        row.put("temp_max_c", max);
        row.put("temp_avg_c", sum / readings.size());
        row.put("violations_below", below);
        row.put("violations_above", above);
        row.put("lower_limit_c", lowerLimit);
        row.put("upper_limit_c", upperLimit);
        row.put("lat", latitude);
        row.put("lon", longitude);
        row.put("is_partial", partial ? 1 : 0);
        getWritableDatabase().insertOrThrow("logger_reading", null, row);
    }

    /** Runs DbQueryFunction's query of the given kind in a transaction, and gives its result. */
    private Object run(int kind) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = new DbQueryFunction(kind).invoke(new SQLiteConnection(db));
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** The saved readings, newest first. */
    @SuppressWarnings("unchecked")
    public ArrayList<LoggerReading> getAllReadings() {
        return (ArrayList<LoggerReading>) run(10);
    }

    public int getReadingCount() {
        return (Integer) run(11);
    }

    /** The samples of all saved readings; null when there are none. */
    public Long getTotalSampleCount() {
        return (Long) run(13);
    }

    public int deleteAllReadings() {
        return (Integer) run(12);
    }

    public int getTagCount() {
        return (Integer) run(24);
    }

    public int getOpusTagCount() {
        return (Integer) run(23);
    }

    /** When the first tag of the history was seen, epoch ms; null when there is none. */
    public Long getFirstSeen() {
        return (Long) run(18);
    }

    public int deleteTagHistory() {
        return (Integer) run(17);
    }

    /**
     * Records an inventory read of the tag: first/last seen, detections added, last RSSI, PC, memory, Opus
     * measurement and state, and location where the tag has them.
     */
    public void updateTagHistory(TagInfo tag, int detections) {
        ContentValues row = new ContentValues();
        if (tag.tid != null) row.put("tid", tag.tid);
        if (tag.userData != null) row.put("user_data", tag.userData);
        row.put("pc_word", tag.pc);
        row.put("is_opus", TidUtil.isOpusTid(tag.tid) ? 1 : 0);
        row.put("last_seen", tag.lastInventoryTime);
        row.put("last_rssi", tag.rssi);
        if (tag.opusInfo != null) {
            OpusMeasurement measurement = tag.opusInfo.measurement;
            row.put("last_oc_rssi", measurement.onChipRssi);
            if (!Double.isNaN(measurement.temperature)) row.put("last_temp_c", measurement.temperature);
            if (!Double.isNaN(measurement.batteryVoltage)) row.put("last_battery_v", measurement.batteryVoltage);
            row.put("last_state", StateFormatter.displayName(tag.opusInfo.getStatus()));
        }
        if (tag.hasGps()) {
            row.put("last_lat", tag.latitude);
            row.put("last_lon", tag.longitude);
            row.put("last_altitude", tag.gpsAltitude);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (db.update("tag_history", row, "epc = ?", new String[]{tag.epc}) > 0) {
                db.execSQL("UPDATE tag_history SET detection_count = detection_count + ? WHERE epc = ?",
                        new Object[]{detections, tag.epc});
            } else {
                row.put("epc", tag.epc);
                row.put("first_seen", tag.lastInventoryTime);
                row.put("detection_count", detections);
                row.put("registered", 0);
                db.insertOrThrow("tag_history", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
