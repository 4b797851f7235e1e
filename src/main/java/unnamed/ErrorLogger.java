package unnamed;

import android.util.Log;

import java.util.Locale;

/** Log calls and message building shared across the app. */
public final class ErrorLogger {

    public static void logError(Exception e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString());
    }

    public static void logCount(int count, String message, String tag) {
        Log.d(tag, message + count);
    }

    public static void logValue(int value, String message, String tag) {
        Log.d(tag, message + value);
    }

    public static void appendToken(String before, String token, Locale locale, String after, StringBuilder builder) {
        builder.append(before + token.toLowerCase(locale) + after);
    }

    public static void appendAndLog(StringBuilder message, String value, String tag) {
        Log.d(tag, message.append(value).toString());
    }

    public static StringBuilder concatToBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String concatMessage(String first, String second) {
        return first.concat(second);
    }
}
