/* Plain stand-in for Tink's Bytes, here a key type URL (library code Chacha20Poly1305Registry uses). */
package unnamed;

public final class EncodedTypeUrl {
    public final byte[] bytes;

    public EncodedTypeUrl(byte[] bytes) {
        this.bytes = bytes;
    }
}
