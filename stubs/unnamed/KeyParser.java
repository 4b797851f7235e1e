/* Plain stand-in for Tink's KeyParser (library code Chacha20Poly1305Registry makes). */
package unnamed;

public class KeyParser {
    public KeyParser(Bytes typeUrl, IndexedFunction parser) {}
}
