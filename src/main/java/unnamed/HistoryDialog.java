package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The main menu's "History": the saved logger readings and the tag-history counts, which "Clear" deletes. */
public final class HistoryDialog {

    public static void show(Activity activity) {
        LoggerDatabase database = LoggerDatabase.getInstance(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_history, null);
        TextView counts = view.findViewById(R.id.tv_history_counts);
        ArrayAdapter<String> readings = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.lv_history)).setAdapter(readings);
        Runnable refresh = () -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Long samples = database.getTotalSampleCount();
            Long firstSeen = database.getFirstSeen();
            counts.setText(activity.getString(R.string.history_counts, database.getReadingCount(),
                    samples == null ? 0 : samples, database.getTagCount(), database.getOpusTagCount(),
                    firstSeen == null ? "--" : format.format(new Date(firstSeen))));
            readings.clear();
            for (LoggerReading reading : database.getAllReadings()) {
                readings.add(activity.getString(R.string.history_reading_row, reading.epc,
                        format.format(new Date(reading.readTimestamp)), reading.sampleCount,
                        reading.isPartial ? activity.getString(R.string.history_partial) : "",
                        TemperatureFormatter.format(activity, reading.tempMinC, 1),
                        TemperatureFormatter.format(activity, reading.tempAvgC, 1),
                        TemperatureFormatter.format(activity, reading.tempMaxC, 1),
                        reading.violationsBelow, reading.violationsAbove));
            }
        };
        refresh.run();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.history)
                .setView(view)
                .setPositiveButton(R.string.history_clear, null)
                .setNegativeButton(R.string.close, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            database.deleteAllReadings();
            database.deleteTagHistory();
            refresh.run();
        });
    }
}
