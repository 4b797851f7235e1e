package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/** The arm dialog's log interval choice: the 16 intervals an Opus logger takes, in seconds (OpusLoggerManager's codes). */
public final class LogIntervalSpinner {

    /** Fills the spinner with the intervals and selects the one nearest to seconds. */
    public static void setInterval(Activity activity, Spinner spinner, int seconds) {
        String[] labels = new String[16];
        int nearest = 0;
        for (int code = 0; code < 16; code++) {
            int interval = OpusLoggerManager.decodeLogInterval(code, false);
            labels[code] = interval < 60 ? interval + " s" : interval < 3600 ? interval / 60 + " min" : interval / 3600 + " h";
            if (Math.abs(interval - seconds) < Math.abs(OpusLoggerManager.decodeLogInterval(nearest, false) - seconds)) {
                nearest = code;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(nearest);
    }

    /** The interval selected, in seconds. */
    public static int getInterval(Spinner spinner) {
        return OpusLoggerManager.decodeLogInterval(spinner.getSelectedItemPosition(), false);
    }
}
