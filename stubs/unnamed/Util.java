/* Plain stand-in for Tink's Util.toBytesFromPrintableAscii (library code Chacha20Poly1305Registry calls). */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class Util {
    public static Bytes toBytesFromPrintableAscii(String typeUrl) {
        return new Bytes(typeUrl.getBytes(StandardCharsets.US_ASCII));
    }
}
