package unnamed;

public final class AccessPasswordProvider {

    /** Access password for tag memory reads; Opus loggers keep the Gen2 default, no password. */
    public static long getAccessPassword() {
        return 0L;
    }
}
