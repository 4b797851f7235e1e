/* Plain stand-in for Tink's KeyParser (library code Chacha20Poly1305Registry makes). */
package unnamed;

public class KeysetTemplateRegistration {
    public KeysetTemplateRegistration(EncodedTypeUrl typeUrl, IndexedFunction parser) {}
}
