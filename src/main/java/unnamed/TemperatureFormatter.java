package unnamed;

import android.content.Context;

import java.util.Locale;

/** Temperatures as the app shows them. */
public final class TemperatureFormatter {

    /** degC with the given number of decimals, e.g. "4.5 °C". */
    public static String format(Context context, double celsius, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f \u00b0C", celsius);
    }

    public static double toFahrenheit(double celsius) {
        return celsius * 9.0 / 5.0 + 32.0;
    }
}
