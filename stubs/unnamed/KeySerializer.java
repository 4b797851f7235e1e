/* Plain stand-in for Tink's KeySerializer (library code Chacha20Poly1305Registry makes). */
package unnamed;

public class KeySerializer {
    public KeySerializer(Class<?> type) {}
}
