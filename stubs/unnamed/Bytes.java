/* Plain stand-in for Tink's Bytes, here a key type URL (library code Chacha20Poly1305Registry uses). */
package unnamed;

public final class Bytes {
    public final byte[] bytes;

    public Bytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
