/* Plain stand-in for Tink's ChaCha20Poly1305Parameters (library code Chacha20Poly1305Registry names). */
package unnamed;

public class ChaCha20Poly1305Parameters {
}
