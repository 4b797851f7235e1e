package unnamed;

import java.util.Locale;

/** Reads a log interval such as "30s", "10m", "2h" or "1d"; a plain number is seconds. */
public final class IntervalParser {

    /** The interval in seconds, or 0 when it cannot be read. */
    public static int toSeconds(String interval) {
        String text = interval.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return 0;
        int unit = text.endsWith("d") ? 86400 : text.endsWith("h") ? 3600 : text.endsWith("m") ? 60 : 1;
        if (!Character.isDigit(text.charAt(text.length() - 1))) text = text.substring(0, text.length() - 1);
        try {
            return Integer.parseInt(text.trim()) * unit;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
