package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The device's history of logger reads: one logger_reading row per finished read. */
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
            samples.put(new JSONObject().put("index", reading.sampleIndex).put("temp", (double) reading.celsius));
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
}
