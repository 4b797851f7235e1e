/* Plain stand-in for firebase-encoders' Encoder (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
