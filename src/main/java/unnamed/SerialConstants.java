package unnamed;

/** Stands where the AIDL proxy asks for a default implementation when a call isn't handled; there is none. */
public final class SerialConstants {
    public static int fallbackCode;
}
