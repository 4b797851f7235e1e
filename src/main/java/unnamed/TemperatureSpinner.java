package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/** The arm dialog's temperature limit choice: -40.0 to 85.0 degC in steps of 0.5. */
public final class TemperatureSpinner {
    private static final float LOWEST = -40f;
    private static final float STEP = 0.5f;
    private static final int COUNT = 251;

    /** Fills the spinner with the temperatures and selects the one nearest to celsius. */
    public static void setTemperature(Activity activity, Spinner spinner, float celsius) {
        String[] labels = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            labels[i] = TemperatureFormatter.format(activity, LOWEST + i * STEP, 1);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, Math.min(COUNT - 1, Math.round((celsius - LOWEST) / STEP))));
    }

    /** The temperature selected, degC. */
    public static float getTemperature(Spinner spinner) {
        return LOWEST + spinner.getSelectedItemPosition() * STEP;
    }
}
