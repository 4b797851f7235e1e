/* Plain stand-in for Tink's Util.toBytesFromPrintableAscii (library code Chacha20Poly1305Registry calls). */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class TemplateLookup {
    public static EncodedTypeUrl get(String typeUrl) {
        return new EncodedTypeUrl(typeUrl.getBytes(StandardCharsets.US_ASCII));
    }
}
