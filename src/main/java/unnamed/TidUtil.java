package unnamed;

import java.util.Locale;

public final class TidUtil {
    /** First two TID words of an Opus logger. */
    public static final String OPUS_TID_PREFIX = "E2C11701";

    public static boolean isOpusTid(String tid) {
        return tid != null && tid.toUpperCase(Locale.ROOT).startsWith(OPUS_TID_PREFIX);
    }
}
