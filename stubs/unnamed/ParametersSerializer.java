/* Plain stand-in for Tink's ParametersSerializer (library code Chacha20Poly1305Registry makes). */
package unnamed;

public class ParametersSerializer {
    public ParametersSerializer(Class<?> type) {}
}
