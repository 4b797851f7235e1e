/* Plain stand-in for Tink's ParametersParser (library code Chacha20Poly1305Registry makes). */
package unnamed;

public class ParametersParser {
    public ParametersParser(Bytes typeUrl) {}
}
