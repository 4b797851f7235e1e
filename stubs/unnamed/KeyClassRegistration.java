/* Plain stand-in for Tink's KeySerializer (library code Chacha20Poly1305Registry makes). */
package unnamed;

public class KeyClassRegistration {
    public KeyClassRegistration(Class<?> type) {}
}
